/* Stand-in for the Unity Ads SDK (not served by any registry here): only what UnityAdsSDK calls. */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
