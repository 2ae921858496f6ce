/*
 * Holds mutable static settings that every screen in the process shares, plus a helper that stores
 * an int in the preferences file named after the package.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings of the home, exit, see-more and privacy screens. The links start at the
 * catalog stand-in's pages and are replaced by the catalog answer's "ac_link" and "privacy_link".
 */
public class AppConfig {
    // The catalog server: -Dcatalog.url=... points it elsewhere (the start command maps
    // catalog.example to this machine).
    public static String baseUrl = System.getProperty("catalog.url", "http://catalog.example/");
    public static String moreAppLink = "http://catalog.example/developer.html";
    public static String privacyLink = "http://catalog.example/privacy.html";
    public static boolean showRate = true;
    public static boolean returnFromFolder = false;

    // MainActivity.onResume reads the value back from the same preferences.
    public static void saveInt(Context context, String key, int value) {
        // Uses the package-named preferences file, which is separate from the "app_preferences"
        // and "VIDEOPLAYERS" files the other helpers use; apply() writes to disk in the
        // background, but the new value is readable in memory at once.
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
