/*
 * Fetches ad-switch settings from the server with Volley and persists them through UpdateEntry.
 * The request queue is taken from the application object when this class is first loaded, so that
 * object must be ready before the first call. Each getUpdateEntry call queues one GET and returns
 * at once; the result is handled later in the listener.
 */
package com.zennolix.theme.pattern.base.update;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zennolix.theme.pattern.base.ThemeApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    /**
     * 获取服务器端广告开关配置信息
     */
    public final static String URL_SHOW_NATIVE_AD = "http://api1.config-server.example/v0/applock/configuration";

    private static RequestQueue mRequestQueue;

    static {
        mRequestQueue = ThemeApplication.getAppContext().getRequestQueue();
    }

    public static void getUpdateEntry() {

        StringRequest req = new StringRequest(Request.Method.GET, URL_SHOW_NATIVE_AD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Empty bodies, invalid JSON and network errors are all ignored, leaving
                        // the previously stored switches in place.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                UpdateEntry entry = new UpdateEntry(jsonObj);

                                entry.saveSettings();
                            } catch (JSONException e) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // With no queue the request is dropped without notice.
        if (mRequestQueue != null)
            mRequestQueue.add(req);
    }
}
