/*
 * Runs the app under Robolectric as a scripted walk. start seeds playlists, opens the launcher
 * activity, then passes each step to step, which acts on the screen and calls follow. follow keeps
 * a hand-held back stack in line with what Robolectric recorded as started or finished. show draws
 * the windows from windows() into a bitmap and prints their texts(); find and click locate and
 * press views for the steps. The stack and requestCodes are pushed and popped in pairs, and
 * players, heard, files and shot carry what was already reported from one screen to the next.
 */
package bridelix.ringlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import bridelix.ringlight.activities.MainActivity_;
import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.MediaStoreStub;

/**
 * Starts the app as Android would, walks the steps of -Dsteps, and prints each screen and saves
 * it as target/screen-N.png, with the ringtones that started playing and the app's files when they
 * change. Leaked-cursor reports (CloseGuard) are off to keep the output readable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    /**
     * Activity controllers with the top of the app's back stack first; each entry has a matching
     * entry in requestCodes.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The request code each stacked activity was opened with, or -1 when it was not started for a
     * result; follow uses it to decide whether the activity below gets a result.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;
    /**
     * The sorted listing of the files dir as last printed. It starts as the text of an empty
     * array, so an empty dir is never reported.
     */
    private String files = "[]";
    private int shot;
    /**
     * How many entries of players were already reported; show checks only the players after this
     * index.
     */
    private int heard;

    /** Boots the device, saves the asked playlists, launches the app and walks the steps. */
    @Test
    public void start() throws Exception {
        CloseGuard.setEnabled(false);
        // Deletes screenshots from an earlier run so every screen-N.png matches this walk's
        // output.
        for (File old : new File("target").listFiles((dir, name) -> name.matches("screen-\\d+\\.png"))) {
            old.delete();
        }
        app = Device.boot();
        // Registered before anything plays, so every player the app creates is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Comma-separated playlist names: -Dplaylists=Work,Home saves two playlists, each holding
        // the first two stub songs.
        String names = System.getProperty("playlists", "");
        if (!names.isEmpty()) {
            AlarmRingtoneService service = AlarmRingtoneService.create(app);
            // Allows up to 10 idle rounds, about 8 s of sleep, for the service to write
            // ringtones.json before playlists are added to it.
            for (int i = 0; i < 10 && !new File(app.getFilesDir(), "ringtones.json").exists(); i++) {
                idle();
            }
            for (String name : names.split(",")) {
                ArrayList<Ringtone2> songs = new ArrayList<>(List.of(
                        new Ringtone2(MediaStoreStub.TITLES[0], MediaStoreStub.uri(1)),
                        new Ringtone2(MediaStoreStub.TITLES[1], MediaStoreStub.uri(2))));
                // blockingGet waits for each save, so the playlists exist before the app launches.
                service.addRingtoneToMap(songs, name.trim()).blockingGet();
            }
        }
        // The launcher activity is opened with request code -1, so finishing it delivers no
        // result.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        show("launch", "");
        // Steps are split on semicolons with any surrounding whitespace: "tap:fab; back" gives
        // tap:fab and back. Blank steps are skipped.
        for (String step : System.getProperty("steps", "").trim().split("\\s*;\\s*")) {
            if (!step.isEmpty()) {
                String asks = step(step);
                // An empty stack means the last activity finished, so there is no screen to show
                // and the walk ends.
                if (stack.isEmpty()) {
                    System.out.println("== " + shot + " " + step + ": the app closed");
                    return;
                }
                show(step, asks);
            }
        }
    }

    /** Lets background work finish and the main looper, with its animations, settle. */
    private static void idle() throws InterruptedException {
        // Runs 40 rounds of 20 ms. The sleep lets worker threads run, and idleFor moves the paused
        // main looper's clock forward by the same amount, about 0.8 s per call.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void open(Intent intent, int requestCode) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        stack.push(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup());
        requestCodes.push(requestCode);
        idle();
    }

    private String step(String step) throws Exception {
        // The verb is everything before the first colon. For back, with no colon, the verb is the
        // whole step, and clamping the substring start to the length leaves arg empty.
        String verb = step.replaceAll(":.*", "");
        String arg = step.substring(Math.min(step.length(), verb.length() + 1));
        // Both are read before acting, so back closes the dialog or popup that was showing when
        // the step began.
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (verb.equals("tap")) {
            // tap:name@row looks for name, an id name or a visible text, only inside the list row
            // whose texts include row.
            String[] at = arg.split("@", 2);
            click(find(step, at[0], at.length > 1 ? at[1] : null, null));
        } else if (verb.equals("tick")) {
            // tick:row clicks the first visible CheckBox inside the row showing that text.
            find(step, null, arg, CheckBox.class).performClick();
        } else if (verb.equals("type")) {
            ((EditText) find(step, null, null, EditText.class)).setText(arg);
        } else if (step.equals("back") && dialog != null && dialog.isShowing()) {
            // Back closes a showing dialog first, then a popup, and reaches the activity only when
            // neither is shown.
            dialog.cancel();
        } else if (step.equals("back") && popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (step.equals("back")) {
            top().onBackPressed();
        } else if (step.equals("grant:notifications")) {
            Device.grantNotificationAccess();
        } else if (step.equals("grant:write_settings")) {
            Device.grantWriteSettings();
        } else if (verb.equals("notify")) {
            Device.postNotification(arg);
        } else {
            throw new AssertionError("unknown step, walk stopped at: " + step);
        }
        idle();
        // After the step's effects settle, follow brings the stack in line with any activity the
        // step started or finished.
        return follow();
    }

    /** Opens an activity the step started in this app, or names the system page; pops a finished one. */
    private String follow() throws Exception {
        Activity current = top();
        IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A for-result start takes precedence over a plain one, so its request code goes with the
        // intent into open.
        started = forResult != null ? forResult.intent : started;
        String asks = "";
        // Only this app's activities are built and stacked; the one below is paused and stopped
        // first, as in a real back stack.
        if (started != null && started.getComponent() != null
                && started.getComponent().getPackageName().equals(app.getPackageName())) {
            stack.peek().pause().stop();
            open(started, forResult != null ? forResult.requestCode : -1);
        } else if (started != null) {
            // Intents for other components, such as settings pages, are only described, for
            // example "asks for system page:
            // android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS".
            String data = started.getData() != null ? " " + started.getData() : "";
            asks = "asks for system page: " + started.getAction() + data + "\n";
        }
        if (current.isFinishing()) {
            stack.pop().pause().stop().destroy();
            int requestCode = requestCodes.pop();
            if (!stack.isEmpty()) {
                // The activity below is restarted, gets the result if it asked for one, and only
                // then resumes, so the result arrives before onResume.
                stack.peek().restart();
                if (requestCode >= 0) {
                    shadowOf(top()).receiveResult(current.getIntent(), shadowOf(current).getResultCode(),
                            shadowOf(current).getResultIntent());
                }
                stack.peek().resume();
                idle();
            }
        }
        return asks;
    }

    /** The current activity's window and the dialogs and popups it shows, bottom first. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context owner = root.getContext();
            // Unwraps context wrappers until an Activity or a plain context is reached, so a
            // window built on a wrapped activity context still counts as the activity's.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            boolean mine = owner == top() || root == top().getWindow().getDecorView();
            if (mine && root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        // Sorting by window type puts the activity's base window first, then dialogs, then
        // sub-windows such as popups. List.sort is stable, so equal types keep the window
        // manager's order.
        shown.sort(Comparator.comparingInt(root -> ((LayoutParams) root.getLayoutParams()).type));
        return shown;
    }

    /** Finds, topmost window first, a view of a type or by id name or text, inside the row showing row if given. */
    private View find(String step, String name, String row, Class<? extends View> type) {
        // getIdentifier gives 0 for an unknown id name, and id 0 is never matched below, so name
        // is then matched as text only.
        int id = name == null ? 0 : app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> shown = windows();
        // Searching from the last, topmost window means a dialog's view wins over a view with the
        // same id behind it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View found = find(shown.get(i), name, id, row, type);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("not found on screen, walk stopped at: " + step);
    }

    private static View find(View view, String name, int id, String row, Class<? extends View> type) {
        // Hidden subtrees are skipped whole, so their views are never found or clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Nothing matches until the row constraint is cleared. After that, a given type wins;
        // otherwise the id, or a TextView whose text equals name, matches.
        if (row == null && (type != null ? type.isInstance(view) : id != 0 && view.getId() == id
                || view instanceof TextView && name.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Entering a RecyclerView child whose texts include row clears the constraint for that
            // subtree. Other rows keep it set, so they cannot match.
            boolean inRow = view instanceof RecyclerView && row != null && texts(child).contains(row);
            View found = find(child, name, id, inRow ? null : row, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks a view's row in an AdapterView, or the view or its nearest ancestor with a click listener. */
    private static void click(View view) {
        // If any ancestor sits directly in an AdapterView, an item click is sent for that row,
        // since those clicks go through the list rather than the row.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Otherwise the click climbs to the nearest view with its own click listener, for example
        // from a label to its clickable card; if there is none, the root is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible texts of a view tree in tree order (EditText hints in brackets), a RecyclerView row a line. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Each RecyclerView child becomes one indented line, marked [x] or [ ] by its first
            // CheckBox or [row] without one, with its texts joined, for example "  [x] Beacon".
            if (view instanceof RecyclerView) {
                View box = find(child, null, 0, null, CheckBox.class);
                String mark = box == null ? "[row] " : ((CheckBox) box).isChecked() ? "[x] " : "[ ] ";
                out.add("  " + mark + String.join(" | ", texts(child)));
            } else {
                out.addAll(texts(child));
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText contributes its hint in brackets; other empty TextViews add
            // nothing.
            boolean hint = text.length() == 0 && view instanceof EditText && text.getHint() != null;
            if (hint || text.length() > 0) {
                out.add(hint ? "[" + text.getHint() + "]" : text.getText().toString());
            }
        }
        return out;
    }

    /** Prints the screen's windows and draws them into the next PNG. */
    private void show(String step, String asks) throws Exception {
        StringBuilder out = new StringBuilder("== " + shot + " " + step + ": ");
        out.append(top().getClass().getSimpleName()).append('\n');
        View decor = top().getWindow().getDecorView();
        // The canvas is sized to the activity's decor view, and every window is drawn onto it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            LayoutParams params = (LayoutParams) root.getLayoutParams();
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != decor) {
                // Types below FIRST_SUB_WINDOW count as dialogs and the rest as popups; the decor
                // itself was excluded just above.
                boolean dialog = params.type < LayoutParams.FIRST_SUB_WINDOW;
                out.append(dialog ? "-- dialog --\n" : "-- popup --\n");
                if ((params.flags & LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // A dim-behind window darkens what is already drawn: a dimAmount of 0.6 gives
                    // alpha 153.
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                if (dialog) {
                    // Dialogs are centred, so a 300 px wide dialog on the 1233 px bitmap lands at
                    // x 466. Popups keep their on-screen location.
                    at[0] = (bitmap.getWidth() - root.getWidth()) / 2;
                    at[1] = (bitmap.getHeight() - root.getHeight()) / 2;
                }
            }
            texts(root).forEach(line -> out.append(line).append('\n'));
            // save and restore stop one window's offset from shifting the next.
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        for (ShadowMediaPlayer player : players.subList(heard, players.size())) {
            // A player is reported only while it is still started, by matching its data source
            // against stub URIs 1 to TITLES.length and printing the title.
            for (int i = 1; player.getState() == ShadowMediaPlayer.State.STARTED && i <= MediaStoreStub.TITLES.length; i++) {
                if (player.getDataSource().equals(DataSource.toDataSource(app, MediaStoreStub.uri(i)))) {
                    out.append("playing: ").append(MediaStoreStub.TITLES[i - 1]).append('\n');
                }
            }
        }
        heard = players.size();
        String[] names = app.getFilesDir().list();
        // File listing order is unspecified, so the names are sorted before being compared with
        // the last printed listing.
        Arrays.sort(names);
        if (!Arrays.toString(names).equals(files)) {
            files = Arrays.toString(names);
            out.append("app files: ").append(files).append('\n');
        }
        System.out.print(out + asks);
        // shot++ names this file and numbers the next screen.
        try (FileOutputStream png = new FileOutputStream("target/screen-" + shot++ + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
