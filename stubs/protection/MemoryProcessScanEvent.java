// Stand-in (stubs/) for the protection SDK's instrumentation-in-memory event.
package protection;

public class MemoryProcessScanEvent extends SecurityEvent {
    public MemoryProcessScanEvent(boolean detected) {
        super(Type.MEMORY_PROCESS_SCAN, detected);
    }
}
