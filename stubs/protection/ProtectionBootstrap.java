// Stand-in (stubs/) for the protection SDK's bootstrap: starts the SDK once per process; later
// calls do nothing.
package protection;

public final class ProtectionBootstrap {
    private static boolean initialized;

    public static synchronized void init() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
