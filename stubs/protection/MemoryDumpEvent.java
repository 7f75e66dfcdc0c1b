// Stand-in (stubs/) for the protection SDK's memory-dump event.
package protection;

public class MemoryDumpEvent extends SecurityEvent {
    public MemoryDumpEvent(boolean detected) {
        super(Type.MEMORY_DUMP, detected);
    }
}
