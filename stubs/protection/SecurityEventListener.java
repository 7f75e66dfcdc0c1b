// Stand-in (stubs/) for the protection SDK's listener of security events.
package protection;

public interface SecurityEventListener {
    void onSecurityEvent(SecurityEvent event);
}
