/*
 * Makes a ProgressBar vertical by swapping width and height when measuring and on size changes,
 * then rotating the canvas before the base class draws. The last sizes are stored so setProgress
 * can replay onSizeChanged. A drag sets progress from its vertical position, with the top as the
 * maximum.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class HDvp_VerticalProgressBar extends ProgressBar {
    public int width;
    public int height;
    public int oldWidth;
    public int oldHeight;

    public HDvp_VerticalProgressBar(Context context) {
        super(context);
    }

    public HDvp_VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDvp_VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar, then reports it transposed, so 200x20 becomes 20x200.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension( getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class gets the horizontal sizes, while the fields keep the view's own sizes for
        // setProgress.
        super.onSizeChanged(h, w, oldh, oldw);
        this.width = w;
        this.height = h;
        this.oldWidth = oldw;
        this.oldHeight = oldh;
    }

    @Override
    public void onDraw(Canvas c) {
        // The -90 rotation turns the bar upward, and translating by the height brings it back
        // inside the bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public synchronized void setProgress(int progress) {
        if ( progress >= 0)
        {
            super.setProgress(progress);
        } else
        {
            super.setProgress(0);
        }
        onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // With max 100 and height 400, y 100 gives 100 - 25 = 75. Below the bottom the
                // value goes negative and becomes 0.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;
            default:
        }
        return true;
    }
}
