/*
 * Wraps the Google Mobile Ads SDK for one host activity, using only static state. init stores the
 * activity, starts the SDK, and begins loading a bottom banner, a centered 300x300 view, an
 * interstitial and a rewarded ad. Callers then toggle the two views or ask for a full-screen ad,
 * passing an IAdsCompletedCallback that receives show, click, failure and completion events. Each
 * full-screen ad is held in a static field from load until it is shown or fails, then cleared, so
 * the ready checks only test that field. init must run first, since the loads and shows use the
 * activity and the views it creates.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GoogleAdmobSDK {

    private static final String TAG = "------->GoogleAdmobSDK";
    /**
     * Host activity set by init; used to build the views, load ads and show full-screen ads.
     */
    private static Activity mActivity;
    private static AdView mAdMobBanner;
    protected static AdView mAdMobMRect;
    /**
     * Listener from the latest showInterstitialAd or showRewardedVideoAd call; both full-screen
     * callbacks below report to it, so each show request replaces the listener of any earlier one.
     */
    private static IAdsCompletedCallback mIAdCompletedCallback;
    private static InterstitialAd mInterstitialAd;
    private static RewardedAd mRewardedAd;
    /**
     * Installed on the interstitial just before showing, replacing the logging callback set at
     * load time; it clears the held ad and forwards the outcome to mIAdCompletedCallback.
     */
    private static FullScreenContentCallback mInterstitialAdCallback = new FullScreenContentCallback() {

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // A shown interstitial cannot be shown again
            mInterstitialAd = null;
            // Interstitial dismissal goes through the same completion hook as a finished rewarded
            // video, and the next interstitial starts loading.
            mIAdCompletedCallback.onRewardedVideoCompletedCall();//  奖励插屏广告处理
            createAndLoadInterstitialAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Clearing the reference makes isInterstitialAdReady return false; unlike dismissal,
            // no reload starts here, so the next load comes from a later showInterstitialAd call.
            mInterstitialAd = null;
            mIAdCompletedCallback.onAdShowFailedCall();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }
    };

    /**
     * Set by the reward listener while the video plays and read on dismissal, so only a video
     * whose reward was earned triggers onRewardedVideoCompletedCall; it is reset there for the
     * next video.
     */
    private static boolean watchVideoCompleted = false;
    /**
     * Installed on the rewarded ad just before showing; it forwards show, click and failure
     * events, and on dismissal reports completion only when a reward was earned, then starts
     * loading the next ad.
     */
    private static FullScreenContentCallback mRewardedVideoAdCallback = new FullScreenContentCallback() {

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            Log.d(TAG, "onAdShowedFullScreenContent");
            mIAdCompletedCallback.onShowAdCall();//  显示视频广告成功处理
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show.
            Log.d(TAG, "onAdFailedToShowFullScreenContent");
            // Clears the ad so a retry falls into the load branch of showRewardedVideoAd; no
            // reload starts from this callback itself.
            mRewardedAd = null;
            mIAdCompletedCallback.onAdShowFailedCall();//  显示视频广告失败处理
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.
            // Don't forget to set the ad reference to null so you
            // don't show the ad a second time.
            Log.d(TAG, "onAdDismissedFullScreenContent");

            // Cleared before the reload below, because createAndLoadRewardedAd does nothing while
            // mRewardedAd is still set.
            mRewardedAd = null;

            if(watchVideoCompleted){
                watchVideoCompleted = false;
                mIAdCompletedCallback.onRewardedVideoCompletedCall();//  视频广告播放完整可奖励处理
            }
            createAndLoadRewardedAd();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            mIAdCompletedCallback.onClickedAdCall();//  点击视频广告处理
        }
    };

    private static OnUserEarnedRewardListener mOnUserEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

            Log.d("TAG", "The user earned the reward.");

            // Only records the reward; the caller is told after the ad is dismissed, through
            // mRewardedVideoAdCallback.
            watchVideoCompleted = true;

        }
    };

    /**
     * The three loads start right after MobileAds.initialize without waiting for its listener,
     * whose body is empty.
     */
    protected static void init(Activity activity) {
        mActivity = activity;

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        createAndLoadBannerAd();
        createAndLoadInterstitialAd();
        createAndLoadRewardedAd();
    }

    /**
     * Remembered so the banner's onAdLoaded applies the latest choice; it starts true, so a loaded
     * banner shows unless it was hidden first.
     */
    private static boolean isShowBannerAd = true;

    protected static void showBannerAd(boolean show) {
        // Before init there is no banner, and the call returns without recording the choice.
        if (mAdMobBanner == null) return;
        isShowBannerAd = show;
        mAdMobBanner.setVisibility(isShowBannerAd ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the 300x300 view built in createAndLoadBannerAd, which starts hidden.
     */
    protected static void showRectAd(boolean show) {
        mAdMobMRect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the held interstitial if one is ready; the outcome arrives later through
     * mInterstitialAdCallback, or at once as a show failure when none is ready.
     */
    protected static void showInterstitialAd(IAdsCompletedCallback iAdsCompletedCallback) {

        mIAdCompletedCallback = iAdsCompletedCallback;

        // The callback must be set before show so that dismissal and show failure reach the caller
        // and dismissal triggers the reload.
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(mInterstitialAdCallback);
            mInterstitialAd.show(mActivity);
        } else {
            // When no interstitial is ready, a load starts and failure is reported at once.
            createAndLoadInterstitialAd();
            mIAdCompletedCallback.onAdShowFailedCall();
        }
    }

    /**
     * Same flow as showInterstitialAd for the rewarded ad; a successful show also fires
     * onShowAdCall when the ad appears.
     */
    protected static void showRewardedVideoAd(IAdsCompletedCallback iAdsCompletedCallback) {

        mIAdCompletedCallback = iAdsCompletedCallback;

        if (mRewardedAd != null) {
            Log.i(TAG, "-----22------>>showRewardedVideoAd: google");
            mRewardedAd.setFullScreenContentCallback(mRewardedVideoAdCallback);
            // The reward listener only sets watchVideoCompleted; completion is reported on
            // dismissal.
            mRewardedAd.show(mActivity, mOnUserEarnedRewardListener);
        } else {
            // Starts a load for a later request; the caller hears of the failure at once and is
            // not told when the ad becomes ready.
            createAndLoadRewardedAd();
            mIAdCompletedCallback.onAdShowFailedCall();//  显示视频广告失败处理
        }
    }

    protected static boolean isInterstitialAdReady() {
        return mInterstitialAd != null;
    }

    protected static boolean isRewardedVideoAdReady() {
        return mRewardedAd != null;
    }

    /**
     * True when the app's long side exceeds 720 dp and the real aspect ratio exceeds 2; the banner
     * then uses the fixed BANNER size. Example: real 1080x2400 pixels, app area 1080x2340 at
     * density 2.75 gives a long side of (int)(2340/2.75)=850 dp and a ratio of 2400/1080≈2.22, so
     * the result is true.
     */
    private static boolean isPhoneLargeDP() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display d = mWm.getDefaultDisplay();
        // Real metrics include system decorations, so the aspect ratio comes from the full
        // physical screen, while the dp length below comes from the app's resource metrics.
        d.getRealMetrics(dm);
        int realWidth = dm.widthPixels;
        int realHeight = dm.heightPixels;//获取屏幕真实宽-高

        DisplayMetrics dm2 = mActivity.getResources().getDisplayMetrics();
        int mH = dm2.heightPixels;
        int mW = dm2.widthPixels;
        float mD = dm2.density;

        int screenHeight = (int) (mH / mD);
        int screenWidth = (int) (mW / mD);

        float ratio = 0.0f;
        int longSideDp = -1;
        // Orientation is chosen from the real size, so the ratio is always the long side over the
        // short side.
        if (realHeight < realWidth) {
            ratio = (float) realWidth / realHeight;
            longSideDp = screenWidth;
        } else {
            ratio = (float) realHeight / realWidth;
            longSideDp = screenHeight;
        }

        return ((longSideDp > 720) && ratio > 2.f);
    }

    /**
     * Builds both non-full-screen views and attaches them over the activity content: a banner at
     * the bottom center and a 300x300 view in the center, both using the banner unit ID.
     */
    private static void createAndLoadBannerAd() {
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdMobBanner = new AdView(mActivity);
        if (isPhoneLargeDP())
            mAdMobBanner.setAdSize(AdSize.BANNER);
        else
            mAdMobBanner.setAdSize(AdSize.SMART_BANNER);
        mAdMobBanner.setAdUnitId(ADMOB_BANNER_ID);
        mAdMobBanner.loadAd(new AdRequest.Builder().build());
        // addContentView adds the view on top of the existing content, and the gravity in these
        // FrameLayout params positions it.
        mActivity.addContentView(mAdMobBanner, adParams);


        mAdMobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Gravity is reapplied to the view's current params after load, so the banner
                // stays anchored at bottom center.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAdMobBanner.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mAdMobBanner.setLayoutParams(layoutParams);

                // Applies any showBannerAd choice made before the ad arrived.
                mAdMobBanner.setVisibility(isShowBannerAd ? View.VISIBLE : View.GONE);

                Log.i(TAG, "mAdMobBanner onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i(TAG, "mAdMobBanner onAdFailedToLoad: " + loadAdError);
            }
        });

        FrameLayout.LayoutParams adParamsMRect = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParamsMRect.gravity = Gravity.CENTER;
        mAdMobMRect = new AdView(mActivity);

        mAdMobMRect.setAdSize(new AdSize(300, 300));
        mAdMobMRect.setAdUnitId(ADMOB_BANNER_ID);
        // Hidden until showRectAd(true); it keeps loading in the background meanwhile.
        mAdMobMRect.setVisibility(View.GONE);
        mAdMobMRect.loadAd(new AdRequest.Builder().build());
        mActivity.addContentView(mAdMobMRect, adParamsMRect);

        mAdMobMRect.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i(TAG, "mAdMobMRect onAdFailedToLoad: " + loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "mAdMobMRect onAdLoaded: ");
            }
        });

    }

    /**
     * Loads one interstitial into mInterstitialAd; on failure the field stays null, and no retry
     * is made here.
     */
    private static void createAndLoadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, ADMOB_INTER_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "createAndLoadInterstitialAd onAdLoaded");
                // This logging callback is replaced by mInterstitialAdCallback when
                // showInterstitialAd shows the ad.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    private static void createAndLoadRewardedAd() {
        Log.i(TAG, "-------->>createAndLoadRewardedAd:google ");

        // Loads only when no rewarded ad is held, so a ready ad is kept until it is shown.
        if (mRewardedAd == null) {
            Log.i(TAG, "createAndLoadRewardedAd:google ");
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(mActivity, ADMOB_REWARDEDVIDEO_ID,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            Log.d(TAG, "video onAdLoaded");
                            // Becomes the ad the next showRewardedVideoAd call shows, and makes
                            // isRewardedVideoAdReady return true.
                            mRewardedAd = rewardedAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error.
                            Log.d(TAG, "video onAdFailedToLoad"+loadAdError);
                            Log.d(TAG, loadAdError.getMessage());
                            mRewardedAd = null;
                        }
                    });
        }
    }

    /**
     * Ad unit IDs passed to the loads; the banner ID serves both the bottom banner and the 300x300
     * view.
     */
    private final static String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    private final static String ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private final static String ADMOB_REWARDEDVIDEO_ID = "YOUR_ADMOB_REWARDED_VIDEO_ID";
    private final static String ADMOB_APP_OPEN_ID = "YOUR_ADMOB_APP_OPEN_ID";
}
