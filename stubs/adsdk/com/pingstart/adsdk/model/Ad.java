// Stand-in for the PingStart ad SDK (an ad service, not rebuilt): a plain ad with a placeholder cover.
package com.pingstart.adsdk.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class Ad {
    private final String mDescription;
    private final String mCallToAction;

    public Ad(String description, String callToAction) {
        mDescription = description;
        mCallToAction = callToAction;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getAdCallToAction() {
        return mCallToAction;
    }

    public void displayCoverImage(ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.rgb(0x3F, 0x51, 0xB5)));
    }
}
