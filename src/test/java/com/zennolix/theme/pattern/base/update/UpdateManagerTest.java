/*
 * Runs the configuration fetch against a local HttpServer that the app reaches as its HTTP proxy,
 * then checks what the fetch leaves in the update preferences. Each test sets body and triggers a
 * fetch, either by launching or by calling UpdateManager.getUpdateEntry directly. awaitFetch then
 * waits on the served counter and idles the main looper, so the answer is handled before the
 * asserts.
 */
package com.zennolix.theme.pattern.base.update;

import static android.os.Looper.getMainLooper;
import static com.zennolix.theme.pattern.base.update.UpdateEntry.KEY_SHOW_THEME_BANNER_AD;
import static com.zennolix.theme.pattern.base.update.UpdateEntry.KEY_SHOW_THEME_INTERSTITIAL_AD;
import static com.zennolix.theme.pattern.base.update.UpdateEntry.KEY_SHOW_THEME_SHUFFLE_AD;
import static com.zennolix.theme.pattern.base.update.UpdateEntry.SP_NAME_UPDATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zennolix.theme.pattern.base.Launcher;
import com.zennolix.theme.pattern.base.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The configuration fetch, through the app's own request queue, from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * The same preferences file the app writes its ad switches to.
     */
    private final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(SP_NAME_UPDATE, 0);
    private final AtomicInteger served = new AtomicInteger();
    /**
     * Volatile because the server's handler thread reads what the test thread last set.
     */
    private volatile String body;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v0/applock/configuration", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which HttpServer takes as no body; 0 would
            // mean a chunked body of unknown length.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // Counted only after the body is written, so awaitFetch does not stop waiting before
            // the reply has gone out.
            served.incrementAndGet();
        });
        server.start();
        // These system properties route plain http requests to this server's port, so the app's
        // request arrives here whatever host its URL names and is matched by path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the proxy keeps later tests from sending requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Waits for the server to answer (or the fetch to fail) and for the answer to be delivered. */
    private void awaitFetch(int before) throws Exception {
        // Up to 100 rounds of 50 ms, five seconds in all. A failed fetch never bumps the counter,
        // so it waits the whole time.
        for (int i = 0; i < 100 && served.get() == before; i++) {
            Thread.sleep(50);
        }
        // The extra 300 ms gives the answer time to be parsed and posted to the main looper before
        // idling runs it.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    private void fetch(String answer) throws Exception {
        body = answer;
        int before = served.get();
        UpdateManager.getUpdateEntry();
        awaitFetch(before);
    }

    @Test
    public void launchSavesSwitchesAndNextLaunchObeysThem() throws Exception {
        // All three switches are off, and the launch itself starts the fetch.
        body = "{\"show_theme_shuffle_ad\":false,\"show_theme_interstitial_ad\":false,\"show_theme_banner_ad\":false}";
        Launcher.launch(null);
        awaitFetch(0);
        assertFalse(saved.getBoolean(KEY_SHOW_THEME_SHUFFLE_AD, true));
        assertFalse(saved.getBoolean(KEY_SHOW_THEME_INTERSTITIAL_AD, true));
        assertFalse(saved.getBoolean(KEY_SHOW_THEME_BANNER_AD, true));

        // The next launch reads the saved switches: the shuffle button is invisible, the banner is
        // gone and empty, and no new dialog appears, so no interstitial was shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity next = Launcher.launch(null);
        assertEquals(View.INVISIBLE, next.findViewById(R.id.shuffle_button).getVisibility());
        ViewGroup banner = next.findViewById(R.id.theme_top_banner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void onlyWholeValidAnswersChangeSwitches() throws Exception {
        // A valid answer naming only the banner saves it as true and saves the two missing
        // switches as false.
        fetch("{\"show_theme_banner_ad\":true}");
        assertTrue(saved.getBoolean(KEY_SHOW_THEME_BANNER_AD, false));
        assertFalse(saved.getBoolean(KEY_SHOW_THEME_SHUFFLE_AD, true));
        assertFalse(saved.getBoolean(KEY_SHOW_THEME_INTERSTITIAL_AD, true));

        // A wrong type, an empty body and broken JSON are each rejected whole, so the banner stays
        // true.
        for (String invalid : new String[] {"{\"show_theme_banner_ad\":false,\"show_theme_shuffle_ad\":\"yes\"}", "", "{oops"}) {
            fetch(invalid);
            assertTrue(invalid, saved.getBoolean(KEY_SHOW_THEME_BANNER_AD, false));
        }
        // With the server stopped the fetch fails and the saved switch does not change.
        server.stop(0);
        fetch("{\"show_theme_banner_ad\":false}");
        assertTrue(saved.getBoolean(KEY_SHOW_THEME_BANNER_AD, false));
    }
}
