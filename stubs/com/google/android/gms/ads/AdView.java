// Stand-in for the Google Mobile Ads SDK, which is not served here (see README): no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner that shows nothing; every load is answered as loaded, half a second later on the main thread. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Only success is reported here; the SDK can call onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null)
                adListener.onAdLoaded();
        }, 500);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
