// Stand-in for the ads SDK's app-install native ad with its assets (not served by any registry).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NativeAppInstallAdImpl extends AppInstallNativeAd {
    public CharSequence headline;
    public CharSequence body;
    public CharSequence callToAction;
    public Double starRating;
    public NativeAdImage icon;
    public List images = new ArrayList();
    public AdVideoController videoController = new AdVideoController();

    @Override
    public AdVideoController getVideoController() {
        return videoController;
    }

    @Override
    public CharSequence getHeadline() {
        return headline;
    }

    @Override
    public CharSequence getBody() {
        return body;
    }

    @Override
    public CharSequence getCallToAction() {
        return callToAction;
    }

    @Override
    public Double getStarRating() {
        return starRating;
    }
}
