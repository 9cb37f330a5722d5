/*
 * Tests the main screen: its four category groups, counts read from DeviceProvider tables, the
 * check toggle, the clean flow with its confirm and progress dialogs, and the hand-off of the
 * default SMS app. Each test optionally registers providers, starts MainActivity through start(),
 * sets checks directly on the adapter's items by id and taps the clean button through clean().
 * Because start() replaces the activity field, tests that call it twice check what the app kept
 * between starts, such as saved checks and the once-only dialog. settle runs after each step so
 * loader threads and posted UI work have finished before the assertions.
 */
package com.melvidex.historycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvidex.historycleaner.activity.MainActivity;
import com.melvidex.historycleaner.adapter.MenuItem2;
import com.melvidex.historycleaner.dialogs.DownloadAppDialogFragment;
import com.melvidex.historycleaner.widget.FloatingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set only by registerProviders; tests that skip it leave these authorities without any
     * provider answering.
     */
    DeviceProvider calls, sms, mms, contacts;
    /**
     * Replaced on each start(), so item, row and the other helpers read from the latest instance.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        // The clean task's background work runs at execute(); its results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void registerProviders() {
        calls = DeviceProvider.register("call_log");
        sms = DeviceProvider.register("sms");
        mms = DeviceProvider.register("mms");
        contacts = DeviceProvider.register("com.android.contacts");
    }

    private MainActivity start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceProvider.settle();
        return activity;
    }

    private MenuItem2 item(int id) {
        // The lookup goes by item id across all groups, so ids such as 1, 5 or 12 stay valid
        // whatever position the item takes.
        for (java.util.ArrayList<MenuItem2> group : activity.adapter.childItems)
            for (MenuItem2 item : group) if (item.id == id) return item;
        throw new AssertionError("no item " + id);
    }

    private View row(int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.listView1);
        // Passing null as convertView inflates a fresh row, so a later call reflects the latest
        // checked state.
        return activity.adapter.getChildView(group, child, false, null, list);
    }

    private String title(int group, int child) {
        return ((TextView) row(group, child).findViewById(R.id.titleTextView)).getText().toString();
    }

    private int checkIcon(int group, int child) {
        ImageView check = row(group, child).findViewById(R.id.checkImageView);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    private FloatingButton cleanButton() {
        ViewGroup frame = activity.findViewById(R.id.fmLayout);
        // The clean button is the last child of the frame layout, so it is found by position
        // rather than by id.
        return (FloatingButton) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Taps the clean button and answers the confirm dialog. */
    private void clean(int button) throws InterruptedException {
        cleanButton().performClick();
        // settle lets loading finish and runs posted UI work, so the confirm dialog is showing
        // before it is read.
        DeviceProvider.settle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(button).performClick();
        DeviceProvider.settle();
    }

    @Test
    public void startsWithFourCategoryGroups() throws InterruptedException {
        start();
        // The manifest's application class is expected to be MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ExpandableListView list = activity.findViewById(R.id.listView1);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // Group sizes 2, 4, 4 and 6 make 16 rows; with the 4 group headers that gives the 20
        // entries checked in the toggle test.
        int[] items = {2, 4, 4, 6};
        for (int group = 0; group < 4; group++)
            assertEquals(items[group], list.getExpandableListAdapter().getChildrenCount(group));
        // No provider answers here: every title stays bare.
        assertEquals("Outgoing calls", title(1, 1));
        assertEquals("Sent messages", title(2, 0));
    }

    @Test
    public void countsComeFromTheProviders() throws InterruptedException {
        registerProviders();
        DeviceProvider browser = DeviceProvider.register("browser");
        // Two type 2 calls and one type 1 call give Outgoing 2, Incoming 1 and Missed 0.
        calls.add("calls", "type", 2);
        calls.add("calls", "type", 2);
        calls.add("calls", "type", 1);
        // Sent messages count the SMS sent row and the MMS sent row together, giving 2.
        sms.add("sent");
        mms.add("sent");
        sms.add("inbox");
        mms.add("drafts");
        sms.add("failed");
        mms.add("failed");
        // Of the two browser rows, only the one with bookmark 0 counts toward history, giving 1.
        browser.add("bookmarks", "bookmark", 0);
        browser.add("bookmarks", "bookmark", 1);
        start();
        assertEquals("Browser history (1)", title(0, 0));
        assertEquals("Outgoing calls (2)", title(1, 1));
        assertEquals("Incoming calls (1)", title(1, 2));
        assertEquals("Missed calls (0)", title(1, 3));
        assertEquals("Sent messages (2)", title(2, 0));
        assertEquals("Received messages (1)", title(2, 1));
        assertEquals("Draft messages (1)", title(2, 2));
        assertEquals("Failed messages (1)", title(2, 3));
        // Frequently called carries no count in its title.
        assertEquals("Frequently called", title(1, 0));
    }

    @Test
    public void tappingARowTogglesItsCheck() throws InterruptedException {
        start();
        ExpandableListView list = activity.findViewById(R.id.listView1);
        assertEquals(R.drawable.uncheck, checkIcon(0, 0));
        row(0, 0).performClick();
        assertTrue(item(1).checked);
        assertEquals(R.drawable.check, checkIcon(0, 0));
        // The list keeps its 4 groups and 16 rows while it redraws.
        assertEquals(20, list.getCount());
        row(0, 0).performClick();
        assertFalse(item(1).checked);
        assertEquals(R.drawable.uncheck, checkIcon(0, 0));
    }

    @Test
    public void lastGroupRowsOpenTheirScreenOrToggleWhereNoneOpens() throws InterruptedException {
        start();
        // Row 0 of the last group starts a settings screen; while Robolectric does not check
        // activities the start succeeds, and the row stays unchecked.
        row(3, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gms.app.settings.ManageSpaceActivity", opened.getComponent().getClassName());
        assertFalse(item(2).checked);

        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, and in that case the same tap toggles the row's check
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(3, 0).performClick();
        assertTrue(item(2).checked);
    }

    @Test
    public void cleanDeletesTheCheckedCategories() throws InterruptedException {
        registerProviders();
        // Another package is the default SMS app, yet no change-default request follows, since
        // none of the checked items here is a message category.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        calls.add("calls", "type", 2);
        calls.add("calls", "type", 1);
        calls.add("calls", "type", 3);
        // times_contacted 5 is expected to be reset to 0 by the clean.
        contacts.add("contacts", "times_contacted", 5);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "secret"));
        start();
        // After the clean only the incoming call remains and the contact usage and clipboard are
        // cleared; those outcomes are what these four checked items produce.
        item(5).checked = true;
        item(6).checked = true;
        item(7).checked = true;
        item(9).checked = true;

        // Declining the confirm leaves all three calls.
        clean(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, calls.count("calls"));

        clean(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, calls.count("calls"));
        // The clipboard is overwritten with an empty text clip rather than left as it was.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        android.database.Cursor usage = contacts.db.rawQuery("SELECT times_contacted FROM t", null);
        usage.moveToFirst();
        assertEquals(0, usage.getInt(0));
        assertEquals("Cleaning finished", ShadowToast.getTextOfLatestToast());
        // A progress dialog was shown for the clean and has been dismissed by the end.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The titles are recounted after the clean, so outgoing drops to 0 while incoming keeps
        // its call.
        assertEquals("Outgoing calls (0)", title(1, 1));
        assertEquals("Incoming calls (1)", title(1, 2));
    }

    @Test
    public void smsCleanWaitsToBecomeTheDefaultSmsAppAndThenHandsItBack() throws InterruptedException {
        registerProviders();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        // One sent SMS, one received SMS and one sent MMS give the clean a row to delete in each
        // provider and one to keep.
        long sent = sms.add("sent");
        sms.add("inbox");
        mms.add("sent");
        start();
        item(10).checked = true;
        ShadowActivity shadow = shadowOf(activity);

        clean(AlertDialog.BUTTON_POSITIVE);
        // Before deleting messages, the app asks with ACTION_CHANGE_DEFAULT and request code 1 to
        // become the default SMS app.
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.intent.getAction());
        assertEquals(activity.getPackageName(), ask.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        assertEquals(1, ask.requestCode);
        // A cancelled result deletes nothing; the sent SMS is still there.
        shadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        DeviceProvider.settle();
        assertEquals(1, sms.count("sent"));

        clean(AlertDialog.BUTTON_POSITIVE);
        ask = shadow.getNextStartedActivityForResult();
        // The default package is switched to this app before the OK result is delivered, as the
        // system would do once the user agrees.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, null);
        DeviceProvider.settle();
        // Sent rows go from both SMS and MMS while the inbox row stays.
        assertEquals(0, sms.count("sent"));
        assertEquals(0, mms.count("sent"));
        assertEquals(1, sms.count("inbox"));
        // After deleting, a second request with code 2 hands the default back to the package that
        // held it before.
        ShadowActivity.IntentForResult back = shadow.getNextStartedActivityForResult();
        assertEquals(2, back.requestCode);
        assertEquals("com.other.sms", back.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void smsCleanFinishesWhereNoMessageProviderAnswers() throws InterruptedException {
        // No providers are registered and the app is already the default SMS app, so the clean
        // runs with no request and no rows to delete.
        start();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        item(11).checked = true;
        clean(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Cleaning finished", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checksSavedAtACleanComeBackAtTheNextStart() throws InterruptedException {
        registerProviders();
        start();
        item(6).checked = true;
        item(9).checked = true;
        // The checks are set only as fields and saved during the clean, so the next start shows
        // exactly 6, 9 and 12 checked.
        item(12).checked = true;
        clean(AlertDialog.BUTTON_POSITIVE);

        start();
        assertTrue(item(6).checked);
        assertFalse(item(7).checked);
        assertTrue(item(9).checked);
        assertFalse(item(10).checked);
        assertTrue(item(12).checked);
    }

    private AlertDialog otherAppsDialog() {
        // Returns null when no fragment has the tag dialog or when that fragment is another type.
        Object fragment = activity.getFragmentManager().findFragmentByTag("dialog");
        return fragment instanceof DownloadAppDialogFragment ? (AlertDialog) ((DialogFragment) fragment).getDialog() : null;
    }

    @Test
    public void otherAppsDialogShowsAtFirstStartAndFromTheMenu() throws InterruptedException {
        start();
        AlertDialog dialog = otherAppsDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        // The first row of the dialog opens the store page of the first promoted app.
        assertEquals("market://details?id=com.fstop.photo", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        DeviceProvider.settle();
        assertFalse(dialog.isShowing());

        // At the second start the dialog stays hidden, since the first start has been recorded.
        start();
        // Here the dialog is expected to be absent, not just hidden.
        assertNull(otherAppsDialog());
        shadowOf(activity).clickMenuItem(R.id.menu_otherApps);
        DeviceProvider.settle();
        assertTrue(otherAppsDialog().isShowing());
    }

    @Test
    public void adAndDialogOnlyWithoutAPromotedAppInstalled() throws InterruptedException {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "com.greenandylabs.collagemaker";
        // With a promoted app installed, the ad is hidden and the dialog is not shown, even after
        // the preferences are cleared so the start counts as the first again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(promoted);
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().clear().commit();
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertNull(otherAppsDialog());
    }

    @Test
    public void drawerButtonsClearTheSearchSuggestions() throws InterruptedException {
        // Search suggestions are seeded under two provider authorities, and both are expected to
        // be cleared.
        DeviceProvider store = DeviceProvider.register("com.android.vending.SuggestionsProvider");
        DeviceProvider oldStore = DeviceProvider.register("com.google.android.finsky.RecentSuggestionsProvider");
        store.add("suggestions");
        oldStore.add("suggestions");
        start();
        ViewGroup drawer = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.drawer_layout)).getChildAt(1);
        // Browser history and searches: the host's Browser calls, which do nothing on SDK 35.
        drawer.getChildAt(3).performClick();
        // Drawer button 4 leaves the store suggestions untouched.
        drawer.getChildAt(4).performClick();
        assertEquals(1, store.count("suggestions"));
        // Drawer button 5 clears the suggestions under both authorities.
        drawer.getChildAt(5).performClick();
        assertEquals(0, store.count("suggestions"));
        assertEquals(0, oldStore.count("suggestions"));
    }
}
