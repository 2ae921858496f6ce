/*
 * Application subclass whose onCreate only calls the superclass and does no setup of its own.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.app.Application;

public class HDvp_MyApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();


    }



}
