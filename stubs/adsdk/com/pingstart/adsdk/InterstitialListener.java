// Stand-in for the PingStart ad SDK (an ad service, not rebuilt): interstitial callbacks.
package com.pingstart.adsdk;

public interface InterstitialListener extends AdListener {
    void onAdClosed();
}
