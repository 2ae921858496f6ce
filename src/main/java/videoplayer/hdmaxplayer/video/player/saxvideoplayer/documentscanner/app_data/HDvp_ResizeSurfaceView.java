/*
 * Sizes a SurfaceView that shows video, working out its pixel width and height from the video
 * size, the screen size and orientation, and a named mode. aspectRatio flips its ratio with screen
 * orientation, and both computeLayout and computeMaxMinSizes build on it. applyLayout writes a
 * computed size into the layout params and records it in width and height. setZoomPercentage
 * compares those fields with the "100%" layout to express the current zoom, so it needs
 * applyLayout first.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.ViewGroup;

import unnamed.SurfaceSize;

public class HDvp_ResizeSurfaceView extends SurfaceView {

    /**
     * All -1 until computeMaxMinSizes runs.
     */
    public int maxHeight = -1;
    public int maxWidth = -1;
    public int minHeight = -1;
    public int minWidth = -1;

    /**
     * Set by applyLayout; -1 before that.
     */
    public int height = -1;
    public int width = -1;
    public int zoomPercentage = -1;

    /**
     * Get the video aspect ratio
     *
     * @return width / height in portrait, height / width in landscape
     */
    public final float aspectRatio(int vw, int vh) {
        float ar;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // A square screen counts as landscape. A 1920x1080 video gives 1.777 on a portrait screen
        // and 0.5625 on a landscape one.
        if (metrics.widthPixels < (metrics.heightPixels)) {
            ar = (float) vw / (float) vh;

        } else {
            ar = (float) vh / (float) vw;
        }
        return ar;
    }

    public HDvp_ResizeSurfaceView(Context context) {
        super(context);
    }

    public HDvp_ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);    }

    /**
     * One axis comes from the screen or video size (max is 3 screen widths or 4 screen heights,
     * min a third of the video side) and the other is derived through ar. A 1920x1080 video on a
     * 1920x1080 screen gives ar 0.5625, maxWidth 5760, minWidth 640, minHeight 360 and maxHeight
     * 3240.
     */
    public void computeMaxMinSizes(int vw, int vh) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        float ar = aspectRatio(vw, vh);
        if (vw > vh) {
            if (screenWidth > (screenHeight)) {
                maxWidth = screenWidth * 3;
                minWidth = vw / 3;

                minHeight = (int) ((float) minWidth * ar);
                maxHeight = (int) ((float) maxWidth * ar);
            } else {
                // On a portrait screen ar is vw/vh, so the same video on 1080x1920 gets maxHeight
                // 7680, minHeight 360, minWidth 640 and maxWidth 13653.
                maxHeight = screenHeight * 4;
                minHeight = vh / 3;

                minWidth = (int) ((float) minHeight * ar);
                maxWidth = (int) ((float) maxHeight * ar);
            }
        } else {
            if (screenWidth > (screenHeight)) {
                maxHeight = screenHeight * 4;
                minHeight = vh / 3;

                minWidth = (int) ((float) minHeight / ar);
                maxWidth = (int) ((float) maxHeight /ar);
            } else {
                maxWidth = screenWidth * 3;
                minWidth = vw / 3;

                minHeight = (int) ((float) minWidth / ar);
                maxHeight = (int) ((float) maxWidth /ar);
            }
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }


    public int getZoomPercentage() {
        return zoomPercentage;
    }

    /**
     * width and height must come from applyLayout, since they stay -1 until then. Integer division
     * truncates: a width of 1920 against a "100%" width of 960 gives 200.
     */
    public void setZoomPercentage(float vw, float vh, int videoWidth, int videoHeight) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // compute zoom level at 100%
        SurfaceSize layoutSize = computeLayout(vw, vh, videoWidth, videoHeight, "100%", false);

        if (videoWidth > videoHeight) {
            if (screenWidth > (screenHeight)) {
                zoomPercentage = (width * 100) / layoutSize.width;
            } else {
                zoomPercentage = (height * 100) / layoutSize.height;
            }
        } else {
            if (screenWidth > (screenHeight)) {
                zoomPercentage = (height * 100) / layoutSize.height;
            } else {
                zoomPercentage = (width * 100) / layoutSize.width;
            }
        }
    }

    /**
     * Returns a new SurfaceSize, left as constructed when either video side is zero or negative.
     * type picks "Stretch", "Fit Screen" or "100%", and any other value takes the non-fit
     * branches. forScaling only affects "Stretch".
     */
    public final SurfaceSize computeLayout(float vw, float vh, int videoWidth, int videoHeight, String type, boolean forScaling) {
        SurfaceSize layoutSize = new SurfaceSize();
        String zoom = null;

        // "100%" is laid out as "Fit Screen", and the remembered zoom then shrinks that result at
        // the end.
        if (type == "100%") {
            zoom = "100%";
            type = "Fit Screen";
        }

        if ((videoWidth > 0) && (videoHeight > 0)) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            float testDensity = 0;

            DisplayMetrics testMetrics = getContext().getResources().getDisplayMetrics();
            float density = testMetrics.density;

            // testDensity is 0, so topHeight is 0 and screenHeight - topHeight below is the full
            // height.
            int topHeight = (int) (testDensity * density);

            float ar = aspectRatio(videoWidth, videoHeight);

            // With forScaling, one axis is rederived through ar. A 1280x720 video on a 1920x1080
            // screen has ar 0.5625, so the width becomes 1080 / 0.5625 = 1920.
            if (type == "Stretch") {
                layoutSize.height = screenHeight;
                layoutSize.width = screenWidth;
                if (forScaling) {
                    if (videoWidth > videoHeight) {
                        layoutSize.width = (int) ((float) layoutSize.height / ar);
                    } else {
                        layoutSize.height = (int) ((float) layoutSize.width * ar);
                    }
                }
            } else {
                if (screenWidth < (screenHeight)) {
                    if (videoWidth > videoHeight) {
                        // vw and vh bound the fit, and the width is matched first. With vw 1080,
                        // vh 1920 and a 1920x1080 video, ch is 607.5, giving 1080x607.
                        if (type == "Fit Screen") {
                            float ch = vw / ar;
                            if (ch > vh) {
                                layoutSize.height = (int) vh;
                                layoutSize.width = (int) (vh * ar);
                            } else {
                                layoutSize.height = (int) ch;
                                layoutSize.width = (int) vw;
                            }
                        } else {
                            // Other types fill the screen height and let the width overflow: 1920
                            // * 1.777 = 3413.
                            layoutSize.height = screenHeight;
                            layoutSize.width = (int) (screenHeight * ar);
                        }
                    } else {
                        if (videoWidth > videoHeight) {
                        } else {
                            // The height is matched first. With vw 1080, vh 1920 and a 720x1280
                            // video, ar is 0.5625 and cw is 1080, not above vw, so the size is
                            // 1080x1920.
                            if (type == "Fit Screen") {
                                float cw = vh * ar;
                                if (cw > vw) {
                                    layoutSize.height = (int) (vw / ar);
                                    layoutSize.width = (int) vw;
                                } else {
                                    layoutSize.height = (int) vh;
                                    layoutSize.width = (int) cw;
                                }
                            } else {
                                layoutSize.height = screenHeight;
                                layoutSize.width = (int) (screenHeight * ar);
                            }
                        }
                    }
                } else {
                    // Only a square screen fails this, and then no size is set.
                    if (screenWidth > (screenHeight)) {
                        if (videoWidth > videoHeight) {
                            // ar is video height over width here. h is the height at full screen
                            // width, and comp is the spare (positive) or overflowing (negative)
                            // rows.
                            float fitHeight = screenWidth * ar;
                            int h = (int) fitHeight;
                            int comp = screenHeight - h;
                            if (type == "Fit Screen") {
                                // Full screen width when that height fits, else full screen
                                // height: the example gives 1920x1080.
                                if (h <= screenHeight) {
                                    if (h < screenHeight) {
                                        layoutSize.height = h;
                                        layoutSize.width = screenWidth;
                                    } else {
                                        // Only an exact fit gets here: comp is 0, so this is the
                                        // full screen.
                                        layoutSize.width = screenWidth + comp;
                                        layoutSize.height = (int) ((double)h + 1.5 * (double) comp);
                                    }
                                } else {
                                    // A 1280x960 video on 1920x1080 has ar 0.75 and h 1440, so it
                                    // gets height 1080 and width 1440.
                                    layoutSize.height = (screenHeight - topHeight);
                                    layoutSize.width = (int) ((float) layoutSize.height / ar);
                                }
                            } else {
                                // Height grows past h by 1.5 times the gap in either direction.
                                // For that 1280x960 video comp is -360, so the height is 1440 +
                                // 540 = 1980 and the width 2640.
                                layoutSize.height = (int) ((comp < 0 ? -1 : 1) * 1.5 * (double) comp + (double) h);
                                layoutSize.width = (int) ((float)layoutSize.height / ar);
                            }
                        } else {
                            // Given the enclosing test, only a square video gets here, sized as a
                            // square at full height.
                            if (videoWidth >= videoHeight) {
                                layoutSize.height = (screenHeight - topHeight);
                                layoutSize.width = layoutSize.height;
                            } else {
                                if (type == "Fit Screen") {
                                    layoutSize.height = (screenHeight - topHeight);
                                    layoutSize.width = (int) ((float) layoutSize.height / ar);
                                } else {
                                    layoutSize.height = (int) (screenWidth * ar);
                                    layoutSize.width = screenWidth;
                                }
                            }
                        }
                    }
                }
            }
            // On a landscape screen one axis is halved; on a portrait one it becomes vw or vh over
            // 1.5. The other axis follows from ar, so a 1920x1080 fit becomes 960x540.
            if (zoom == "100%") {
                if (videoWidth > videoHeight) {
                    if (screenWidth > (screenHeight)) {
                        layoutSize.width = layoutSize.width / 2;
                        layoutSize.height = (int) ((float)layoutSize.width * ar);
                    } else {
                        layoutSize.width = (int) ((double)vw / 1.5);
                        layoutSize.height = (int) ((float)layoutSize.width / ar);
                    }
                } else {
                    if (screenWidth > (screenHeight)) {
                        layoutSize.height = layoutSize.height / 2;
                        layoutSize.width = (int) ((float)layoutSize.height / ar);
                    } else {
                        layoutSize.height = (int) ((double)vh / 1.5);
                        layoutSize.width = (int) ((float)layoutSize.height * ar);
                    }
                }
            }
        }
        return layoutSize;
    }

    /**
     * Edits the existing layout params in place, so the view must already have them. The buffer is
     * fixed at the video's pixel size and scaled to the view's size.
     */
    @SuppressLint("WrongConstant")
    public void applyLayout(float vw, float vh, int videoWidth, int videoHeight, String type) {
        SurfaceSize layout = computeLayout(vw, vh, videoWidth, videoHeight, type, false);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = layout.height;
        width = lp.width = layout.width;
        height = lp.height;
        setLayoutParams(lp);
        getHolder().setFixedSize(videoWidth, videoHeight);
        setVisibility(VISIBLE);
    }
}
