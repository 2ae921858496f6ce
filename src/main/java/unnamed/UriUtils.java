/*
 * Converts a File to a file-scheme Uri built from its absolute path.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    // A file:// URI, which MediaPlayer.setDataSource(Context, Uri) opens directly.
    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
