/*
 * Creates and starts a Volley request queue with a disk cache in a "volley" folder under the app's
 * cache directory, and uses HurlStack when no HTTP stack is given.
 */
package com.a.a.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class j {

    public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // A caller-supplied stack is used as is.
        if (stack == null) {
            stack = new HurlStack();
        }

        BasicNetwork networkStack = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), networkStack);
        // The queue's dispatcher threads start here, so callers can add requests right away.
        queue.start();
        return queue;
    }

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }
}
