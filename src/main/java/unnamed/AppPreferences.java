/*
 * Wraps the "app_preferences" file with string get and put; every getInstance call builds a fresh
 * wrapper over the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the catalog screens: the cached catalog answers and their fetch times.
 */
public class AppPreferences {
    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public String getString(String key) {
        // A missing key yields an empty string rather than null.
        return this.preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit() writes to disk before returning, so it blocks the calling thread until the
        // write is done.
        this.preferences.edit().putString(key, value).commit();
    }
}
