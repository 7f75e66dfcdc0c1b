// Stand-in (stubs/) for the protection SDK's rooted-device event.
package protection;

public class RootEvent extends SecurityEvent {
    public RootEvent(boolean detected) {
        super(Type.ROOT, detected);
    }
}
