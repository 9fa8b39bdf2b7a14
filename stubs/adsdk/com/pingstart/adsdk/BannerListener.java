// Stand-in for the PingStart ad SDK (an ad service, not rebuilt): banner callbacks.
package com.pingstart.adsdk;

public interface BannerListener extends AdListener {
}
