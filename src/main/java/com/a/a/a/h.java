/*
 * Builds a Volley request whose body is a string sent as UTF-8 under a JSON content type, and
 * leaves response parsing to subclasses. The listener given to the constructor receives each
 * parsed result in deliverResponse. getPostBody and getPostBodyContentType delegate to getBody and
 * getBodyContentType, so both paths send the same bytes and header.
 */
package com.a.a.a;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

/**
 * Sends the string body as UTF-8 with a JSON content type; subclasses parse the response in
 * parseNetworkResponse(...).
 */
public abstract class h<T> extends Request<T> {

    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    private final Response.Listener<T> listener;
    private final String requestBody;

    public h(int method, String url, String body ,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = body;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response);

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no payload; otherwise the string's UTF-8 bytes go out, so "{}"
            // becomes two bytes.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    requestBody, "utf-8");
            // On an encoding failure the request is sent with no body instead of throwing.
            return null;
        }
    }
}
