package c.a.j;

import android.util.Log;

/**
 * Stand-in for the OpenInstall SDK's debug log: a is the debug flag, a(String) logs.
 */
public class c_2 {

    public static boolean a = false;

    public static void a(String msg) {
        Log.d("OpenInstall", msg);
    }
}
