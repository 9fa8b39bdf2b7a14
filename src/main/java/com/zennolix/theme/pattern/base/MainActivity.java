/*
 * Shows a theme's preview screen and hands the theme to the AppLock app. On creation it queues a
 * fetch of ad switches, reads the switches stored from an earlier response, loads banner and
 * interstitial ads when allowed, then wires the buttons in init. Tapping apply either sends a
 * broadcast that applies the theme and closes the screen, or reveals a guide panel. That panel's
 * button opens the store link for installing or updating AppLock.
 */
package com.zennolix.theme.pattern.base;

import static com.zennolix.theme.pattern.base.update.UpdateEntry.KEY_SHOW_THEME_BANNER_AD;
import static com.zennolix.theme.pattern.base.update.UpdateEntry.KEY_SHOW_THEME_INTERSTITIAL_AD;
import static com.zennolix.theme.pattern.base.update.UpdateEntry.KEY_SHOW_THEME_SHUFFLE_AD;
import static com.zennolix.theme.pattern.base.update.UpdateEntry.SP_NAME_UPDATE;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.theme.pattern.base.update.UpdateManager;
import com.zennolix.theme.pattern.base.utils.AppStoreUtils;
import com.zennolix.theme.pattern.base.utils.CommonUtils;
import com.zennolix.theme.pattern.base.utils.Constants;
import com.zennolix.theme.pattern.base.utils.LogWrapper;
import com.zennolix.theme.pattern.base.utils.SharedPreferencesHelper;
import com.zennolix.theme.pattern.base.utils.ThemeUtils;
import com.zennolix.theme.pattern.base.view.ShuffleDialog;
import com.pingstart.adsdk.AdManager;
import com.pingstart.adsdk.BannerListener;
import com.pingstart.adsdk.InterstitialListener;
import com.pingstart.adsdk.model.Ad;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private ImageView mShuffleBtn;

    /**
     * Set once in init; decides whether apply sends the theme or shows the install guide.
     */
    private boolean isAppLockInstalled;

    /**
     * AppLock's installed version code, compared against the minimum theme version when apply is
     * tapped.
     */
    private int mApplockVersionCode;

    private View mAppLockGuideLayout;
    private Button mApplockInstallBtn;
    private TextView mApplockTipsTv;

    /**
     * Which kind of theme the apply broadcast requests; taken from the launching intent, and true
     * when the extra is absent.
     */
    private boolean isLockTheme = true;

    /**
     * Each ad manager is created on its first load and released in onDestroy; it stays null when
     * its switch is off.
     */
    private AdManager mBannerAdManager;
    private AdManager mInterstitialAdManager;

    /**
     * Set by the load methods to choose between a first loadAd and a reLoadAd on an existing
     * manager.
     */
    private boolean isBannerReload = false;
    private boolean isInterstitialReload = false;

    /**
     * Ad switches stay true until onCreate replaces them with stored values, so ads remain on when
     * nothing has been saved yet.
     */
    private boolean isShowThemeShuffleAd = true;
    private boolean isShowThemeInterstitialAd = true;
    private boolean isShowThemeBannerAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //获取服务器配置信息，包含shuffle广告开关、插屏广告开关、banner广告开关
        UpdateManager.getUpdateEntry();
        // The fetch above is only queued and answered later, so these reads see values saved by an
        // earlier response; on the first run each falls back to true.
        isShowThemeShuffleAd = SharedPreferencesHelper.getBoolean(ThemeApplication.getAppContext(), SP_NAME_UPDATE, KEY_SHOW_THEME_SHUFFLE_AD, true);
        isShowThemeInterstitialAd = SharedPreferencesHelper.getBoolean(ThemeApplication.getAppContext(), SP_NAME_UPDATE, KEY_SHOW_THEME_INTERSTITIAL_AD, true);
        isShowThemeBannerAd = SharedPreferencesHelper.getBoolean(ThemeApplication.getAppContext(), SP_NAME_UPDATE, KEY_SHOW_THEME_BANNER_AD, true);

        LogWrapper.e(TAG, isShowThemeShuffleAd + " " + isShowThemeInterstitialAd + " " + isShowThemeBannerAd);
        //加载广告
        if (isShowThemeBannerAd) {
            loadBannerAd();
        }

        if (isShowThemeInterstitialAd) {
            loadInterstitialAd();
        }
        // Ads start loading before the toolbar and buttons are set up; the banner callback looks
        // up its container only once an ad arrives.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent() != null) {
            isLockTheme = getIntent().getBooleanExtra(Constants.EXTRA_IS_LOCK_THEME, true);
        }
        // init must run after setContentView because it looks up views and installs click
        // handlers.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Release ad views before teardown; either manager may be null when its switch was off.
        if (mBannerAdManager != null) {
            mBannerAdManager.unregisterNativeView();
        }
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.unregisterNativeView();
        }
        super.onDestroy();
    }

    private void init() {
        // Installation and version are read only here, so an AppLock installed while this screen
        // is open is noticed only after the activity is recreated.
        isAppLockInstalled = CommonUtils.isAppInstalled(this, Constants.APPLOCK_PKG_NAME);
        mApplockVersionCode = CommonUtils.getVersionCode(this, Constants.APPLOCK_PKG_NAME);
        mAppLockGuideLayout = findViewById(R.id.rl_applock_guide);

        mApplockInstallBtn = findViewById(R.id.btn_applock_install);
        mApplockTipsTv = findViewById(R.id.tv_applock_tips);

        findViewById(R.id.btn_theme_apply).setOnClickListener(this);
        mApplockInstallBtn.setOnClickListener(this);
        mShuffleBtn = findViewById(R.id.shuffle_button);
        mShuffleBtn.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the layout; it still gets its
        // listener and animation.
        if (!isShowThemeShuffleAd) {
            mShuffleBtn.setVisibility(View.INVISIBLE);
        }
        ThemeUtils.animateShuffleView(this, mShuffleBtn, "shuffle_button");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_theme_apply:
                if (isAppLockInstalled) {
                    // Only a non-negative version code is acted on; otherwise the tap has no
                    // effect.
                    if (mApplockVersionCode >= 0) {
                        // Older AppLock versions must be updated before a theme can be applied
                        if (mApplockVersionCode < Constants.APPLOCK_THEME_MINI_VERSION) {
                            guideInstallOrUpdate(R.string.guide_applock_update, R.string.applock_update);
                        } else {
                            // The broadcast is limited to the AppLock package and carries this
                            // app's id as the theme package, plus the lock flag and unlock style;
                            // the screen closes right after sending.
                            Intent intent = new Intent(Constants.ACTION_APPLY_THEME);
                            intent.setPackage(Constants.APPLOCK_PKG_NAME);
                            intent.putExtra(Constants.EXTRA_IS_LOCK_THEME, isLockTheme);
                            intent.putExtra(Constants.EXTRA_THEME_PKG, BuildConfig.APPLICATION_ID);
                            intent.putExtra(Constants.EXTRA_THEME_UNLOCK_STYLE, Constants.SELF_UNLOCK_STYLE);
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                } else {
                    // Without AppLock the same guide panel is shown, with install texts instead of
                    // update texts.
                    guideInstallOrUpdate(R.string.guide_applock_install, R.string.applock_install);
                }
                break;
            case R.id.btn_applock_install:
                // Reachable only after the guide panel has been shown; opens the AppLock store
                // link, then closes this screen.
                AppStoreUtils.openAppLink(this, Constants.URL_APPLOCK_ADJUST, true);
                finish();
                break;
            case R.id.shuffle_button:
                // Made non-cancelable, so back presses and outside taps don't dismiss it.
                ShuffleDialog dialog = new ShuffleDialog(this, false, true);
                dialog.setCancelable(false);
                dialog.show();
            default:
                break;
        }
    }

    /**
     * Reveals the guide panel and sets its tip and button text; for example, an outdated AppLock
     * gets guide_applock_update and applock_update.
     */
    private void guideInstallOrUpdate(int guideTipsId, int operationId) {
        mAppLockGuideLayout.setVisibility(View.VISIBLE);
        mApplockTipsTv.setText(getString(guideTipsId));
        mApplockInstallBtn.setText(getString(operationId));
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        // The first call creates the manager; later calls reuse it, releasing its old native view
        // and marking the request as a reload.
        if (mBannerAdManager == null) {
            mBannerAdManager = new AdManager(this, BuildConfig.PINGSTART_APPID, BuildConfig.PINGSTART_SLOTID, BuildConfig.FACEBOOK_CPM_ID, BuildConfig.FACEBOOK_FILL_ID);
            isBannerReload = false;
        } else {
            mBannerAdManager.unregisterNativeView();
            isBannerReload = true;
        }

        // The listener is set again on every call. On load, the banner view is added to the top
        // container and the container is made visible; any exception there is swallowed.
        mBannerAdManager.setListener(new BannerListener() {
            @Override
            public void onAdError() {
                LogWrapper.e("BannerAdManager", "onAdError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    LogWrapper.e("BannerAdManager", "onAdLoaded");
                    if (mBannerAdManager != null) {
                        LinearLayout topBannerLayout = findViewById(R.id.theme_top_banner);
                        View bannerView = mBannerAdManager.getBannerView();
                        if (bannerView != null) {
                            topBannerLayout.addView(bannerView);
                            topBannerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdOpened() {
                LogWrapper.e("BannerAdManager", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                LogWrapper.e("BannerAdManager", "onAdClicked");
            }
        });

        // loadAd for a newly created manager, reLoadAd for one that already existed.
        if (mBannerAdManager != null && !isBannerReload) {
            mBannerAdManager.loadAd();
            LogWrapper.e("BannerAdManager", "loadAd");
        } else {
            mBannerAdManager.reLoadAd();
            LogWrapper.e("BannerAdManager", "reLoadAd");
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd() {
        // Same create-or-reuse scheme as the banner.
        if (mInterstitialAdManager == null) {
            mInterstitialAdManager = new AdManager(this, BuildConfig.PINGSTART_APPID, BuildConfig.PINGSTART_SLOTID, BuildConfig.FACEBOOK_CPM_ID, BuildConfig.FACEBOOK_FILL_ID);
            isInterstitialReload = false;
        } else {
            mInterstitialAdManager.unregisterNativeView();
            isInterstitialReload = true;
        }

        mInterstitialAdManager.setListener(new InterstitialListener() {
            @Override
            public void onAdError() {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The interstitial is shown as soon as it loads, with no user action; exceptions
                // from showing it are swallowed.
                try {
                    if (mInterstitialAdManager != null) {
                        mInterstitialAdManager.showInterstitial();
                        LogWrapper.e("InterstitialAdManager", "onAdLoaded");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        if (mInterstitialAdManager != null && !isInterstitialReload) {
            mInterstitialAdManager.loadAd();
        } else {
            mInterstitialAdManager.reLoadAd();
        }
    }
}
