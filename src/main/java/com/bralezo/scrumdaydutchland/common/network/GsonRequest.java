package com.bralezo.scrumdaydutchland.common.network;

import android.text.TextUtils;
import android.util.Log;

import com.a.a.a.h;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.model.AppError;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Issues a request whose body is a raw string and turns the response into an AppError by Gson. The
 * outcome is reported through the Callbacks.ResultListener as onSuccess or onError, depending on
 * the retval field.
 */
public class GsonRequest extends h<AppError> {

    private static final String TAG = "GsonRequest";

    private final Type responseType;

    public GsonRequest(Callbacks request, int method,
                       String url, String body,
                       Callbacks.ResultListener listener,
                       Type responseType) {

        super(method, url, body,
                createSuccessListener(request, listener),
                createErrorListener(request, listener));

        Log.d(TAG, "REQUEST URL: " + url);
        Log.d(TAG, "REQUEST BODY: " + body);

        this.responseType = responseType;

    }

    @Override
    public com.android.volley.Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The timeout comes from a resource, so changing it needs no code edit. It is applied on
        // every call to this method, replacing whatever policy was passed in.
        int duration = BaseApplication.getInstance()
                .getResources()
                .getInteger(R.integer.connect_timeout);
        // The request gets one retry with a backoff multiplier of 1.0, so the retry uses the same
        // timeout as the first try.
        com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(duration,
                1,
                1.0F);
        return super.setRetryPolicy(policy);
    }


    @Override
    protected Response<AppError> parseNetworkResponse(NetworkResponse response) {

        String jsonResponse = null;
        try {

            // The charset is taken from the response headers, with utf-8 as the fallback when none
            // is declared.
            jsonResponse = new String(response.data, com.android.volley.toolbox.HttpHeaderParser
                    .parseCharset(response.headers, "utf-8"));
            Log.d(TAG, "JSON RESPONSE: " + jsonResponse);

        } catch (UnsupportedEncodingException exception) {
            // The result of this call is discarded, so parsing goes on with jsonResponse still
            // null.
            Response.error(new ParseError(exception));
        }

        // Parsing JSON obtained into our POJO class
        AppError appError = new Gson().fromJson(jsonResponse, responseType);

        // Return the correct class
        return Response.success(appError, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * This method allows to create a success listener and override all destined methods
     *
     * @param request  Represents the callbacks to be executed
     * @param listener Represents the callbacks merged
     * @return Returns an implemented success listener
     */
    private static Response.Listener<AppError> createSuccessListener(
            final Callbacks request,
            final Callbacks.ResultListener listener) {

        // Only a retval of "ok" (any case) counts as success. A null response, any other retval,
        // or "error" is reported through onError with status -1.
        return response -> {

            String message = BaseApplication.getInstance().getResources()
                    .getString(R.string.err_loading_data);

            boolean isErrorRetval = false;

            if (response != null) {

                // The comparison is called on the literal, so a null retval does not throw and
                // simply falls through to onError.
                if ("ok".equalsIgnoreCase(response.getRetval())) {
                    // Notify the listener that result have model data
                    listener.onSuccess(request, response);
                    return;
                } else if ("error".equalsIgnoreCase(response.getRetval())) {
                    isErrorRetval = true;
                }

                // The server's result text replaces the generic message only when retval is
                // "error" and the text is non-empty.
                if (isErrorRetval && !TextUtils.isEmpty(response.getResult())) {
                    message = response.getResult();
                }
            }

            // Notify the listener that there is an error

            listener.onError(request, -1,
                    message);
        };
    }

    /**
     * This method allows crate a Error Listener and override all destined methods
     *
     * @param callbacks Represents the callbacks to be executed
     * @param listener  Represents the callbacks merged
     * @return Implementation of the error listener
     */
    private static Response.ErrorListener createErrorListener(
            final Callbacks callbacks,
            final Callbacks.ResultListener listener) {

        // The generic loading message and status -1 remain when the error carries no response or
        // no usable text.
        return error -> {

            String message = BaseApplication.getInstance().getResources()
                    .getString(R.string.err_loading_data);

            int statusCode = -1;

            if (error != null) {

                // Extracting Status code from the network response
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null) {
                    statusCode = networkResponse.statusCode;
                    Log.e(TAG, "STATUS CODE : " + statusCode);
                }

                // The order matters: the error's own message is set first, then
                // getServiceErrorMessage may replace it with a more specific one.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    message = error.getMessage();
                }

                message = getServiceErrorMessage(error, message, networkResponse);

                Log.e(TAG, "SERVICE ERROR: " + message);
            }

            // Notify the listener that there is an error
            listener.onError(callbacks, statusCode, message);
        };
    }

    /**
     * This method allows extract the message error.
     *
     * @param error           Represents the exception to be analized
     * @param message         Represents the message to be modify
     * @param networkResponse Represents the network response
     * @return Returns the message
     */
    private static String getServiceErrorMessage(VolleyError error,
                                                 String message,
                                                 NetworkResponse networkResponse) {

        // A cause takes priority over the response body. The body is read only when there is no
        // cause and both the data and headers are present.
        Throwable cause = error.getCause();

        if (cause != null) {

            if (cause.getClass() != null) {
                Log.e(TAG, "SERVICE ERROR: " + cause.getClass().getSimpleName());
            }

            // Only Exception causes are mapped. Other Throwables, such as Errors, keep the
            // incoming message.
            if (cause instanceof Exception) {
                // Get Message from exception
                message = getExceptionMessage((Exception) cause, message);
            }

        } else if (networkResponse != null
                && networkResponse.data != null
                && networkResponse.headers != null) {
            
            message = getNetworkErrorMessage(networkResponse, message);

        } else {
            Log.e(TAG, "JSON ERROR: No Network Response");
        }

        return message;
    }

    /**
     * This method allows extract the error message from the json response
     *
     * @param networkResponse Represents the data that we need to be analyze
     * @param message         Represents the String that will hold the message obtained
     * @return Returns the message obtained
     */

    private static String getNetworkErrorMessage(NetworkResponse networkResponse, String message) {

        try {

            // Try get json response
            String jsonResponse = new String(networkResponse.data,
                    com.android.volley.toolbox.HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
            Log.e(TAG, "JSON ERROR: " + jsonResponse);

            // Attempt to parse json
            JSONObject jsonObject = new JSONObject(jsonResponse);

            // The substring check runs over the whole serialized object, so it can also match
            // "message" in nested text. getString then throws if the top-level key is absent, and
            // the catch below keeps the previous message in that case.
            if (jsonObject.toString().contains("message")
                    && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                message = jsonObject.getString("message");
            }

        } catch (Exception exception) {
            Response.error(new ParseError(exception));
        }

        return message;
    }

    /**
     * This methods allows to map an Exception into human readable message
     *
     * @param exception Exception to map
     * @param message   Parameter that will hold the message matched
     * @return Returns the human readable message
     */

    private static String getExceptionMessage(Exception exception, String message) {

        if (exception != null) {

            RequestErrorType errorType = null;

            try {
                // The exception's simple class name is upper-cased to look up an enum constant.
                // For example, SocketTimeoutException becomes SOCKETTIMEOUTEXCEPTION. Any unmapped
                // type throws IllegalArgumentException and keeps the message.
                errorType =
                        RequestErrorType
                                .valueOf(exception.getClass().getSimpleName()
                                        .toUpperCase());
            } catch (IllegalArgumentException exception1) {
                Log.e(TAG, "ERROR: " + exception1.getLocalizedMessage());
            }

            if (errorType != null) {
                message = BaseApplication.getInstance().getString(errorType.getMessageResId());
            }
        }

        return message;
    }
}
