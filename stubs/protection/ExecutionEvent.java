// Stand-in (stubs/) for the protection SDK's debugged-execution event.
package protection;

public class ExecutionEvent extends SecurityEvent {
    public ExecutionEvent(boolean detected) {
        super(Type.EXECUTION, detected);
    }
}
