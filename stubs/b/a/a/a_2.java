package b.a.a;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Stand-in for the app's JSON helper; hands on to Gson. Null or empty text parses to null, and a
 * parse error throws.
 */
public class a_2 {

    private static final Gson GSON = new Gson();

    public static <T> T a(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    public static String a(Object obj) {
        return GSON.toJson(obj);
    }
}
