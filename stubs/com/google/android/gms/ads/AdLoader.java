// Stand-in for the Google Mobile Ads SDK, which is not served here (see README): no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** Every load is answered with a native ad, half a second later on the main thread. */
public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
        this.onNativeAdLoadedListener = onNativeAdLoadedListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Every request succeeds here, whereas a real load goes over the network and can fail.
        new Handler(Looper.getMainLooper()).postDelayed(() -> onNativeAdLoadedListener.onNativeAdLoaded(new NativeAd()), 500);
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        /**
         * The listener is dropped, so onAdFailedToLoad is never called here, unlike in the SDK.
         */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(onNativeAdLoadedListener);
        }
    }
}
