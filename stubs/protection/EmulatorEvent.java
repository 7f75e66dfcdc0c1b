// Stand-in (stubs/) for the protection SDK's emulator event.
package protection;

public class EmulatorEvent extends SecurityEvent {
    public EmulatorEvent(boolean detected) {
        super(Type.EMULATOR, detected);
    }
}
