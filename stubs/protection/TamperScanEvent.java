// Stand-in (stubs/) for the protection SDK's tampered-app event.
package protection;

public class TamperScanEvent extends SecurityEvent {
    public TamperScanEvent(boolean detected) {
        super(Type.TAMPER_SCAN, detected);
    }
}
