/*
 * Starts a local config server and routes HTTP through it as a proxy. It then runs the launcher
 * activity and the activity that one starts next, printing the visible texts of each. Between the
 * two it pumps the main looper so posted work and network callbacks can run. At the end it reports
 * the saved number and the count of stored profiles, which shows what the splash flow persisted.
 */
package zenberio.dating.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import configserver.ConfigServer;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.sharedpreference.TipPref;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app inside Robolectric as Android does, through the package's launch
 * intent, with the config server stand-in answering the splash screen's request. Prints each
 * screen it reaches with the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 is passed in and the bound port is read back from the server's address.
        int port = ConfigServer.start(0, new File("stubs/configserver/data")).getAddress().getPort();
        // These are the standard Java proxy properties, so HTTP requests that honor them reach the
        // local server instead of the real host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(screen);

        Intent next = null;
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds in all, idling the main
        // looper each round so the splash screen's queued work can start its next activity.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("The splash screen opened no other screen.");
            return;
        }
        print(Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        System.out.println("Saved number: " + TipPref.getNumber(context));
        System.out.println("Stored profiles: " + RealmController.with(RuntimeEnvironment.getApplication()).getChatModels().size());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Hidden or gone views and their whole subtrees are skipped, so only what the screen shows
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
