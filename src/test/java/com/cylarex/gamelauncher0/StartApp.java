/*
 * Starts the app once inside Robolectric's environment and prints a summary of the first screen.
 * main runs the nested test class through JUnitCore, because only the Robolectric runner supplies
 * an Android runtime. Any failure's trace goes to stderr, and the exit code is 0 on success and 1
 * otherwise.
 */
package com.cylarex.gamelauncher0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's start, no test: Robolectric stands in for the phone's launcher. It asks the package
 * manager for this package's launch intent, starts the activity that the intent names and prints
 * what that first screen shows.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread outlives the run: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void launch() throws ClassNotFoundException {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from whatever the launch intent names; if it is not an Activity,
            // asSubclass throws and the run exits with 1.
            Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(first, launch).setup().get();
            System.out.println("Started " + launch.getComponent().flattenToShortString());
            System.out.println("Title: " + activity.getTitle());
            // If the started activity lacks this gallery, getCount throws and the run fails.
            Gallery gallery = activity.findViewById(R.id.galleryGamesEscolhidos);
            System.out.println("Games in the gallery: " + gallery.getCount());
            Menu menu = new RoboMenu(activity);
            // The return value is ignored; with no items the loop prints nothing.
            activity.onCreateOptionsMenu(menu);
            for (int item = 0; item < menu.size(); item++) {
                System.out.println("Menu: " + menu.getItem(item).getTitle());
            }
        }
    }
}
