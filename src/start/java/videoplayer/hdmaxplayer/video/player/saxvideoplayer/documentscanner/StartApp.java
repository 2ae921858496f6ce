/*
 * Runs one start of the app inside Robolectric and records the result. start() passes the launcher
 * intent to SplashActivity, moves the main looper past the splash delay, and builds whichever
 * activity the splash asked to start. It then polls until the promoted-apps RecyclerView has rows
 * with loaded icons, or until 30 seconds pass. iconsShown and hasImage do that check by walking
 * each row's view tree for an ImageView that has a drawable. NATIVE graphics mode is what makes
 * the decor view's draw() produce real pixels for the PNG.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.splash.SplashActivity;

/**
 * The app's start under Robolectric, its host here (tools/start.sh runs it after serving the
 * catalog stand-in): launches SplashActivity as the launcher does, lets the 6-second splash run
 * out, starts the screen it opens, waits for the promoted-apps strip and its icons, prints which
 * screen shows and saves its picture to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Advancing the main looper by 6 seconds runs the splash's delayed work, so a started
        // activity is on record before the next line reads it. If nothing was started, next is
        // null and getComponent() throws.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class comes from the intent's component name rather than being assumed, so the run
        // reports whichever screen the splash chose.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();

        RecyclerView strip = screen.findViewById(R.id.grid_More_Apps);
        long deadline = System.currentTimeMillis() + 30000;
        // Each pass runs whatever background loads posted to the main thread, then sleeps so those
        // threads can make progress. strip is looked up only once, so a screen without the strip
        // simply waits out the full 30 seconds.
        while (System.currentTimeMillis() < deadline && (strip == null || !iconsShown(strip))) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        System.out.println("Screen shown: " + screenClass.getName()
                + (strip != null && strip.getAdapter() != null ? ", promoted apps: " + strip.getAdapter().getItemCount() : ""));

        View decor = screen.getWindow().getDecorView();
        // If the decor view has not been laid out, its width or height is 0 and createBitmap
        // throws.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved: " + file.getAbsolutePath());
    }

    // True once the strip has rows and every visible row's icon has arrived.
    private static boolean iconsShown(RecyclerView strip) {
        // An empty strip counts as not ready; otherwise the wait would end before the adapter had
        // bound any row.
        if (strip.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (!hasImage(strip.getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches depth first and returns true at the first ImageView that holds a drawable. An
     * ImageView without one fails only its own branch, so one loaded image anywhere in a row is
     * enough.
     */
    private static boolean hasImage(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasImage(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
