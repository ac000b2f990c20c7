/*
 * Wraps the Unity Ads SDK so the rest of the app can show interstitial and rewarded video ads.
 * init stores the activity and starts the SDK; once the SDK reports success, it preloads one ad
 * for each placement. Two static flags track whether each placement has a loaded ad: the shared
 * load listener sets them on success, and every new load or failed load clears them. The show
 * methods save the caller's callback in one shared static field, then either show the ad or, if it
 * isn't ready, start a load. The show listener forwards events to the last saved callback and
 * reloads the placement after a failure or completion.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsSDK {
    private static final String TAG = "------->UnityAdsSDK";
    private static final String UNITYADS_ID = "YOUR_UNITY_GAME_ID";
    /**
     * Placement ids: the listeners compare the incoming placement id against these strings, so an
     * id that matches neither leaves both flags unchanged and triggers no reload.
     */
    private static final String UNITYADS_INTERSTIAL = "video";
    private static final String UNITYADS_REWARDEDVIDEO = "rewardedVideo";
    private static final String UNITYADS_BANNER = "Banner_Android";
    private static boolean isLoadUnityAdsInterstitial = false;

    private static boolean isLoadUnityAdsRewardVideo = false;
    private static Activity mActivity;
    /**
     * Overwritten by every show call, so events from an ad started earlier reach whichever
     * callback was saved most recently.
     */
    private static IAdsCompletedCallback mIAdCompletedCallback;

    protected static void init(Activity activity) {
        mActivity = activity;
        Log.i(TAG, "initUnityAds: ");
        // The false argument is the SDK's test-mode switch, so live ads are requested.
        UnityAds.initialize(activity.getApplicationContext(), UNITYADS_ID, false,
                new IUnityAdsInitializationListener() {

                    @Override
                    public void onInitializationComplete() {
                        Log.i(TAG, "onInitializationComplete: ");
                        // The flags can only become true after this success path runs; if
                        // initialization fails, they stay false and show calls only start loads.
                        loadInterstitialAd();
                        loadRewardVideoAd();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        Log.i(TAG, "onInitializationFailed: " + message);
                    }
                });
    }

    /**
     * If no interstitial is ready, the callback is saved but not called, so the caller gets no
     * signal until a later show; checking isInterstitialAdReady first avoids this.
     */
    protected static void showInterstitialAd(IAdsCompletedCallback iAdsCompletedCallback) {
        mIAdCompletedCallback = iAdsCompletedCallback;
        if (isLoadUnityAdsInterstitial) {
            UnityAds.show(mActivity, UNITYADS_INTERSTIAL, mIUnityAdsShowListener);
        } else {
            loadInterstitialAd();
        }

    }

    protected static void showRewardedVideoAd(IAdsCompletedCallback iAdsCompletedCallback) {
        mIAdCompletedCallback = iAdsCompletedCallback;
        if (isLoadUnityAdsRewardVideo) {
            // Same rule as for interstitials: nothing is shown and no callback fires unless a
            // rewarded video has already loaded.
            Log.i(TAG, "-----22------>>showRewardedVideoAd: unity");
            UnityAds.show(mActivity, UNITYADS_REWARDEDVIDEO, mIUnityAdsShowListener);
        } else {
            loadRewardVideoAd();
        }
    }

    /**
     * These flags are read directly and reflect load results only; a shown ad keeps its flag true
     * until onUnityAdsShowComplete or onUnityAdsShowFailure triggers a reload.
     */
    protected static boolean isInterstitialAdReady() {
        return isLoadUnityAdsInterstitial;
    }

    protected static boolean isRewardedVideoAdReady() {
        return isLoadUnityAdsRewardVideo;
    }

    /**
     * One load listener serves both placements and routes each event by placement id.
     */
    private static final IUnityAdsLoadListener mIUnityAdsLoadListener = new IUnityAdsLoadListener() {

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            Log.i(TAG, "onUnityAdsAdLoaded: " + placementId);
            if (placementId.equals(UNITYADS_REWARDEDVIDEO)) {
                isLoadUnityAdsRewardVideo = true;
            } else if (placementId.equals(UNITYADS_INTERSTIAL)) {
                isLoadUnityAdsInterstitial = true;
            }

        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.i(TAG, "onUnityAdsAdLoaded: " + placementId + ", error: " + error + ",str: " + message);
            if (placementId.equals(UNITYADS_REWARDEDVIDEO)) {
                isLoadUnityAdsRewardVideo = false;
            } else if (placementId.equals(UNITYADS_INTERSTIAL)) {
                isLoadUnityAdsInterstitial = false;
            }
        }
    };

    private static void loadRewardVideoAd() {
        Log.i(TAG, "loadRewardVideoAd:Unity");
        // The flag is cleared before the request, so the ad reports not ready for the whole load
        // and stays not ready if the load fails.
        isLoadUnityAdsRewardVideo = false;
        UnityAds.load(UNITYADS_REWARDEDVIDEO, mIUnityAdsLoadListener);
    }

    private static void loadInterstitialAd() {
        isLoadUnityAdsInterstitial = false;
        UnityAds.load(UNITYADS_INTERSTIAL, mIUnityAdsLoadListener);
    }

    /**
     * Every callback here dereferences the shared callback field, which a show method sets before
     * UnityAds.show is called.
     */
    private static final IUnityAdsShowListener mIUnityAdsShowListener = new IUnityAdsShowListener() {

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Log.i(TAG, "onUnityAdsShowFailure: " + placementId + ", error: " + error + ",str: " + message);
            mIAdCompletedCallback.onAdShowFailedCall();
            // The failed ad is not shown again: load the next one of the same kind
            if (placementId.equals(UNITYADS_REWARDEDVIDEO)) {
                loadRewardVideoAd();
            } else if (placementId.equals(UNITYADS_INTERSTIAL)) {
                loadInterstitialAd();
            }
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            mIAdCompletedCallback.onShowAdCall();
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            mIAdCompletedCallback.onClickedAdCall();

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Log.i(TAG, "onUnityAdsShowComplete: " + placementId + ", state: " + state);
            // Runs for a closed interstitial whatever the completion state, but for a rewarded video
            // only when it was watched to the end, so the caller must tell rewarded from
            // interstitial itself; the placement is then reloaded, so its ready flag stays false
            // until the new ad arrives.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED || !placementId.equals(UNITYADS_REWARDEDVIDEO)) {
                mIAdCompletedCallback.onRewardedVideoCompletedCall();
            }
            // Preload the next ad of the same kind
            if (placementId.equals(UNITYADS_REWARDEDVIDEO)) {
                loadRewardVideoAd();
            } else if (placementId.equals(UNITYADS_INTERSTIAL)) {
                loadInterstitialAd();
            }
        }
    };
}
