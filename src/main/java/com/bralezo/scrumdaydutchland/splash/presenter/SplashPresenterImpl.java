/*
 * Checks connectivity, then asks a reused ScheduleLoader to fetch the event data, with this
 * presenter acting as the result listener. On success it stores the whole response, then each
 * speaker, session and assessment under prefixed keys in the shared DataBundle, and tells the view
 * the data is ready. On error it passes the message to the view. Progress is shown before the
 * request and hidden on either outcome.
 */
package com.bralezo.scrumdaydutchland.splash.presenter;

import com.bralezo.scrumdaydutchland.common.cache.DataBundle;
import com.bralezo.scrumdaydutchland.common.model.AppError;
import com.bralezo.scrumdaydutchland.common.network.Callbacks;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.splash.loader.ScheduleLoader;
import com.bralezo.scrumdaydutchland.splash.model.ApiError;
import com.bralezo.scrumdaydutchland.splash.model.Assessment;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bralezo.scrumdaydutchland.splash.model.ProgramTimeSlot;
import com.bralezo.scrumdaydutchland.splash.model.Session;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.bralezo.scrumdaydutchland.splash.view.SplashView;

public class SplashPresenterImpl implements Callbacks.ResultListener, SplashPresenter {
    private final DataBundle dataCache;
    private SplashView view;
    private ScheduleLoader eventLoader;

    public SplashPresenterImpl(SplashView view) {
        this.view = view;
        dataCache = DataBundle.getInstance();
    }

    @Override
    public void load(String url){
        if(AppUtils.isNetworkAvailable()){
            view.showProgress();
            // The loader is created on the first load and reused, so cancel reaches the request
            // from the last load call.
            if(eventLoader == null){
                eventLoader = new ScheduleLoader();
            }
            // The URL is passed in an ApiError object because that is the type
            // ScheduleLoader.execute takes.
            eventLoader.execute(new ApiError(url), this);
        }
        else view.showNetworkError();
    }

    @Override
    public void cancel() {
        if(eventLoader != null)
            eventLoader.cancel();
    }

    @Override
    public void onSuccess(Callbacks callbacks, AppError response) {
        view.hideProgress();
        // A different caller or response type is ignored after the progress is hidden, so the view
        // is never told the data loaded.
        if(callbacks instanceof ScheduleLoader && response instanceof EventResponse){
            // The full response goes under "EVENT_DATA", the same key the splash activity looks up
            // on resume to decide whether to open the home screen.
            dataCache.put("EVENT_DATA", response);
            EventResponse eventResponse = (EventResponse)response;
            saveSpeakers(eventResponse);
            saveProgramEvents(eventResponse);
            saveAssessments(eventResponse);
            view.onDataLoaded();
        }
    }

    private void saveSpeakers(EventResponse eventResponse) {
        if (eventResponse != null) {
            for(Speaker speaker : eventResponse.getSpeakerList()){
                // Keys are built from a prefix plus the item id, for example "SPEAKER_" with id 7,
                // so sessions and assessments can share ids without clashing.
                dataCache.put(AppUtils.concat("SPEAKER_", speaker.getId()), speaker);
            }
        }
    }

    private void saveProgramEvents(EventResponse eventResponse) {
        if (eventResponse != null) {
            for(ProgramTimeSlot programTimeSlot : eventResponse.getProgramList()){
                // Only null time slots are skipped; the sessions inside a slot, and the speakers
                // and assessments, are used without a null check.
                if(programTimeSlot != null)
                    for(Session session : programTimeSlot.getEvents()){
                        dataCache.put(AppUtils.concat("PROGRAM_EVENT_", session.getId()), session);
                    }
            }
        }
    }

    private void saveAssessments(EventResponse eventResponse) {
        if (eventResponse != null) {
            for(Assessment assessment : eventResponse.getAssessmentList()){
                dataCache.put(AppUtils.concat("ASSESSMENT_", assessment.getId()), assessment);
            }
        }
    }

    @Override
    public void onError(Callbacks callbacks, int errorCode, String error) {
        // Progress is hidden first, so a retry from the error message starts again with the
        // spinner shown by load.
        view.hideProgress();
        view.showError(error);
    }
}
