/*
 * Holds the static reset of folder-browser state that VideoFolderActivity keeps across its
 * instances.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

/**
 * State of the folder browser that outlives its screen.
 */
public class AppState {
    // Leaving the browser forgets the folder list's saved scroll position.
    public static void reset() {
        VideoFolderActivity.listState = null;
    }
}
