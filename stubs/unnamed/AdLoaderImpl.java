// Stand-in for the ads SDK's ad loader (not served by any registry): every request gets no fill.
package unnamed;

import android.content.Context;

public class AdLoaderImpl {
    public Context context;
    public AdLoaderBuilderService loader;

    public AdLoaderImpl(Context context, AdLoaderBuilderService loader) {
        this.context = context;
        this.loader = loader;
    }

    // No fill: the request is kept, no ad arrives and no listener is called.
    public void loadAd(AdRequest request) {
        this.loader.request = request;
    }
}
