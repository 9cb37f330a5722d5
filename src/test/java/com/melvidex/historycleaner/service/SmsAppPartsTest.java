/*
 * Checks the parts the app needs to be chosen as the default SMS app, resolved from the manifest
 * as the system would find them: an SMS receiver that toasts the body of the first PDU, an MMS
 * receiver that stays silent, a compose screen that closes itself, and a headless send service.
 * Receivers are created by reflection from the resolved class name and called directly with the
 * application context, and the main looper is drained so their toasts get recorded.
 */
package com.melvidex.historycleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsAppPartsTest {
    // An SMS-DELIVER PDU from +31641600986 whose body is "How are you?".
    static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    final Application app = RuntimeEnvironment.getApplication();
    final PackageManager pm = app.getPackageManager();

    private static byte[] bytes(String hex) {
        // Each pair of hex digits becomes one byte; an odd trailing digit is dropped.
        byte[] out = new byte[hex.length() / 2];
        // parseInt with radix 16 gives 0 to 255, and the cast keeps the low eight bits, so F0,
        // which is 240, becomes the byte -16.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    /** Delivers the broadcast as the system does: to the receiver that the manifest names for it. */
    private String deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, so an intent filter that overlaps another component
        // fails here.
        assertEquals(1, receivers.size());
        String name = receivers.get(0).activityInfo.name;
        ((android.content.BroadcastReceiver) Class.forName(name).getConstructor().newInstance()).onReceive(app, intent);
        // Draining the looper records any toast the receiver posted.
        ShadowLooper.idleMainLooper();
        return name;
    }

    @Test
    public void receivedSmsShowsItsFirstPartsBody() throws Exception {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        assertEquals("com.melvidex.historycleaner.classes.SmsReceiver", deliver(intent));
        // Without a pdus extra, the receiver shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // The pdus extra holds one byte array for each part of the message; here the message has a
        // single part.
        intent.putExtra("pdus", new byte[][]{bytes(PDU)});
        deliver(intent);
        assertEquals("Received SMS: How are you?", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mmsReceiverTakesWapPushDeliverAndDoesNothing() throws Exception {
        // The MMS MIME type is set because the receiver's filter for this action also matches on
        // the data type.
        Intent intent = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message");
        assertEquals("com.melvidex.historycleaner.classes.MmsReceiver", deliver(intent));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void composeScreenClosesWhenItResumes() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5551234"));
        String name = pm.resolveActivity(intent, 0).activityInfo.name;
        Activity compose = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // setup() takes the activity through onResume, and it is already finishing by the end of
        // that.
        assertTrue(compose.isFinishing());
    }

    @Test
    public void headlessServiceReturnsItsOneBinderAndStopsWhenStarted() {
        Intent intent = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:5551234"));
        assertEquals(HeadlessSmsSendService.class.getName(), pm.resolveService(intent, 0).serviceInfo.name);
        ServiceController<HeadlessSmsSendService> controller = Robolectric.buildService(HeadlessSmsSendService.class, intent).create();
        HeadlessSmsSendService service = controller.get();
        IBinder binder = service.onBind(intent);
        // A copy of the intent returns the same binder, so the service keeps one binder for all
        // bind calls.
        assertSame(binder, service.onBind(new Intent(intent)));
        // The binder holds a reference back to the service that created it.
        assertSame(service, ((HeadlessSmsSendBinder) binder).service);

        // A start command with flags 0 and start id 1 makes the service stop itself.
        controller.startCommand(0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
