// Stand-in for the PingStart ad SDK (an ad service, not rebuilt): the callbacks its listeners share.
package com.pingstart.adsdk;

import com.pingstart.adsdk.model.Ad;

public interface AdListener {
    void onAdError();

    void onAdLoaded(Ad ad);

    void onAdOpened();

    void onAdClicked();
}
