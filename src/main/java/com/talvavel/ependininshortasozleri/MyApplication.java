/*
 * Initializes the Mobile Ads SDK at process start and registers for both activity and process
 * lifecycle events. The activity callbacks keep currentActivity on the last started activity. Each
 * process start either shows a loaded app-open ad on that activity or begins loading one, so a
 * newly loaded ad is shown at the next return to the foreground.
 */
package com.talvavel.ependininshortasozleri;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Starts the ads and shows an app-open ad each time the app comes to the foreground, once one has
 * loaded. MyApplication_LifecycleAdapter delivers ON_START to onMoveToForeground.
 */
public class MyApplication extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set by the load callback and cleared after one show, so each ad is shown at most once.
     */
    AppOpenAd appOpenAd;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, initializationStatus -> {
        });
        registerActivityLifecycleCallbacks(this);
        // The process lifecycle reaches ON_START when the app's first activity starts, not at
        // every switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onMoveToForeground() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        } else {
            AppOpenAd.load(this, getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                        }
                    });
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Compared by identity, so the end of an older activity does not clear a newer one that
        // has since started.
        if (currentActivity == activity)
            currentActivity = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
