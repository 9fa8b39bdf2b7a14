// Stand-in for the PingStart ad SDK (an ad service, not rebuilt): native ad callbacks.
package com.pingstart.adsdk;

public interface NativeListener extends AdListener {
}
