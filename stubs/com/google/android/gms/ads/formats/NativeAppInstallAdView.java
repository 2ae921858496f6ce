// Stand-in for the ads SDK's app-install ad view (not served by any registry): a FrameLayout that
// keeps the asset views registered on it and the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.AppInstallNativeAd;

public class NativeAppInstallAdView extends FrameLayout {
    public View headlineView;
    public View bodyView;
    public View callToActionView;
    public View iconView;
    public View starRatingView;
    public MediaView mediaView;
    public ImageView imageView;
    public AppInstallNativeAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setImageView(ImageView view) {
        imageView = view;
    }

    public void setNativeAd(AppInstallNativeAd ad) {
        nativeAd = ad;
    }
}
