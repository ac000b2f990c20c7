/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what GoogleAdmobSDK calls. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /** The screen's full width (-1), 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    /**
     * This stub keeps SMART_BANNER 50 dp high, while in the Google Mobile Ads SDK its height
     * depends on the screen.
     */
    final int mWidth;
    final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
