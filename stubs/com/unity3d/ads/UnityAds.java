/* Stand-in for the Unity Ads SDK (not served by any registry here): only what UnityAdsSDK calls. */
package com.unity3d.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class UnityAds {
    public enum UnityAdsInitializationError {
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED
    }

    public enum UnityAdsShowError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }

    private static boolean mInitialized = false;

    /** Answers onInitializationComplete on the main looper. */
    public static void initialize(Context context, String gameId, boolean testMode, final IUnityAdsInitializationListener listener) {
        // Always completes and ignores the game id and test mode; the real SDK can answer
        // onInitializationFailed instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mInitialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    /** Before initialization has completed the load fails; after it, the ad loads a second later. */
    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final boolean initialized = mInitialized;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    listener.onUnityAdsAdLoaded(placementId);
                } else {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
                }
            }
        }, initialized ? 1000 : 0);
    }

    /**
     * A Dialog over the activity stands in for the ad: a tap on it is a click, closing it completes
     * the show, and closing it with Back skips it. A finishing activity cannot show it.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (activity.isFinishing()) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.INVALID_ARGUMENT, "activity is finishing");
            return;
        }
        // This stub shows any placement, loaded or not, whereas Unity Ads reports a show failure
        // for a placement that has not loaded.
        final boolean[] skipped = {false};
        TextView view = new TextView(activity);
        view.setText(placementId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUnityAdsShowClick(placementId);
            }
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                skipped[0] = true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onUnityAdsShowComplete(placementId,
                        skipped[0] ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED);
            }
        });
        dialog.show();
        listener.onUnityAdsShowStart(placementId);
    }
}
