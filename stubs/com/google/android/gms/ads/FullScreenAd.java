/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what GoogleAdmobSDK calls. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/** The common part of InterstitialAd and RewardedAd: a Dialog over the activity stands in for the ad. */
public abstract class FullScreenAd {
    private FullScreenContentCallback mCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** Opens the ad; a tap on it is a click, and closing it runs onClose, then the dismissal. */
    protected void show(Activity activity, String text, final Runnable onClose) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallback must be set before show, since this stub calls it without a null
                // check.
                mCallback.onAdClicked();
            }
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onClose != null) onClose.run();
                mCallback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        mCallback.onAdShowedFullScreenContent();
        mCallback.onAdImpression();
    }
}
