// Stand-in (stubs/) for the protection SDK's window helper: sets the given window flags.
package protection;

import android.view.Window;

public final class WindowFlagHelper {
    public static void setFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
