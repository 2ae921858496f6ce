// Stand-in for the ads SDK's native ad image (not served by any registry).
package unnamed;

import android.graphics.drawable.Drawable;

public class NativeAdImage {
    public Drawable drawable;

    public NativeAdImage(Drawable drawable) {
        this.drawable = drawable;
    }
}
