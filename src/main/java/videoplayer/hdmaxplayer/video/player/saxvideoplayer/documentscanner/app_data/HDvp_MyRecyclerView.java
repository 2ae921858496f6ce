/*
 * RecyclerView that damps vertical flings to 90% of their speed and passes horizontal speed
 * through unchanged.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HDvp_MyRecyclerView extends RecyclerView {
  public HDvp_MyRecyclerView(Context context) {
    super(context);
  }
  public HDvp_MyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  public HDvp_MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public boolean fling(int velocityX, int velocityY) {
    // Compound assignment truncates back to int, so 1000 becomes 900 and 1005 becomes 904.
    velocityY *= 0.90;
    return super.fling(velocityX, velocityY);
  }
}
