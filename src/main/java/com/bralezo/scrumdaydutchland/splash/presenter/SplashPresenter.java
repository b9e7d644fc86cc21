/*
 * Contract for starting and cancelling the splash screen's schedule download.
 */
package com.bralezo.scrumdaydutchland.splash.presenter;

public interface SplashPresenter {
    void load(String url);

    void cancel();
}
