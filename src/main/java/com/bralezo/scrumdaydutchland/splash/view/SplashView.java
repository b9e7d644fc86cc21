/*
 * Operations the presenter calls to update splash progress, errors and completion.
 */
package com.bralezo.scrumdaydutchland.splash.view;

public interface SplashView {
    void showError(String error);

    void showProgress();

    void hideProgress();

    void showNetworkError();

    void onDataLoaded();
}
