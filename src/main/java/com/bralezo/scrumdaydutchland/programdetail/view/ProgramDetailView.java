/*
 * Screen callbacks the presenter uses around a rating request: loading, result and errors.
 */
package com.bralezo.scrumdaydutchland.programdetail.view;

public interface ProgramDetailView {
    void showError(String message);

    void showRating(int rating);

    void showLoading();

    void hideLoading();

    void showNetworkError();
}
