package c.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the OpenInstall SDK's store: keeps the install referrer in SharedPreferences.
 */
public class d_2 {

    private final SharedPreferences preferences;

    private d_2(Context context) {
        preferences = context.getSharedPreferences("openinstall", Context.MODE_PRIVATE);
    }

    public static d_2 a(Context context) {
        return new d_2(context);
    }

    public void b(String referrer) {
        preferences.edit().putString("referrer", referrer).apply();
    }
}
