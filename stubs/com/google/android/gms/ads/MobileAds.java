// Stand-in for the Google Mobile Ads SDK, which is not served here (see README): no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Answers later on the main thread, as the SDK does. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The status has no per-adapter states, unlike the SDK's.
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onInitializationComplete(new InitializationStatus() {
        }), 500);
    }
}
