/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what GoogleAdmobSDK calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A plain grey view of the ad's size; a load answers onAdLoaded a second later on the main looper. */
public class AdView extends View {
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    /**
     * This stub ignores the unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * This stub always answers onAdLoaded and never onAdFailedToLoad, unlike the real SDK, whose
     * loads can fail.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the answer comes, as callers may set it after loadAd.
                if (mAdListener != null) mAdListener.onAdLoaded();
            }
        }, 1000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = mAdSize.mWidth < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (mAdSize.mWidth * density);
        setMeasuredDimension(width, (int) (mAdSize.mHeight * density));
    }
}
