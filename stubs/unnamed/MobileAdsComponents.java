// Stand-in for the ads SDK's component registry (not served by any registry): hands out ad loader builders.
package unnamed;

import android.content.Context;

public class MobileAdsComponents {
    public static final MobileAdsComponents instance = new MobileAdsComponents();
    public final ClientApi clientApi = new ClientApi();

    public static class ClientApi {
        // The builder handed out last.
        public AdLoaderBuilderService builder;

        public AdLoaderBuilderService createAdLoaderBuilder(Context context, String adUnitId, AdapterCreator adapterCreator) {
            this.builder = new AdLoaderBuilderService(adUnitId);
            return this.builder;
        }
    }
}
