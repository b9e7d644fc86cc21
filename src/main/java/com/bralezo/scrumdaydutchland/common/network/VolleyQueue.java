package com.bralezo.scrumdaydutchland.common.network;

import com.a.a.a.j;
import com.android.volley.RequestQueue;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;

/**
 * Volley request queue singleton class
 */
public final class VolleyQueue {

    /**
     * This is the default tag for requests queued without their own tag.
     */
    static final String TAG = "VolleyQueue";

    /**
     * Holds the request queue that will handle all requests in queue
     */
    private static volatile RequestQueue requestQueue;

    private VolleyQueue(){

    }

    /**
     * This method will lazily initialize and return the request queue
     *
     * @return Returns the shared request queue
     */
    static RequestQueue getRequestQueue(){

        // Double-checked locking: the volatile field makes the queue built inside the lock visible
        // to other threads, and the second null check stops two threads from each creating a
        // queue.
        if(requestQueue == null){

            synchronized (VolleyQueue.class){

                if(requestQueue == null){

                    // Application context will be required by the queue to create a
                    // cache object
                    requestQueue = j.newRequestQueue(BaseApplication.getInstance());
                }
            }
        }

        return requestQueue;
    }
}
