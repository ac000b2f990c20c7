/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what GoogleAdmobSDK calls. */
package com.google.android.gms.ads;

public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
