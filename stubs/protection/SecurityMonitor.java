// Stand-in (stubs/) for the protection SDK's monitor: checks the device once, with one small
// check per event type, and hands the listener one event per type on the main thread.
package protection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public final class SecurityMonitor {
    private static final String[] TOOLS = {"frida", "xposed", "substrate"};

    public static void start(Context context, SecurityEventListener listener) {
        boolean debugged = Debug.isDebuggerConnected() || Debug.waitingForDebugger();
        List<SecurityEvent> events = Arrays.asList(
                new ExecutionEvent(debugged),
                new MemoryActiveEvent(debugged),
                new MemoryDumpEvent(debugged),
                new MemoryProcessScanEvent(namesTool(readMaps())),
                new RootEvent(isRooted()),
                new InsecureProcessEvent(toolProcessRunning(context)),
                new EmulatorEvent(isEmulator()),
                new TamperScanEvent((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (SecurityEvent event : events) {
            mainHandler.post(() -> listener.onSecurityEvent(event));
        }
    }

    private static boolean namesTool(String text) {
        String lower = text.toLowerCase();
        for (String tool : TOOLS) {
            if (lower.contains(tool)) {
                return true;
            }
        }
        return false;
    }

    private static String readMaps() {
        try {
            return new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
        } catch (IOException e) {
            return "";
        }
    }

    private static boolean toolProcessRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (namesTool(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String path = System.getenv("PATH");
        String folders = (path == null ? "" : path + ":") + "/system/bin:/system/xbin:/sbin";
        for (String folder : folders.split(":")) {
            if (new File(folder, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }
}
