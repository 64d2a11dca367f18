/*
 * Robolectric tests of the home activity. Each test registers two extra launcher apps, may seed
 * picks straight into the database, then starts home through the package's launch intent. It reads
 * the gallery back as package names, and calls pause and resume on the controller to make home
 * reload. Delayed actions are checked by idling the main looper to one millisecond before the
 * expected moment and then to the moment itself.
 */
package com.cylarex.gamelauncher0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;

import com.cylarex.gamelauncher0.util.DatabaseHandler;
import com.cylarex.gamelauncher0.util.GamesEscolhidos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {
    /**
     * Two installed apps that give the chooser grid entries besides this app and give a tap a real
     * component to start.
     */
    private static final ComponentName ALPHA = new ComponentName("com.example.alpha", "com.example.alpha.Main");
    private static final ComponentName BETA = new ComponentName("com.example.beta", "com.example.beta.Play");

    /**
     * Kept so a test can pause and resume the same activity, which is how a stored change reaches
     * the gallery.
     */
    private ActivityController<FullscreenActivity> home;
    private Gallery gallery;

    @Before
    public void installOtherLaunchers() {
        // The MAIN plus LAUNCHER filter is what puts an app in the chooser's list, as the check on
        // the chooser's entries shows.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (ComponentName app : new ComponentName[]{ALPHA, BETA}) {
            // The activity is registered before its filter so the filter has an activity to attach
            // to.
            packages.addActivityIfNotPresent(app);
            packages.addIntentFilterForActivity(app, launcher);
        }
    }

    /**
     * Writes a row with id 0 directly, skipping the UI, so a test can set up picks or change them
     * while home is paused.
     */
    private void store(String name) {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addGameEscolhido(new GamesEscolhidos(name));
    }

    /** Starts the app the way a launcher does: through its launch intent. */
    private FullscreenActivity startHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest's launcher entry stops pointing at the home activity.
        assertEquals(FullscreenActivity.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(FullscreenActivity.class, launch).setup();
        // Looked up once; pause and resume keep the same activity, so this reference stays valid.
        gallery = home.get().findViewById(R.id.galleryGamesEscolhidos);
        return home.get();
    }

    private static long duration(FullscreenActivity activity, int animation) {
        return AnimationUtils.loadAnimation(activity, animation).getDuration();
    }

    private static Menu optionsMenu(FullscreenActivity activity) {
        // A fake menu, so that items can be found by id and passed back to onOptionsItemSelected.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        return menu;
    }

    private static List<String> packages(AdapterView<?> view) {
        List<String> packages = new ArrayList<>();
        for (int position = 0; position < view.getCount(); position++) {
            // Every adapter item must be a ResolveInfo, or the cast throws and the test fails.
            packages.add(((ResolveInfo) view.getItemAtPosition(position)).activityInfo.packageName);
        }
        return packages;
    }

    private List<String> shown() {
        return packages(gallery);
    }

    @Test
    public void homeShowsOnlyStoredGamesOnStartAndOnReturn() {
        startHome();
        assertEquals(List.of(), shown());

        // Stored in upper case, yet it shows as the installed package's own name, so stored names
        // are matched to installed apps regardless of case.
        store("COM.EXAMPLE.BETA");
        home.pause().resume();
        assertEquals(List.of("com.example.beta"), shown());
    }

    @Test
    public void pickingAGameStoresItAndShowsItAtHome() {
        FullscreenActivity activity = startHome();
        assertTrue(activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.adicionar_game)));
        assertEquals("Loading all apps...", ShadowToast.getTextOfLatestToast());

        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(EscolherGameGridActivity.class.getName(), grid.getComponent().getClassName());
        EscolherGameGridActivity chooser = Robolectric.buildActivity(EscolherGameGridActivity.class, grid).setup().get();
        assertEquals("Choose a new game...", ShadowToast.getTextOfLatestToast());
        GridView view = chooser.findViewById(R.id.gridEscolherGame);
        List<String> entries = packages(view);
        // This app's own package is among the choices too.
        assertTrue(entries.containsAll(List.of("com.example.alpha", "com.example.beta", "com.cylarex.gamelauncher0")));

        int alpha = entries.indexOf("com.example.alpha");
        view.performItemClick(view.getAdapter().getView(alpha, null, view), alpha, alpha);
        Intent back = shadowOf(chooser).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), back.getComponent().getClassName());
        // Only the reorder flag is set, so the existing home comes forward instead of a new
        // instance starting.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());

        home.pause().resume();
        assertEquals(List.of("com.example.alpha"), shown());
    }

    @Test
    public void tapLaunchesThatEntryOnceTheAnimationHasPlayed() {
        store("com.example.alpha");
        store("com.example.beta");
        FullscreenActivity activity = startHome();
        assertEquals(List.of("com.example.alpha", "com.example.beta"), shown());

        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        assertEquals("Loading app...", ShadowToast.getTextOfLatestToast());
        // The launch waits for the scale animation plus 500 ms. With a 300 ms animation, nothing
        // has started at 799 ms and the start comes at 800 ms.
        ShadowLooper.idleMainLooper(duration(activity, R.anim.scale_button_animation) + 499, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // Position 1 is BETA because the gallery keeps storage order.
        assertEquals(BETA, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void longPressRemovesEveryPickOfThatGame() {
        store("com.example.alpha");
        store("com.example.beta");
        store("com.example.beta");
        FullscreenActivity activity = startHome();

        // Three rows but two gallery entries, because the second beta row is not shown twice.
        int beta = shown().indexOf("com.example.beta");
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getAdapter().getView(beta, null, gallery), beta, beta);
        assertEquals("Deleting app...", ShadowToast.getTextOfLatestToast());
        // The rows are deleted at once, while the gallery only refreshes after the rotate
        // animation plus 400 ms.
        assertEquals(1, new DatabaseHandler(RuntimeEnvironment.getApplication()).getGamesEscolhidosCount());
        ShadowLooper.idleMainLooper(duration(activity, R.anim.rotate_button_animation) + 399, TimeUnit.MILLISECONDS);
        assertEquals(List.of("com.example.alpha", "com.example.beta"), shown());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("com.example.alpha"), shown());
    }

    @Test
    public void helpDialogClosesOnOkOnly() {
        FullscreenActivity activity = startHome();
        assertTrue(activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.help)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Help", shadowOf(dialog).getTitle().toString());
        assertEquals("- Tap and hold the icon to remove!\n\nThanks for using my app!", shadowOf(dialog).getMessage().toString());

        // Back leaves the dialog open, so only the OK button closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismiss is posted to the main looper, so it must run before isShowing turns false.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
