/*
 * Every call fetches the private preferences file named "shiyan" anew; writes use apply, so the
 * new value is readable at once while saving to disk happens in the background.
 */
package android.gira.shiyan.util;

import android.content.Context;
import android.gira.shiyan.App;

/**
 * String values in the app's one SharedPreferences file, read through App.getInstance().
 */
public class PreferenceUtils {

    public static String getValue(String key, String defValue) {
        return App.getInstance().getSharedPreferences("shiyan", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putValue(String key, String value) {
        App.getInstance().getSharedPreferences("shiyan", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
