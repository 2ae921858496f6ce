/*
 * Mutable width and height pair, both in pixels, with no validation.
 */
package unnamed;

/**
 * A surface size in pixels, as HDvp_ResizeSurfaceView.computeLayout returns it.
 */
public class SurfaceSize {
    public int width;
    public int height;
}
