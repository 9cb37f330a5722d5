/*
 * Drives the call log screen, the navigation drawer and the more-apps screen through Robolectric
 * against DeviceProvider tables served under the call_log and com.android.contacts authorities.
 * Each test seeds rows and starts the activity through start(), which joins the loader threads and
 * drains the main looper, then reads group and child views straight from the list's adapter.
 * AsyncTask work runs inline, so a clean's deletes are finished by the time its results are
 * posted. The tests cover grouping calls by number and contact, the check toggle, cleaning that
 * waits for loading, and the intents that switch screens.
 */
package com.melvidex.historycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvidex.historycleaner.activity.CallLogActivity;
import com.melvidex.historycleaner.activity.MainActivity;
import com.melvidex.historycleaner.activity.MoreAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallLogScreenTest {
    /**
     * Created here but registered only in setUp, so each test gets a fresh empty call table; the
     * slow-loading test registers its own provider over it.
     */
    DeviceProvider calls = new DeviceProvider();
    /**
     * JUnit builds a new test instance for each test, so this registration and its empty contacts
     * table are also fresh per test.
     */
    DeviceProvider contacts = DeviceProvider.register("com.android.contacts");

    @Before
    public void setUp() {
        // With Runnable::run as the executor, a task's background work runs on the calling thread
        // at execute(), while its results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowContentResolver.registerProviderInternal("call_log", calls);
    }

    private CallLogActivity start() throws InterruptedException {
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        // settle joins the loader threads before draining the looper, so the adapter already holds
        // the loaded groups when the activity is returned.
        DeviceProvider.settle();
        return activity;
    }

    private static View group(Activity activity, int position) {
        ExpandableListView list = activity.findViewById(R.id.listView);
        // The convertView argument is null, so each call inflates a new group view; tests fetch it
        // again after a click instead of reusing the old view to see the changed state.
        return list.getExpandableListAdapter().getGroupView(position, false, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the drawer's slide, which Robolectric moves only through computeScroll. */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms give the drawer about 960 ms of simulated time, and each
        // computeScroll call advances its settle animation by one step.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Drags from 60 px, inside the widened edge but three times past the default 20 dp one. */
    private static void dragFromLeftEdge(Activity activity) {
        // Down at x=60, ten moves of 20 px each, 10 ms apart, reaching x=260, then up at x=260
        // after 110 ms; the 200 px of travel is well past the touch slop.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        long time = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 60, 200, 0));
        // The moves stay at y=200, so the drag is purely horizontal and the drawer follows it
        // rather than the content.
        for (int i = 1; i <= 10; i++)
            drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, 60 + 20 * i, 200, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 260, 200, 0));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Closes the open drawer, then opens it again from the toolbar's home button. */
    private static void homeButtonOpensDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer starts open from the drag, so it is closed first; otherwise the home button's
        // effect could not be told apart from the earlier state.
        drawer.closeDrawers();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // android.R.id.home is the toolbar's up/home item; clicking it through the shadow calls
        // the activity's options-item handling.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerOpensFromTheWideEdgeAndTheHomeButtonAndSwitchesScreens() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dragFromLeftEdge(main);
        homeButtonOpensDrawer(main);
        // Child 0 of the drawer layout is the content and child 1 is the drawer panel; in the main
        // screen's panel, child 1 opens the call log.
        ViewGroup panel = (ViewGroup) ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        panel.getChildAt(1).performClick();
        assertEquals(CallLogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Switching screens from the drawer finishes the current activity, so only one of the two
        // screens stays on the back stack.
        assertTrue(main.isFinishing());

        CallLogActivity callLog = start();
        dragFromLeftEdge(callLog);
        homeButtonOpensDrawer(callLog);
        panel = (ViewGroup) ((ViewGroup) callLog.findViewById(R.id.drawer_layout)).getChildAt(1);
        // In the call log's panel, child 0 leads back to MainActivity, the counterpart of child 1
        // on the main screen.
        panel.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(callLog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(callLog.isFinishing());
    }

    @Test
    public void callsAreGroupedByNumberUnderTheContactsName() throws InterruptedException {
        // 5551234 and 555-1234 differ only by a separator and are expected to land in one group;
        // type 1 is incoming, 2 outgoing and 3 missed, as in the platform's call log.
        calls.add("calls", "number", "5551234", "type", 1, "date", 1000000000000L);
        calls.add("calls", "number", "555-1234", "type", 2, "date", 1300000000000L);
        calls.add("calls", "number", "5559999", "type", 3, "date", 1200000000000L);
        contacts.add("contacts", "_id", 7, "display_name", "Alice");
        // The contact's phone 555 1234 is another spelling of the same number, which is how the
        // first group gets the title Alice.
        contacts.add("phones", "data1", "555 1234", "contact_id", 7);
        CallLogActivity activity = start();

        ExpandableListView list = activity.findViewById(R.id.listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Three calls make two groups: Alice with two calls, and 5559999 alone.
        assertEquals(2, adapter.getGroupCount());
        // The expected date uses the device's short date format for the newest of Alice's calls,
        // 1300000000000 ms, which is later than her other call at 1000000000000 ms.
        String date = DateFormat.getDateFormat(activity).format(new Date(1300000000000L));
        assertEquals("Alice", text(group(activity, 0), R.id.titleTextView));
        assertEquals("(2)", text(group(activity, 0), R.id.numItemsTextView));
        // The counts follow the date as incoming/outgoing/missed: Alice has one type 1 call, one
        // type 2 call and no type 3 call, hence 1/1/0.
        assertEquals(date + ", 1/1/0", text(group(activity, 0), R.id.descriptionTextView));
        assertEquals("5559999", text(group(activity, 1), R.id.titleTextView));
        assertEquals("(1)", text(group(activity, 1), R.id.numItemsTextView));
        // Only the suffix is checked for 5559999; its single type 3 call gives 0/0/1.
        assertTrue(text(group(activity, 1), R.id.descriptionTextView).endsWith(", 0/0/1"));
        // The first three children of Alice's group are expected to carry the titles 1, 2 and 3.
        for (int child = 0; child < 3; child++)
            assertEquals(String.valueOf(child + 1), text(adapter.getChildView(0, child, false, null, list), R.id.titleTextView));
    }

    @Test
    public void tappingAGroupTogglesItsCheck() throws InterruptedException {
        calls.add("calls", "number", "5551234", "type", 1, "date", 1);
        CallLogActivity activity = start();
        group(activity, 0).performClick();
        ImageView check = group(activity, 0).findViewById(R.id.checkImageView);
        // getCreatedFromResId returns the drawable resource the icon was built from, which tells
        // the check icon from the uncheck icon.
        assertEquals(R.drawable.check, shadowOf(check.getDrawable()).getCreatedFromResId());
        group(activity, 0).performClick();
        check = group(activity, 0).findViewById(R.id.checkImageView);
        assertEquals(R.drawable.uncheck, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cleanDeletesEveryCallOfTheSelectedNumbersOnceLoaded() throws InterruptedException {
        // The latch holds the provider's query open, which keeps the loader thread from finishing
        // until the test releases it.
        CountDownLatch loaded = new CountDownLatch(1);
        DeviceProvider slowCalls = new DeviceProvider() {
            {
                add("calls", "number", "5551234", "type", 1, "date", 1);
                add("calls", "number", "555-1234", "type", 2, "date", 2);
                add("calls", "number", "5559999", "type", 3, "date", 3);
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                try {
                    // await blocks the loader thread that calls query, not the main thread, so the
                    // activity can still be driven while loading is held.
                    loaded.await();
                } catch (InterruptedException e) {
                    // Wrapping the interruption in an AssertionError fails the test instead of
                    // returning a query result that was never allowed through.
                    throw new AssertionError(e);
                }
                return super.query(uri, projection, selection, args, order);
            }
        };
        ShadowContentResolver.registerProviderInternal("call_log", slowCalls);
        // settle is not called here: it would join the loader thread, which waits on the latch,
        // and the test would never go on.
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ViewGroup frame = activity.findViewById(R.id.fmLayout);
        View cleanButton = frame.getChildAt(frame.getChildCount() - 1);
        cleanButton.performClick();
        ShadowLooper.idleMainLooper();
        // A tap on the clean button before loading ends shows no confirm dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        loaded.countDown();
        // Releasing the latch lets the query return; settle then waits for the loader and runs its
        // posted updates.
        DeviceProvider.settle();
        group(activity, 0).performClick();
        cleanButton.performClick();
        ShadowLooper.idleMainLooper();
        // The negative button cancels, and all three call rows remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, slowCalls.count("calls"));

        cleanButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DeviceProvider.settle();
        // The latest dialog after the positive answer is the progress dialog used during the
        // deletion.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The selected group holds two numbers, and the bar counts numbers as its progress does.
        assertEquals(2, progress.getMax());
        assertFalse(progress.isShowing());
        // Deleting Alice's group removes both of her calls, so one row and one group, 5559999, are
        // left.
        assertEquals("Call log deleted", ShadowToast.getTextOfLatestToast());
        ExpandableListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("5559999", text(group(activity, 0), R.id.titleTextView));
        assertEquals(1, slowCalls.count("calls"));
    }

    @Test
    public void moreAppsScreenOpensFromBothDrawersListsThePromotedAppsAndOpensTheirStorePages() throws InterruptedException {
        Intent intent = null;
        // The array is built in order, so MainActivity starts first and then the call log through
        // start(); the last opener's intent is kept to launch MoreAppsActivity.
        for (Activity opener : new Activity[] {Robolectric.buildActivity(MainActivity.class).setup().get(), start()}) {
            ViewGroup panel = (ViewGroup) ((ViewGroup) opener.findViewById(R.id.drawer_layout)).getChildAt(1);
            // Panel child 2 opens the more-apps screen in both drawers and, unlike a screen
            // switch, leaves the opener running.
            panel.getChildAt(2).performClick();
            intent = shadowOf(opener).getNextStartedActivity();
            assertEquals(MoreAppsActivity.class.getName(), intent.getComponent().getClassName());
            assertFalse(opener.isFinishing());
        }
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Two promoted apps make two rows; row 1 is the collage maker.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Collage Maker", text(row, R.id.titleTextView));
        assertEquals(activity.getString(R.string.moreApps_collageMaker), text(row, R.id.descriptionTextView));
        ImageView icon = row.findViewById(R.id.iconImageView);
        // The icon is set as the view's background, so it is read through getBackground rather
        // than getDrawable.
        assertEquals(R.drawable.collage_maker_icon, shadowOf(icon.getBackground()).getCreatedFromResId());

        // The row's click listener reads the row position from the view's tag, looks up that entry
        // in MoreApps.moreApps and builds the market URI from its package name.
        row.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.greenandylabs.collagemaker", store.getDataString());
        // The home button closes the more-apps screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
