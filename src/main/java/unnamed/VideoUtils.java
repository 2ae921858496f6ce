/*
 * Static helpers with no state of their own: storage goes through getPreferences, and the
 * formatters turn raw MediaStore numbers into display text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: the player's stored values (prefs "VIDEOPLAYERS") and the
 * text forms of sizes, dates and durations.
 */
public final class VideoUtils {
    private VideoUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE);
    }

    // VideoPlayerActivity.onPrepared reads the position back as "lptrack" + id.
    public static void savePosition(Context context, int positionMs, String videoId) {
        // The int is widened to a long on write; video 42 at 90000 ms, for example, stores 90000
        // under "lptrack42".
        getPreferences(context).edit().putLong("lptrack" + videoId, positionMs).apply();
    }

    public static void setVideoWatched(Context context, Boolean watched, String videoId) {
        // Stored under the bare video id, which is the key isVideoWatched reads; ids never stored
        // count as unwatched.
        getPreferences(context).edit().putBoolean(videoId, watched).apply();
    }

    public static boolean isVideoWatched(Context context, String videoId) {
        return getPreferences(context).getBoolean(videoId, false);
    }

    // 101 means no brightness was stored yet, so the system setting applies.
    public static float getBrightness(Context context) {
        return getPreferences(context).getFloat("brightness11", 101.0f);
    }

    // Milliseconds as text: "mm:ss" under an hour, "h:mm:ss" from an hour on.
    public static String formatMillis(String millis) {
        // Integer division drops partial seconds: 3725000 gives 3725 s and hours 1, so "1:02:05",
        // while 125000 gives "02:05".
        long seconds = Long.parseLong(millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // si: powers of 1000 (kB, MB); otherwise powers of 1024 (KiB, MiB).
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // 512 stays "512 B"; in binary units 1536 divides once to 1.5 with exp 1, giving "1.5
        // KiB", and in SI units it gives 1.536, shown as "1.5 kB".
        if (bytes < unit) {
            return bytes + " B";
        }
        double value = bytes;
        int exp = 0;
        // exp stops at 6, so charAt never passes the last prefix letter.
        while (value >= unit && exp < 6) {
            value /= unit;
            exp++;
        }
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", value, prefix);
    }

    public static String formatDate(long millis) {
        // Day/month/year with 24-hour time in the device's default time zone; a fresh formatter
        // per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date(millis));
    }
}
