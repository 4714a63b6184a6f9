package c.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the OpenInstall SDK's store: keeps the install referrer in SharedPreferences.
 */
public class ReferrerStore {

    private final SharedPreferences preferences;

    private ReferrerStore(Context context) {
        preferences = context.getSharedPreferences("openinstall", Context.MODE_PRIVATE);
    }

    public static ReferrerStore getInstance(Context context) {
        return new ReferrerStore(context);
    }

    public void saveReferrer(String referrer) {
        preferences.edit().putString("referrer", referrer).apply();
    }
}
