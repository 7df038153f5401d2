/*
 * Covers the paid custom-ringtones import on the ringtones list. This covers the promo card, the
 * billing result that unlocks it, the storage permission prompt that follows, and importing
 * through a stub documents provider over a temporary folder. setUp boots the device, reads the
 * app's preferences and registers the provider, and open reaches the list from the main screen's
 * fab. billing reads the BillingManager held in the activity's customNameDialog field by
 * reflection, and deliver feeds it a purchase result.
 */
package bridelix.ringlight;

import static bridelix.ringlight.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import app.billing.BillingManager;
import bridelix.ringlight.activities.AddRingtonesActivity;
import bridelix.ringlight.activities.RingtonesListActivity_;
import bridelix.ringlight.settings.AppPrefs;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.DocumentsStub;
import bridelix.ringlight.stubs.PushServerStub;

@RunWith(RobolectricTestRunner.class)
public class CustomRingtonesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        prefs = new AppPrefs(app);
        DocumentsStub.register(folder.getRoot());
    }

    private RingtonesListActivity_ open() throws Exception {
        Activity main = Ui.launch(app);
        main.findViewById(R.id.fab).performClick();
        return Ui.follow(main);
    }

    private static BillingManager billing(RingtonesListActivity_ list) throws Exception {
        // The field is declared on AddRingtonesActivity, and getDeclaredField does not see
        // inherited fields, so the lookup goes through that class rather than the generated
        // subclass.
        Field field = AddRingtonesActivity.class.getDeclaredField("customNameDialog");
        field.setAccessible(true);
        return (BillingManager) field.get(list);
    }

    /** What Play Billing hands the app's purchase listener. */
    private static void deliver(RingtonesListActivity_ list, int code, String product) throws Exception {
        billing(list).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(),
                product == null ? null : Collections.singletonList(new Purchase(
                        "{\"productId\":\"" + product + "\",\"purchaseToken\":\"token\"}", "signature")));
        idle();
    }

    @Test
    public void unpaidTheCardShowsAndNothingUnlocks() throws Exception {
        RingtonesListActivity_ list = open();
        View card = list.findViewById(R.id.customRingtonesCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        list.findViewById(R.id.browseImage).performClick();
        // While locked, browsing starts a billing client instead of the scanner dialog.
        assertNotNull(BillingManager.getBillingClient(billing(list)));
        list.findViewById(R.id.IWantTv).performClick();
        idle();
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(prefs.customRingPref().get());
        assertNull(Ui.onTop(R.id.scanfileTv, null));
        assertNull(shadowOf(list).getLastRequestedPermission());
        // The card shows again on a new list; gotItTv, reached through the card's parent, hides it
        // as well.
        card = open().findViewById(R.id.customRingtonesCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        ((View) card.getParent()).findViewById(R.id.gotItTv).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void aPurchaseUnlocksTheImportAndTellsThePushServer() throws Exception {
        PushServerStub push = PushServerStub.start();
        try {
            RingtonesListActivity_ list = open();
            // Code 0 is OK in Play Billing, yet a purchase of another product must leave the
            // import locked.
            deliver(list, 0, "another_product");
            assertFalse(prefs.customRingPref().get());
            deliver(list, 0, "custom_ringtones");
            assertTrue(prefs.customRingPref().get());
            // The push is sent in the background, so the test allows up to 50 idle rounds for it
            // to arrive.
            for (int i = 0; i < 50 && push.received().isEmpty(); i++) {
                idle();
            }
            // The server receives exactly one JSON body naming the app's package.
            assertEquals(Arrays.asList("{\"appName\":\"bridelix.ringlight\"}"), push.received());
            ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            // A denial, -1, under request code 777 must not trigger a new request or open the
            // scanner; assertSame shows the last request is unchanged.
            list.onRequestPermissionsResult(777, asked.requestedPermissions, new int[]{-1});
            assertSame(asked, shadowOf(list).getLastRequestedPermission());
            assertNull(Ui.onTop(R.id.scanfileTv, null));
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Once the permission is granted and reported as 0, the scanner dialog opens.
            list.onRequestPermissionsResult(777, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
            idle();
            assertNotNull(Ui.onTop(R.id.scanfileTv, null));
            prefs.customRingPref().put(false);
            // Code 7, ITEM_ALREADY_OWNED in Play Billing, with no purchase list still unlocks the
            // import again.
            deliver(open(), 7, null);
            assertTrue(prefs.customRingPref().get());
        } finally {
            push.stop();
        }
    }

    /** Browses, picks the source in the scanner dialog and answers the system picker with the URI. */
    private static void pick(RingtonesListActivity_ list, int source, Uri picked) throws Exception {
        list.findViewById(R.id.browseImage).performClick();
        idle();
        Ui.onTop(source, null).performClick();
        // The picker started for a result is answered directly with RESULT_OK and the chosen URI
        // as its data.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        idle();
    }

    @Test
    public void importedFilesAndFoldersComeFirstInTheirOwnColour() throws Exception {
        prefs.customRingPref().put(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tree holds one.mp3 at the top, music with two audio files and readme.txt, and docs
        // with only notes.txt.
        folder.newFile("one.mp3");
        folder.newFolder("music");
        folder.newFile("music/two.mp3");
        folder.newFile("music/three.ogg");
        folder.newFile("music/readme.txt");
        folder.newFolder("docs");
        folder.newFile("docs/notes.txt");
        RingtonesListActivity_ list = open();
        assertEquals(View.GONE, list.findViewById(R.id.customRingtonesCard).getVisibility());
        pick(list, R.id.scanfileTv, DocumentsStub.fileUri("one.mp3"));
        assertNotNull(Ui.shows(list.getWindow().getDecorView(), "Ringtones added"));
        pick(list, R.id.scanfolderTv, DocumentsStub.treeUri("music"));
        RecyclerView rows = list.findViewById(R.id.addRingtonesRecycler);
        int custom = app.getColor(R.color.playlist_3);
        // one.mp3, two.mp3 and three.ogg make three imported rows, drawn in playlist_3 at the top
        // ahead of the stock Andromeda.
        for (int i = 0; i < 3; i++) {
            assertEquals(custom, ((TextView) rows.getChildAt(i).findViewById(R.id.ringtoneNameTv)).getCurrentTextColor());
        }
        assertEquals("Andromeda", Ui.text(rows.getChildAt(3), R.id.ringtoneNameTv));
        File copies = new File(app.getExternalFilesDir(null), "customRingtones");
        // Three copies land in customRingtones under the external files dir, so readme.txt is not
        // copied.
        assertEquals(3, copies.list().length);
        pick(list, R.id.scanfolderTv, DocumentsStub.treeUri("docs"));
        // A folder with no audio shows the format message and adds no copies.
        assertNotNull(Ui.shows(list.getWindow().getDecorView(), "Format not valid"));
        assertEquals(3, copies.list().length);
    }
}
