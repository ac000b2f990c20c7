/*
 * Connects the game scripts to two ad networks. onCreate keeps the activity in a static field and
 * starts GoogleAdmobSDK, then UnityAdsSDK. The show methods move to the UI thread and try AdMob
 * first, then Unity Ads. Both networks report through one shared callback, and each of its methods
 * emits a cc.game event with the method's own name.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity. The scripts call its public static methods on the GL thread; ad events go
 * back to the scripts as cc.game events, also on the GL thread.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Every onCreate sets this, so the last activity created serves all static calls. Until the
     * first onCreate it is null, and every static method except the two readiness queries would
     * throw.
     */
    private static AppActivity mAppActivity;

    /**
     * One instance serves every show on both networks, so the script hears the same four event
     * names whichever network served the ad.
     */
    private static final IAdsCompletedCallback mIAdsCompletedCallback = new IAdsCompletedCallback() {
        @Override
        public void onShowAdCall() {
            emit("onShowAdCall");
        }

        @Override
        public void onClickedAdCall() {
            emit("onClickedAdCall");
        }

        @Override
        public void onAdShowFailedCall() {
            emit("onAdShowFailedCall");
        }

        @Override
        public void onRewardedVideoCompletedCall() {
            emit("onRewardedVideoCompletedCall");
        }
    };

    /**
     * For example, emit("onShowAdCall") runs the script cc.game.emit("onShowAdCall"). The name
     * goes between the quotes unescaped, so it must not contain a quote; all callers pass fixed
     * names.
     */
    private static void emit(final String event) {
        mAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(\"" + event + "\")");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppActivity = this;
        // Both networks start loading at launch, and the tests expect all four full-screen ads to
        // be ready one second later.
        GoogleAdmobSDK.init(this);
        UnityAdsSDK.init(this);
    }

    public static void showBannerAd(final boolean show) {
        // On the UI thread, runOnUiThread runs the change at once; from any other thread it queues
        // the change, so the call returns before the view changes.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleAdmobSDK.showBannerAd(show);
            }
        });
    }

    public static void showRectAd(final boolean show) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleAdmobSDK.showRectAd(show);
            }
        });
    }

    /**
     * From AdMob when it has one ready, else from Unity Ads when it has; with neither, both are asked
     * and AdMob reports the failure.
     */
    public static void showInterstitialAd() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked when the runnable runs, not when the script called, so it
                // sees any load that answered in between.
                if (GoogleAdmobSDK.isInterstitialAdReady()) {
                    GoogleAdmobSDK.showInterstitialAd(mIAdsCompletedCallback);
                } else if (UnityAdsSDK.isInterstitialAdReady()) {
                    UnityAdsSDK.showInterstitialAd(mIAdsCompletedCallback);
                } else {
                    GoogleAdmobSDK.showInterstitialAd(mIAdsCompletedCallback);
                    UnityAdsSDK.showInterstitialAd(mIAdsCompletedCallback);
                }
            }
        });
    }

    /** As showInterstitialAd. */
    public static void showRewardedVideoAd() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GoogleAdmobSDK.isRewardedVideoAdReady()) {
                    GoogleAdmobSDK.showRewardedVideoAd(mIAdsCompletedCallback);
                } else if (UnityAdsSDK.isRewardedVideoAdReady()) {
                    UnityAdsSDK.showRewardedVideoAd(mIAdsCompletedCallback);
                } else {
                    GoogleAdmobSDK.showRewardedVideoAd(mIAdsCompletedCallback);
                    UnityAdsSDK.showRewardedVideoAd(mIAdsCompletedCallback);
                }
            }
        });
    }

    public static boolean isInterstitialAdReady() {
        // Answered on the caller's thread, with no hop to the UI thread. It is true while either
        // network holds an ad, for example Unity Ads' ad while AdMob's reload is pending.
        return GoogleAdmobSDK.isInterstitialAdReady() || UnityAdsSDK.isInterstitialAdReady();
    }

    public static boolean isRewardedVideoAdReady() {
        return GoogleAdmobSDK.isRewardedVideoAdReady() || UnityAdsSDK.isRewardedVideoAdReady();
    }
}
