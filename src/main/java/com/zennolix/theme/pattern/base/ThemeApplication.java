/*
 * Keeps a static handle to the running application, set in onCreate, and builds one Volley request
 * queue on first demand.
 */
package com.zennolix.theme.pattern.base;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: gives the running instance to code without a context, and its one Volley queue.
 */
public class ThemeApplication extends Application {
    /**
     * Null until onCreate runs, so getAppContext returns null before the application is created.
     */
    private static ThemeApplication sInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static ThemeApplication getAppContext() {
        return sInstance;
    }

    /**
     * Synchronized so that concurrent first callers cannot each build a queue; later calls reuse
     * the first one.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
}
