/*
 * Robolectric tests of the main screen. Each test launches through Launcher.launch, then drives
 * clicks and the main looper. It checks views, broadcasts, toasts, started activities and dialogs.
 * Installed apps are faked in the shadow package manager. The stub AdManager's static sAnswer
 * chooses whether ads load, fail or never answer.
 */
package com.zennolix.theme.pattern.base;

import static android.os.Looper.getMainLooper;
import static com.zennolix.theme.pattern.base.Launcher.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingstart.adsdk.AdManager;
import com.zennolix.theme.pattern.base.utils.AppStoreUtils;
import com.zennolix.theme.pattern.base.view.ShuffleDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void answerAdsAgain() {
        // sAnswer is static, so without this reset an ERROR or NONE set in one test would reach
        // every later test in the run.
        AdManager.sAnswer = AdManager.LOADED;
    }

    /**
     * Fills only packageName, versionCode and applicationInfo, which is enough for getPackageInfo
     * to find the package and read its version.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void startShowsToolbarAsActionBarAndAnimatesShuffleButton() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) launch(null);
        activity.getSupportActionBar().setTitle("preview");
        assertEquals("preview", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // A non-null animation shows that the shuffle button was animated on start; the guide
        // panel starts hidden.
        assertNotNull(activity.findViewById(R.id.shuffle_button).getAnimation());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_applock_guide).getVisibility());
    }

    @Test
    public void applySendsThemeToAppLockAndCloses() throws Exception {
        // Version 43 passes the app's check, while 42 in the next test gets the update guide, so
        // the limit lies between them.
        install("com.diy.applock", 43);
        Intent extras = new Intent().putExtra("is_lock_theme", false);
        Activity activity = launch(extras);
        activity.findViewById(R.id.btn_theme_apply).performClick();

        // The last broadcast is the apply request. Its lock flag comes from the launch extras,
        // false here against a default of true, and it carries this theme's package and unlock
        // style 0.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.diy.applock.action.apply.theme", sent.getAction());
        assertEquals("com.diy.applock", sent.getPackage());
        assertFalse(sent.getBooleanExtra("is_lock_theme", true));
        assertEquals("com.zennolix.theme.pattern.littilegirl", sent.getStringExtra("extra_theme_pkg"));
        assertEquals(0, sent.getIntExtra("extra_theme_unlock_style", -1));
        // After a successful apply the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyGuidesToInstallOrUpdateAppLock() throws Exception {
        // With no com.diy.applock package installed, the guide asks the user to install it.
        Activity absent = launch(null);
        absent.findViewById(R.id.btn_theme_apply).performClick();
        assertEquals(View.VISIBLE, absent.findViewById(R.id.rl_applock_guide).getVisibility());
        assertEquals(app.getString(R.string.guide_applock_install), ((TextView) absent.findViewById(R.id.tv_applock_tips)).getText().toString());
        assertEquals(app.getString(R.string.applock_install), ((TextView) absent.findViewById(R.id.btn_applock_install)).getText().toString());

        // An installed but too-old version switches the tips and button to the update texts, and
        // the activity stays open.
        install("com.diy.applock", 42);
        Activity old = launch(null);
        old.findViewById(R.id.btn_theme_apply).performClick();
        assertEquals(app.getString(R.string.guide_applock_update), ((TextView) old.findViewById(R.id.tv_applock_tips)).getText().toString());
        assertEquals(app.getString(R.string.applock_update), ((TextView) old.findViewById(R.id.btn_applock_install)).getText().toString());
        assertFalse(old.isFinishing());
    }

    @Test
    public void guideLinkRedirectsToStore() throws Exception {
        Activity activity = launch(null);
        activity.findViewById(R.id.btn_theme_apply).performClick();
        // The guide button shows a toast, loads the tracking link into the shared marketWebView
        // and closes the activity.
        activity.findViewById(R.id.btn_applock_install).performClick();
        assertEquals(app.getString(R.string.goolge_play_opening), ShadowToast.getTextOfLatestToast());
        WebView web = AppStoreUtils.marketWebView;
        assertEquals("https://app.adjust.com/g924wm", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.isFinishing());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The WebView's client turns a Play Store web link into a market: intent with no
        // component, so any store can take it.
        client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.diy.applock");
        Intent anyStore = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.diy.applock", anyStore.getDataString());
        assertNull(anyStore.getComponent());

        // checkActivities(true) makes startActivity fail when nothing resolves the intent; the app
        // then shows the no_market toast instead.
        shadowOf(app).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "market://details?id=com.diy.applock");
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());

        shadowOf(app).checkActivities(false);
        // With the Play Store package installed, the market link goes explicitly to its
        // AssetBrowserActivity.
        install("com.android.vending", 1);
        client.shouldOverrideUrlLoading(web, "market://details?id=com.diy.applock");
        Intent playStore = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending.AssetBrowserActivity", playStore.getComponent().getClassName());
        assertEquals("market://details?id=com.diy.applock", playStore.getDataString());
    }

    @Test
    public void launchShowsBannerAndInterstitial() throws Exception {
        Activity activity = launch(null);
        // No looper idle is needed here. By the time launch returns, the stub's posted load answer
        // has run, adding one banner view and showing the interstitial dialog.
        ViewGroup banner = activity.findViewById(R.id.theme_top_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The click is made outside the activity controller, so the stub's posted ad answer waits
     * until the test idles the looper.
     */
    private ShuffleDialog openShuffle(Activity activity) {
        activity.findViewById(R.id.shuffle_button).performClick();
        return (ShuffleDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shuffleShowsNativeAdAndClosesByIcon() throws Exception {
        ShuffleDialog dialog = openShuffle(launch(null));
        assertTrue(dialog.isShowing());
        // The dialog sits at the bottom and shows the loading view until the looper is idled.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadView).getVisibility());

        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.loadView).getVisibility());
        // Text, call to action and cover come from the stub's sample Ad; the close icon dismisses
        // the dialog.
        assertEquals("A sample ad: try the new theme pack.", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("Install", ((TextView) dialog.findViewById(R.id.button_apply)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.ad_image)).getDrawable());
        dialog.findViewById(R.id.ad_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shuffleClosesOnErrorOrAfterFiveSecondsWithoutAd() throws Exception {
        Activity activity = launch(null);
        // Set before the click, because the stub copies sAnswer when the load starts.
        AdManager.sAnswer = AdManager.ERROR;
        Dialog failed = openShuffle(activity);
        shadowOf(getMainLooper()).idle();
        assertFalse(failed.isShowing());

        AdManager.sAnswer = AdManager.NONE;
        Dialog unanswered = openShuffle(activity);
        // With no answer the dialog waits out a five-second limit. It is still showing at 4900 ms
        // and is gone once another 100 ms pass, 5000 ms in all.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(unanswered.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(unanswered.isShowing());
    }
}
