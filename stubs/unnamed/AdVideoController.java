// Stand-in for the ads SDK's video controller of an ad (not served by any registry).
package unnamed;

public class AdVideoController {
    public boolean videoContent;
    public LifecycleCallbacks callbacks;

    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return videoContent;
    }

    public static abstract class LifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
