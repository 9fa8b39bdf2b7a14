/*
 * Parses the server's ad-switch JSON into three flags. When parsing succeeded, it writes them to
 * the shared preferences that MainActivity reads at startup. saveSettings depends on the
 * constructor's outcome and writes nothing if the constructor hit a JSONException.
 */
package com.zennolix.theme.pattern.base.update;

import com.zennolix.theme.pattern.base.ThemeApplication;
import com.zennolix.theme.pattern.base.utils.LogWrapper;
import com.zennolix.theme.pattern.base.utils.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEntry {
    private static final String TAG = UpdateEntry.class.getSimpleName();

    /**
     * shared preference key
     */
    public static final String SP_NAME_UPDATE = "update";
    public static final String KEY_SHOW_THEME_SHUFFLE_AD = "show_theme_shuffle_ad";
    public static final String KEY_SHOW_THEME_INTERSTITIAL_AD = "show_theme_interstitial_ad";
    public static final String KEY_SHOW_THEME_BANNER_AD = "show_theme_banner_ad";

    /**
     * True only when the constructor finished without a JSONException; gates saveSettings.
     */
    protected boolean mIsOK;

    private boolean isShowThemeShuffleAd;

    private boolean isShowThemeInterstitialAd;

    private boolean isShowThemeBannerAd;

    /**
     * UpdateEntry constructor
     */
    public UpdateEntry(JSONObject jsonObj) {
        try {

            // A key absent from the JSON leaves its flag false, and saveSettings then stores
            // false; e.g. {"show_theme_banner_ad":true} saves the banner as on and the shuffle and
            // interstitial ads as off.
            if (jsonObj.has(KEY_SHOW_THEME_SHUFFLE_AD)) {
                isShowThemeShuffleAd = jsonObj.getBoolean(KEY_SHOW_THEME_SHUFFLE_AD);
            }

            if (jsonObj.has(KEY_SHOW_THEME_INTERSTITIAL_AD)) {
                isShowThemeInterstitialAd = jsonObj.getBoolean(KEY_SHOW_THEME_INTERSTITIAL_AD);
            }

            if (jsonObj.has(KEY_SHOW_THEME_BANNER_AD)) {
                isShowThemeBannerAd = jsonObj.getBoolean(KEY_SHOW_THEME_BANNER_AD);
            }

            LogWrapper.e(TAG, jsonObj);
            mIsOK = true;
        } catch (JSONException e) {
            mIsOK = false;
            e.printStackTrace();
        }
    }

    public boolean saveSettings() {
        // All three keys are written together, so a successful save replaces every stored switch
        // with values from the same response.
        if (mIsOK) {
            SharedPreferencesHelper.setBoolean(ThemeApplication.getAppContext(), SP_NAME_UPDATE, KEY_SHOW_THEME_SHUFFLE_AD, isShowThemeShuffleAd);
            SharedPreferencesHelper.setBoolean(ThemeApplication.getAppContext(), SP_NAME_UPDATE, KEY_SHOW_THEME_INTERSTITIAL_AD, isShowThemeInterstitialAd);
            SharedPreferencesHelper.setBoolean(ThemeApplication.getAppContext(), SP_NAME_UPDATE, KEY_SHOW_THEME_BANNER_AD, isShowThemeBannerAd);
        }
        return mIsOK;
    }
}
