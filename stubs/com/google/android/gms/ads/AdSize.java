// Stand-in for the Google Mobile Ads SDK, which is not served here (see README): no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * The width is ignored here, whereas the real method derives the banner size from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
