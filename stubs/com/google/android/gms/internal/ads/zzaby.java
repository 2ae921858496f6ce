// Stand-in for the ads SDK's parcel of native ad options (not served by any registry).
package com.google.android.gms.internal.ads;

import unnamed.NativeAdSettings;

public class zzaby {
    public NativeAdSettings settings;

    public zzaby(NativeAdSettings settings) {
        this.settings = settings;
    }
}
