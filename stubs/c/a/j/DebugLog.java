package c.a.j;

import android.util.Log;

/**
 * Stand-in for the OpenInstall SDK's debug log: enabled is the debug flag, log(String) logs.
 */
public class DebugLog {

    public static boolean enabled = false;

    public static void log(String msg) {
        Log.d("OpenInstall", msg);
    }
}
