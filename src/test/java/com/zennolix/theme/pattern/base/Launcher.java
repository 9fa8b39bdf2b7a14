/*
 * Starts the app through the launcher entry of its own manifest, with optional extras. The start
 * test then polls the update preferences while idling the main looper until the banner switch is
 * saved. After that it lists the app's views and renders the window to a bitmap. The other tests
 * use launch too, so its intent and setup shape every activity they check.
 */
package com.zennolix.theme.pattern.base;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.theme.pattern.base.update.UpdateEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the app as its launcher does, lets the configuration fetch finish, then prints
 * the screen and the saved ad switches and writes target/screen.png. Run through the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** Starts the launcher activity of the installed app from its launcher intent. */
    public static Activity launch(Intent extras) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The activity comes from the manifest's launcher entry, so no activity class is named
        // here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // asSubclass fails at once if the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(null);
        // Up to 30 rounds of 100 ms, about three seconds. The loop stops as soon as the banner
        // switch is stored; otherwise whatever is shown by then is captured.
        for (int i = 0; i < 30 && !activity.getSharedPreferences(UpdateEntry.SP_NAME_UPDATE, 0).contains(UpdateEntry.KEY_SHOW_THEME_BANNER_AD); i++) {
            Thread.sleep(100);
            // Runs what has been posted to the main looper, which is where the fetch's answer is
            // handled.
            shadowOf(getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        System.out.println("saved ad switches: " + activity.getSharedPreferences(UpdateEntry.SP_NAME_UPDATE, 0).getAll());
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(View view) {
        // Ids above 0x7f000000 lie in the app's own resource package, so framework views are left
        // out of the listing.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE" : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " " + view.getClass().getSimpleName() + " " + visibility + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
