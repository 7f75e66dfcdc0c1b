// Stand-in (stubs/) for the protection SDK's security event: what was checked and whether it was
// found.
package protection;

public abstract class SecurityEvent {
    public enum Type {
        EXECUTION, MEMORY_ACTIVE, MEMORY_DUMP, MEMORY_PROCESS_SCAN, ROOT, INSECURE_PROCESS, EMULATOR,
        TAMPER_SCAN
    }

    private final Type type;
    private final boolean detected;

    protected SecurityEvent(Type type, boolean detected) {
        this.type = type;
        this.detected = detected;
    }

    public Type getType() {
        return type;
    }

    public boolean isDetected() {
        return detected;
    }
}
