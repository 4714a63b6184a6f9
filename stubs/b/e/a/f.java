package b.e.a;

import android.util.Log;

/**
 * Stand-in for the app's logger: b logs a message, a logs an error message formatted with its
 * arguments.
 */
public class f {

    private static final String TAG = "f";

    public static void a(String msg, Object... args) {
        Log.e(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void b(String msg) {
        Log.d(TAG, msg);
    }
}
