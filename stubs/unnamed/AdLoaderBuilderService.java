// Stand-in for the ads SDK's ad loader builder (not served by any registry): keeps what the app sets on it.
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaby;

public class AdLoaderBuilderService {
    public String adUnitId;
    public AppInstallAdListenerWrapper appInstallAdListener;
    public zzaby nativeAdOptions;
    public AdListenerWrapper adListener;
    // The last request that a loader built from this builder was asked to load.
    public AdRequest request;

    public AdLoaderBuilderService(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAppInstallAdListener(AppInstallAdListenerWrapper listener) throws RemoteException {
        this.appInstallAdListener = listener;
    }

    public void setNativeAdOptions(zzaby options) throws RemoteException {
        this.nativeAdOptions = options;
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        this.adListener = listener;
    }

    // The stand-in's built loader is the builder itself.
    public AdLoaderBuilderService buildAdLoader() throws RemoteException {
        return this;
    }
}
