/*
 * UI callbacks for the progress, success and error states of a contact submission.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.contact;

public interface ContactView {
    void showProgress();

    void hideProgress();

    void showNetworkError();

    void showSuccess();

    void showError(String error);
}
