package com.bralezo.scrumdaydutchland.common.network;

import com.bralezo.scrumdaydutchland.common.model.AppError;

/**
 * Represents a callback that the server will use to communicate asynchronously.
 *
 * @param <Model>  The POJO class that will be parsed by the response
 * @param <Result> The parameter returned as a result of the server response.
 */
public interface Callbacks<Model, Result> {

    /**
     * Starts the request described by the given parameters.
     *
     * @param params   The parameters that describe the request
     * @param listener The listener that receives the result
     */
    void execute(Model params, Result listener);

    /**
     * Cancels the request in progress, if there is one.
     */
    void cancel();

    /**
     * Interface to definite Result callbacks, when the server responses, this interface will be the
     * receipt of the result.
     */
    interface ResultListener {

        /**
         * Notify the receipt of the result. This indicates if the response is success or not.
         *
         * @param request  Represents the request that produced the response
         * @param response Represents response to be analized
         */
        void onSuccess(Callbacks request, AppError response);


        /**
         * This method will receive the errors that volley throws, where we have implemented some
         * error types with its respective messages
         *
         * @param request    Represents the request that produced the error
         * @param statusCode HTTP Status Code returned
         * @param message    Error message of the exception
         */
        void onError(Callbacks request, int statusCode, String message);
    }
}
