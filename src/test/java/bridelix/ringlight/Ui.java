/*
 * Test helpers that act on the app's screens as a user would. Every activity opened here is kept
 * with its Robolectric controller in a shared map, so follow and back can drive lifecycles the way
 * Android does. Because launch clears that map, it must begin each flow. Most steps end in idle,
 * which gives work on other threads time to post its results back to the main looper.
 */
package bridelix.ringlight;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridelix.ringlight.activities.MainActivity_;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.ringtone.DefaultFileStorage;
import bridelix.ringlight.ringtone.RingtoneService;
import bridelix.ringlight.ringtone.RingtoneServiceTest;

/** What a user does on the screens, for the tests: waits, taps, follows the app to its next screen. */
public final class Ui {
    /**
     * Maps each open activity to its controller. Only activities opened through open are present,
     * and back removes the closing one.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> SCREENS = new HashMap<>();
    private Ui() {
    }

    /** Lets background work finish while the main looper runs. */
    public static void idle() throws InterruptedException {
        // Forty rounds of a 20 ms sleep plus 20 ms of looper time give about 800 ms of wall time
        // per call.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Saves playlists as the app does, once its store exists: name, then the media store ids of its songs. */
    public static RingtoneService save(Application app, Object... nameThenIds) throws InterruptedException {
        RingtoneService service = AlarmRingtoneService.create(app);
        // Playlists are added only once ringtones.json exists, waiting at most ten idle rounds;
        // after that the adds go ahead anyway.
        for (int i = 0; i < 10 && !new File(app.getFilesDir(), "ringtones.json").exists(); i++) {
            idle();
        }
        // Arguments come in pairs of a name and then an int array, for example "Work", {1, 2},
        // "Home", {3} adds two playlists. An odd count throws ArrayIndexOutOfBounds and a wrong
        // type throws ClassCastException.
        for (int i = 0; i < nameThenIds.length; i += 2) {
            service.addRingtoneToMap(RingtoneServiceTest.songs((int[]) nameThenIds[i + 1]), (String) nameThenIds[i]).blockingGet();
        }
        return service;
    }

    public static Playlist playlist(RingtoneService service, String name) {
        // The first playlist with exactly that name is returned; get throws if none matches.
        return service.getPlaylists().blockingGet().stream().filter(p -> p.getName().equals(name)).findFirst().get();
    }

    /** Ties a saved playlist to an app as the app-list screen does. */
    public static void link(Application app, RingtoneService service, String pkg, String name) {
        // An empty map is saved under the package's json file first, and only then are the
        // playlist's songs written for that package; blockingGet waits for both.
        DefaultFileStorage.create(app).saveObject(pkg + ".json", new HashMap<>()).flatMap(saved ->
                service.saveRingtoneToFile(playlist(service, name).getSongs(), name, pkg)).blockingGet();
    }

    private static <T extends Activity> T open(ActivityController<T> screen) throws InterruptedException {
        // setup creates, starts, resumes and shows the activity, and the controller is stored
        // under the activity it built.
        SCREENS.put(screen.setup().get(), screen);
        idle();
        return screen.get();
    }

    /** Opens the app by its launcher intent. */
    public static MainActivity_ launch(Application app) throws InterruptedException {
        SCREENS.clear();
        return open(Robolectric.buildActivity(MainActivity_.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** Opens the screen that an activity of this app just started; the one below stops. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // A started-for-result intent is preferred, and otherwise the plain next started one is
        // used. Reading either takes it off the shadow's queue.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = forResult != null ? forResult.intent : shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // The screen below is paused and stopped before the new one opens. If from was not opened
        // through this class, get returns null and this line throws.
        SCREENS.get(from).pause().stop();
        // The class comes from the intent's component, so an intent with no component, such as a
        // system page, fails here.
        return (T) open(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent));
    }

    /** Closes a screen and goes back to the one below it, handing on its result as Android does. */
    public static void back(Activity closing, Activity below) throws InterruptedException {
        // The order follows Android: the closing screen pauses; the one below restarts, receives
        // the result and resumes; only then is the closing one stopped and destroyed.
        SCREENS.get(closing).pause();
        SCREENS.get(below).restart();
        shadowOf(below).receiveResult(closing.getIntent(), shadowOf(closing).getResultCode(),
                shadowOf(closing).getResultIntent());
        SCREENS.get(below).resume();
        SCREENS.remove(closing).stop().destroy();
        idle();
    }

    /** The next activity the given one started: its class name, or action and data for a system page. */
    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Throws if nothing was started. A system page reads as action and data, for example
        // "…ACTION_NOTIFICATION_LISTENER_SETTINGS null".
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getData();
    }

    /** The text of a TextView inside a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The visible text view under view showing the text, or null. */
    public static TextView shows(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shows(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The topmost window's view with the id, or with the text when id is 0. */
    public static View onTop(int id, String text) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are scanned from the last one added, so a popup or dialog above the activity is
        // searched first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = id != 0 ? roots.get(i).findViewById(id) : shows(roots.get(i), text);
            if (found != null && roots.get(i).isShown()) {
                return found;
            }
        }
        return null;
    }

    /** Opens a card's options menu and picks the item with the title. */
    public static void menu(RecyclerView grid, String card, String item) throws InterruptedException {
        row(grid, card).findViewById(R.id.playlistOptions).performClick();
        idle();
        View title = onTop(0, item);
        assertNotNull("no menu item " + item, title);
        View entry = title;
        // Item clicks go through the ListView, so the search climbs from the matched text to the
        // row that is a direct child of the list. A title outside any ListView climbs past the top
        // view, and the cast throws.
        while (!(entry.getParent() instanceof ListView)) {
            entry = (View) entry.getParent();
        }
        ListView list = (ListView) entry.getParent();
        list.performItemClick(entry, list.getPositionForView(entry), 0);
        idle();
    }
}
