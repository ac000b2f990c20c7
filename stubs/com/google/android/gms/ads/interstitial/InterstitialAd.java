/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what GoogleAdmobSDK calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    /** Answers onAdLoaded with a new ad a second later on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback) {
        // Never calls onAdFailedToLoad and ignores the unit id and request, unlike the real SDK.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        }, 1000);
    }

    public void show(Activity activity) {
        show(activity, "Interstitial ad", null);
    }
}
