// Stand-in (stubs/) for the protection SDK's memory-access event.
package protection;

public class MemoryActiveEvent extends SecurityEvent {
    public MemoryActiveEvent(boolean detected) {
        super(Type.MEMORY_ACTIVE, detected);
    }
}
