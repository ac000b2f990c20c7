/*
 * Reuses AppActivityTest's helpers and shares their timing: each closeAd() idles the main looper,
 * and the final waitForLoads() lets the reloads started by the closes answer before the run ends.
 */
package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: launches the app as Android does, lets the loads answer, makes each of the
 * game scripts' calls once, closes each full-screen ad as a player would, and prints the log.
 * Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        // Set before launch so that every log line from then on is printed, including each
        // evalString line the bridge writes.
        ShadowLog.stream = System.out;
        AppActivityTest.launch();
        AppActivityTest.waitForLoads();
        AppActivity.showBannerAd(true);
        AppActivity.showRectAd(true);
        System.out.println("isInterstitialAdReady: " + AppActivity.isInterstitialAdReady());
        System.out.println("isRewardedVideoAdReady: " + AppActivity.isRewardedVideoAdReady());
        AppActivity.showInterstitialAd();
        AppActivityTest.closeAd(false);
        AppActivity.showRewardedVideoAd();
        AppActivityTest.closeAd(false);
        AppActivityTest.waitForLoads();
    }
}
