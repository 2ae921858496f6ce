// Stand-in for the SimpleRatingBar library (not served by any registry): five plain stars (squares)
// that a touch fills from the left up to the touched one, reporting the new rating.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rates only when the finger lifts, rounding up to whole stars (x 130 of width 500 gives 2), and
 * draws squares; unlike the library, it ignores the XML attributes passed to its constructor.
 */
public class SimpleRatingBar extends View {
    public int numberOfStars = 5;
    public float rating;
    public OnRatingBarChangeListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float star = (float) Math.ceil(event.getX() * numberOfStars / getWidth());
            rating = Math.max(0f, Math.min(numberOfStars, star));
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float size = (float) getWidth() / numberOfStars;
        float gap = size / 8;
        for (int i = 0; i < numberOfStars; i++) {
            paint.setColor(i < rating ? Color.rgb(255, 193, 7) : Color.LTGRAY);
            canvas.drawRect(i * size + gap, gap, (i + 1) * size - gap, Math.min(size, getHeight()) - gap, paint);
        }
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }
}
