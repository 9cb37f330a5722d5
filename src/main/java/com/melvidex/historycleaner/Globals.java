/*
 * Holds process-wide static state: the application Context, content-provider URIs for SMS and MMS
 * folders and conversations, per-category enabled flags and the shared color theme. It also has
 * two helpers that resolve resources through the stored Context. HistoryAdapter reads the enabled
 * flags as the starting checked state of its menu items. The helpers only work after
 * MyApplication.onCreate has assigned appContext.
 */
package com.melvidex.historycleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.melvidex.historycleaner.classes.ColorTheme;

public class Globals {
    public static int retentionDays = 7;
    public static String previousSmsPackage;
    /**
     * Null until MyApplication.onCreate assigns the application Context.
     */
    public static Context appContext;
    public static final Uri smsDraftsUri = Uri.parse("content://sms/draft");
    public static final Uri smsSentUri = Uri.parse("content://sms/sent");
    public static final Uri smsOutboxUri = Uri.parse("content://sms/outbox");
    public static final Uri smsUndeliveredUri = Uri.parse("content://sms/undelivered");
    public static final Uri smsInboxUri = Uri.parse("content://sms/inbox");
    public static final Uri smsFailedUri = Uri.parse("content://sms/failed");
    public static final Uri mmsDraftsUri = Uri.parse("content://mms/drafts");
    public static final Uri mmsSentUri = Uri.parse("content://mms/sent");
    public static final Uri mmsInboxUri = Uri.parse("content://mms/inbox");
    public static final Uri mmsOutboxUri = Uri.parse("content://mms/outbox");
    public static final Uri conversationsUri = Uri.parse("content://mms-sms/conversations");
    /**
     * Each enabled flag starts false. HistoryAdapter.populate passes the ten flags as isChecked
     * for the items in its first three groups.
     */
    public static boolean browserEnabled = false;
    public static boolean clipboardEnabled = false;
    public static boolean frequentCallsEnabled = false;
    public static boolean outgoingCallsEnabled = false;
    public static boolean incomingCallsEnabled = false;
    public static boolean missedCallsEnabled = false;
    public static boolean sentSmsEnabled = false;
    public static boolean receivedSmsEnabled = false;
    public static boolean draftSmsEnabled = false;
    public static boolean failedSmsEnabled = false;
    public static long downloadOurAppLastShowDate = 0;
    /**
     * Its tintColor colors the check icons drawn by both CallLogAdapter and HistoryAdapter.
     */
    public static ColorTheme colorTheme = new ColorTheme();

    /**
     * Dereferences appContext, so calling it before MyApplication.onCreate throws
     * NullPointerException; getDrawable2 has the same precondition.
     */
    public static String getString2(int resId){
        return appContext.getResources().getString(resId);
    }

    public static Drawable getDrawable2(int resId){
        return appContext.getResources().getDrawable(resId);
    }
}
