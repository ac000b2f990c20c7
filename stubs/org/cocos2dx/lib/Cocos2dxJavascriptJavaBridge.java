/* Stand-in for the cocos2d-x engine's JavaScript bridge (the script engine is not rebuilt): it logs each script it is given. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, "evalString: " + value);
    }
}
