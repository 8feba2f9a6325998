package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the ads SDK's native ad, which no registry serves: only the type and its load
 * callback, so that NativeAdListener compiles. Nothing here loads or shows an ad.
 */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
