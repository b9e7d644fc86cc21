/*
 * Drives the program detail screen's rating submission. loadProgram checks connectivity, shows
 * loading and hands the URL to a lazily created interactor, with itself as the listener. Replies
 * come back through onSuccess or onError, and each of these first hides the loading dialog.
 */
package com.bralezo.scrumdaydutchland.programdetail.presenter;

import com.bralezo.scrumdaydutchland.common.model.AppError;
import com.bralezo.scrumdaydutchland.common.network.Callbacks;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.programdetail.interactor.ProgramDetailInteractor;
import com.bralezo.scrumdaydutchland.programdetail.request.ProgramRequest;
import com.bralezo.scrumdaydutchland.programdetail.request.RatingResponse;
import com.bralezo.scrumdaydutchland.programdetail.view.ProgramDetailView;

public class ProgramDetailPresenterImpl implements Callbacks.ResultListener,
        ProgramDetailPresenter {

    private ProgramDetailInteractor interactor;

    private ProgramDetailView view;

    public ProgramDetailPresenterImpl(ProgramDetailView view) {
        this.view = view;
    }

    @Override
    public int[] getMargins() {
        // Returns four values in the order createItemParams passes them to setMargins: left, top,
        // right, bottom.
        int[] margins = new int[]{0, 0, 0, 0};
        for (int i = 0; i < margins.length; i++) {
            margins[i] = AppUtils.dpToPx(i);
        }
        return margins;
    }

    @Override
    public void loadProgram(String url) {
        if (AppUtils.isNetworkAvailable()) {
            view.showLoading();
            // One interactor is created and then reused, so cancel reaches the request it queued
            // last.
            if (interactor == null) {
                interactor = new ProgramDetailInteractor();
            }
            interactor.execute(new ProgramRequest(url), this);
        } else {
            view.showNetworkError();
        }
    }

    @Override
    public void cancel() {
        if (interactor != null) {
            interactor.cancel();
        }
    }

    @Override
    public void onSuccess(Callbacks caller, AppError response) {
        view.hideLoading();
        // Only a RatingResponse from the interactor is used. A parsed rating of 0 or below leaves
        // the view unchanged apart from the hidden dialog.
        if (caller instanceof ProgramDetailInteractor &&
                response instanceof RatingResponse) {
            int rating = AppUtils.parseIntSafe(((RatingResponse) response).getRating());
            if (rating > 0) {
                view.showRating(rating);
            }
        }
    }

    @Override
    public void onError(Callbacks caller, int errorId, String errorMessage) {
        view.hideLoading();
        view.showError(errorMessage);
    }
}
