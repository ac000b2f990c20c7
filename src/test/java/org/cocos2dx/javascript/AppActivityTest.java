/*
 * Drives the activity on Robolectric's paused main looper, where the SDK classes under stubs
 * answer each load 1000 ms later and runOnGLThread posts its work too. setUp launches a fresh
 * activity before every test. waitForLoads advances the looper clock so that loads and posted
 * events run, and closeAd plays the player's part on the latest dialog. Events are read back from
 * the lines the bridge logs, so a test calls ShadowLog.clear() before the part whose events it
 * checks.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * bannerSizeFollowsTheScreen replaces this after changing the qualifiers, so adViews() always
     * reads the newest activity.
     */
    private Activity mActivity;

    /** Launches the manifest's launcher activity, as Android does. */
    static Activity launch() throws ClassNotFoundException {
        // The activity class is the launcher intent's component, so the manifest decides what
        // runs. setup() takes the activity through create, start and resume before returning.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.cocos2dx.javascript");
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Lets the ad loads answer and the GL thread run. */
    static void waitForLoads() {
        // Runs every task due within one second, which reaches loads posted 1000 ms ahead. A
        // reload posted during this second falls due after it, so a further call is needed to see
        // it ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Closes the open full-screen ad as a player would, after a tap on it if asked. */
    static void closeAd(boolean tap) {
        // The most recently shown dialog is the open ad, from either network.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad's TextView is the content frame's first child, and performClick fires the click
        // listener that the showing network set on it.
        if (tap) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // The dismissal listeners and the emit() posts wait on the main looper; idle() runs them
        // before the caller reads the events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        mActivity = launch();
    }

    /**
     * Collects the AdViews in the content frame's child order; the tests take index 0 as the
     * banner and index 1 as the rect.
     */
    private List<AdView> adViews() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        List<AdView> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) views.add((AdView) content.getChildAt(i));
        }
        return views;
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            // For example, "evalString: cc.game.emit(\"onShowAdCall\")" becomes onShowAdCall; a
            // line that does not match is kept whole.
            events.add(item.msg.replaceAll(".*emit\\(\"(\\w+)\"\\)", "$1"));
        }
        return events;
    }

    @Test
    public void launchAddsBannerAndHiddenRectAndLoadsEveryAd() {
        waitForLoads();
        List<AdView> views = adViews();
        assertEquals(2, views.size());
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) views.get(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bannerParams.gravity);
        assertEquals(View.GONE, views.get(1).getVisibility());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) views.get(1).getLayoutParams()).gravity);
        // One second after launch, both networks hold both full-screen ads.
        assertTrue(GoogleAdmobSDK.isInterstitialAdReady());
        assertTrue(GoogleAdmobSDK.isRewardedVideoAdReady());
        assertTrue(UnityAdsSDK.isInterstitialAdReady());
        assertTrue(UnityAdsSDK.isRewardedVideoAdReady());
    }

    @Test
    public void bannerKeepsTheLastRequestedVisibilityWhenItLoadsLater() {
        // The banner is hidden before its load answers, and the later load must leave it hidden.
        AppActivity.showBannerAd(false);
        waitForLoads();
        AdView banner = adViews().get(0);
        assertEquals(View.GONE, banner.getVisibility());
        AppActivity.showBannerAd(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerSizeFollowsTheScreen() throws Exception {
        // Robolectric's default screen gets the smart banner.
        assertSame(AdSize.SMART_BANNER, adViews().get(0).getAdSize());
        // 1080x2400 px at density 3: 800 dp long and a ratio above 2, in portrait and in landscape.
        RuntimeEnvironment.setQualifiers("w360dp-h800dp-xxhdpi");
        // A new launch picks up the new qualifiers; the earlier activity keeps its banner.
        mActivity = launch();
        assertSame(AdSize.BANNER, adViews().get(0).getAdSize());
        RuntimeEnvironment.setQualifiers("w800dp-h360dp-land-xxhdpi");
        mActivity = launch();
        assertSame(AdSize.BANNER, adViews().get(0).getAdSize());
    }

    @Test
    public void rectShowsAndHides() {
        AdView rect = adViews().get(1);
        AppActivity.showRectAd(true);
        assertEquals(View.VISIBLE, rect.getVisibility());
        AppActivity.showRectAd(false);
        assertEquals(View.GONE, rect.getVisibility());
    }

    @Test
    public void interstitialFromAdMobReportsItsClosing() {
        waitForLoads();
        AppActivity.showInterstitialAd();
        // AdMob was ready, so only AdMob shows the ad.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeAd(false);
        assertEquals(Arrays.asList("onRewardedVideoCompletedCall"), events());
        // Not ready right after the close; ready again once another second has passed.
        assertFalse(GoogleAdmobSDK.isInterstitialAdReady());
        waitForLoads();
        assertTrue(GoogleAdmobSDK.isInterstitialAdReady());
    }

    @Test
    public void rewardedVideoReportsItsOpeningTapAndEarnedReward() {
        waitForLoads();
        AppActivity.showRewardedVideoAd();
        // The tap comes before the close, so the click is reported before the reward, which comes
        // on dismissal.
        closeAd(true);
        assertEquals(Arrays.asList("onShowAdCall", "onClickedAdCall", "onRewardedVideoCompletedCall"), events());
        // It came from AdMob, which is loading its next one.
        assertFalse(GoogleAdmobSDK.isRewardedVideoAdReady());
        assertTrue(UnityAdsSDK.isRewardedVideoAdReady());
        // Skipped on Unity Ads: no reward.
        ShadowLog.clear();
        AppActivity.showRewardedVideoAd();
        // cancel() is the Back path: the Unity Ads cancel listener marks the show skipped before
        // its dismiss listener reports completion.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onShowAdCall"), events());
    }

    @Test
    public void interstitialIsReadyFromEitherNetworkAndLoadsWhenNoneIs() {
        waitForLoads();
        AppActivity.showInterstitialAd();
        closeAd(false);
        // AdMob's next one is loading; Unity Ads still has one.
        assertTrue(AppActivity.isInterstitialAdReady());
        // AdMob's reload has not answered, so Unity Ads serves this one.
        AppActivity.showInterstitialAd();
        Dialog unityAd = ShadowDialog.getLatestDialog();
        closeAd(false);
        // The placement is reloading: not ready until the load answers.
        assertFalse(AppActivity.isInterstitialAdReady());
        ShadowLog.clear();
        // Neither network is ready, so both are asked.
        AppActivity.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the closed Unity Ads one, so neither network opened an ad.
        assertSame(unityAd, ShadowDialog.getLatestDialog());
        // Both networks were asked, yet only one failure event arrives.
        assertEquals(Arrays.asList("onAdShowFailedCall"), events());
        waitForLoads();
        assertTrue(GoogleAdmobSDK.isInterstitialAdReady());
        assertTrue(UnityAdsSDK.isInterstitialAdReady());
        // A Unity Ads show that fails is reported, and the placement reloads.
        AppActivity.showInterstitialAd();
        closeAd(false);
        // A finishing activity makes the Unity Ads show fail at once.
        mActivity.finish();
        ShadowLog.clear();
        // AdMob is still reloading from the last close, so this goes to Unity Ads, which fails.
        AppActivity.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdShowFailedCall"), events());
        assertFalse(UnityAdsSDK.isInterstitialAdReady());
    }

    @Test
    public void rewardedVideoWithNoneReadyReportsFailureThenLoads() {
        waitForLoads();
        AppActivity.showRewardedVideoAd();
        Dialog adMobAd = ShadowDialog.getLatestDialog();
        closeAd(false);
        AppActivity.showRewardedVideoAd();
        // AdMob is reloading, so this one is a new dialog from Unity Ads.
        assertNotSame(adMobAd, ShadowDialog.getLatestDialog());
        closeAd(false);
        assertFalse(AppActivity.isRewardedVideoAdReady());
        ShadowLog.clear();
        // Neither network is ready at this point.
        AppActivity.showRewardedVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdShowFailedCall"), events());
        waitForLoads();
        assertTrue(GoogleAdmobSDK.isRewardedVideoAdReady());
        assertTrue(UnityAdsSDK.isRewardedVideoAdReady());
    }
}
