/*
 * Keeps one Volley RequestQueue for the whole process, built lazily by the first getInstance call;
 * later calls ignore their Context and return the same instance, whose addToRequestQueue hands
 * each request to that queue.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * 进程内共用的一个 Volley 请求队列
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // The queue is built from the application context, so it is not tied to whatever Context
        // the first caller passed in.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads making the first call cannot each build a queue.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
