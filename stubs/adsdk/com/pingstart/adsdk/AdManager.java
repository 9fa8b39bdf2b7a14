// Stand-in for the PingStart ad SDK (an ad service, not rebuilt). A load answers later on the main
// thread with a plain ad, or as a test sets through sAnswer: with an error, or not at all.
package com.pingstart.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pingstart.adsdk.model.Ad;

public class AdManager {
    public static final int LOADED = 0;
    public static final int ERROR = 1;
    public static final int NONE = 2;
    public static int sAnswer = LOADED;

    private final Context mContext;
    private AdListener mListener;
    private Ad mAd;
    private View mNativeView;

    /**
     * The four ids are ignored, so every slot gets the same fixed sample ad from loadAd, unlike
     * the PingStart SDK, which uses them to request ads for that app and slot.
     */
    public AdManager(Context context, int appId, int slotId, String facebookCpmId, String facebookFillId) {
        mContext = context;
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final int answer = sAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == ERROR) {
                    mListener.onAdError();
                } else if (answer == LOADED) {
                    mAd = new Ad("A sample ad: try the new theme pack.", "Install");
                    mListener.onAdLoaded(mAd);
                }
            }
        });
    }

    public void reLoadAd() {
        loadAd();
    }

    public View getBannerView() {
        TextView banner = new TextView(mContext);
        banner.setText(mAd.getDescription());
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x00, 0x96, 0x88));
        banner.setPadding(16, 16, 16, 16);
        return banner;
    }

    public void showInterstitial() {
        Dialog interstitial = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView content = new TextView(mContext);
        content.setText(mAd.getDescription());
        interstitial.setContentView(content);
        interstitial.show();
        mListener.onAdOpened();
    }

    public void registerNativeView(View view) {
        mNativeView = view;
        mNativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked();
            }
        });
    }

    public void unregisterNativeView() {
        if (mNativeView != null) {
            mNativeView.setOnClickListener(null);
            mNativeView = null;
        }
    }
}
