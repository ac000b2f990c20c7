/*
 * Carries ad events from either network to AppActivity, which re-emits each by name.
 */
package org.cocos2dx.javascript;

/**
 * Ad events that the SDK classes hand back to the game.
 */
public interface IAdsCompletedCallback {
    void onShowAdCall();

    void onClickedAdCall();

    void onAdShowFailedCall();

    void onRewardedVideoCompletedCall();
}
