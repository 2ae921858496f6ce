// Stand-in for the ads SDK's wrapper of an app-install ad listener (not served by any registry).
package unnamed;

public class AppInstallAdListenerWrapper {
    public AppInstallNativeAd.a listener;

    public AppInstallAdListenerWrapper(AppInstallNativeAd.a listener) {
        this.listener = listener;
    }
}
