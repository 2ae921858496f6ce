// Stand-in for the ads SDK's app-install native ad (not served by any registry).
package unnamed;

public abstract class AppInstallNativeAd {
    public abstract AdVideoController getVideoController();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Double getStarRating();

    // Listener that receives a loaded app-install ad.
    public interface a {
        void a(AppInstallNativeAd ad);
    }
}
