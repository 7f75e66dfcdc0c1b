// Stand-in (stubs/) for the protection SDK's instrumentation-process event.
package protection;

public class InsecureProcessEvent extends SecurityEvent {
    public InsecureProcessEvent(boolean detected) {
        super(Type.INSECURE_PROCESS, detected);
    }
}
