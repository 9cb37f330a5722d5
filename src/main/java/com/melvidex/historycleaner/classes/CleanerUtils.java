/*
 * Static helpers shared by the cleaning screens and tasks. They dispatch numeric action codes to
 * HistoryCleaner and save and load the Globals toggles through the "preferences" SharedPreferences
 * file. They also find and start another app's launcher activity, check and request the default
 * SMS app role, read contacts, contact phones and the call log into model lists, delete call log
 * rows by number, and load a banner ad when no companion app is installed. The query methods feed
 * CallLogThread, and HistoryCleanTask drives deleteCallsByNumber.
 */
package com.melvidex.historycleaner.classes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.model.HistoryRecord;
import com.melvidex.historycleaner.model.NamedCount;
import com.melvidex.historycleaner.model.TitledCount;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class CleanerUtils 
{
    public static void runSelectedActions(ArrayList selectedActions, Activity activity) 
    {
		// Codes are handled in list order; a code without a case, such as 3 or 4, is skipped
		// silently.
		for (int action: (ArrayList<Integer>)selectedActions)
		{
			switch (action)
			{
			case 1:
				HistoryCleaner.clearBrowserHistoryAsync(activity);
				break;
				
			case 2:
				HistoryCleaner.clearSearchSuggestions();
				break;
				
			case 5:
				HistoryCleaner.clearClipboardOnUiThread(activity);
				break;
				
			case 6:
				HistoryCleaner.clearContactUsage();
				break;
				
			case 7:
				HistoryCleaner.deleteCallLogsOfType(CallLog.Calls.OUTGOING_TYPE);
				break;
				
			case 8:
				HistoryCleaner.deleteCallLogsOfType(CallLog.Calls.INCOMING_TYPE);
				break;
				
			case 9:
				HistoryCleaner.deleteCallLogsOfType(CallLog.Calls.MISSED_TYPE);
				break;
				
			case 10:
				HistoryCleaner.clearSmsAndMms(Globals.smsSentUri, Globals.mmsSentUri);
				break;
				
			case 11:
				HistoryCleaner.clearSmsAndMms(Globals.smsInboxUri, Globals.mmsInboxUri);
				break;
				
			case 12:
				HistoryCleaner.clearSmsAndMms(Globals.smsDraftsUri, Globals.mmsDraftsUri);
				break;
				
			// Failed messages have no MMS counterpart here, so null is passed for the MMS URI.
			case 13:
				HistoryCleaner.clearSmsAndMms(Globals.smsFailedUri, null);
				break;
			}
		}
	}

	public static void saveSettings(Context context)
	{
		// A null context saves nothing and raises no error.
		if (context != null)
		{
			SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			editor.putBoolean("browser", Globals.browserEnabled);
			editor.putBoolean("clipboard", Globals.clipboardEnabled);
			editor.putBoolean("frequentlyCalled", Globals.frequentCallsEnabled);
			editor.putBoolean("outgoingCalls", Globals.outgoingCallsEnabled);
			editor.putBoolean("incomingCalls", Globals.incomingCallsEnabled);
			editor.putBoolean("missedCalls", Globals.missedCallsEnabled);
			editor.putBoolean("sentSMS", Globals.sentSmsEnabled);
			editor.putBoolean("receivedSMS", Globals.receivedSmsEnabled);
			editor.putBoolean("draftedSMS", Globals.draftSmsEnabled);
			editor.putBoolean("failedSMS", Globals.failedSmsEnabled);
			editor.putLong("downloadOurAppLastShowDate", Globals.downloadOurAppLastShowDate);

			// apply writes to disk asynchronously and returns at once; commit writes synchronously
			// and is used on older platforms.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				editor.apply();
			}
			else
			{
				editor.commit();
			}
		}
	}

	public static void loadSettings(Context context)
	{
		// Unlike saveSettings, a null context throws NullPointerException here. Every toggle
		// defaults to false when it was never saved.
		SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);

		Globals.browserEnabled = preferences.getBoolean("browser", false);
		Globals.clipboardEnabled = preferences.getBoolean("clipboard", false);
		Globals.frequentCallsEnabled = preferences.getBoolean("frequentlyCalled", false);
		Globals.outgoingCallsEnabled = preferences.getBoolean("outgoingCalls", false);
		Globals.incomingCallsEnabled = preferences.getBoolean("incomingCalls", false);
		Globals.missedCallsEnabled = preferences.getBoolean("missedCalls", false);
		Globals.sentSmsEnabled = preferences.getBoolean("sentSMS", false);
		Globals.receivedSmsEnabled = preferences.getBoolean("receivedSMS", false);
		Globals.draftSmsEnabled = preferences.getBoolean("draftedSMS", false);
		Globals.failedSmsEnabled = preferences.getBoolean("failedSMS", false);
		// 86400000 is one day in milliseconds, so the default lies retentionDays + 1 days in the
		// past. If retentionDays were 7, the default would be 8 days (691200000 ms) before now.
		Globals.downloadOurAppLastShowDate = preferences.getLong("downloadOurAppLastShowDate", System.currentTimeMillis() -
					86400000 * (Globals.retentionDays + 1));
	}

	/**
	 * Scans every launcher activity on the device and returns the class name of the first one in
	 * packageName, or an empty string if the package has none.
	 */
	public static String getLauncherActivity(Context context, String packageName)
	{
		Intent searchIntent = new Intent(Intent.ACTION_MAIN, null);
		searchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		String launcherActivity = "";

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(searchIntent, 0);

		for (ResolveInfo ri: apps)
		{
			if (ri.activityInfo.packageName.equals(packageName))
			{
				launcherActivity = ri.activityInfo.name;
				break;
			}
		}

		return launcherActivity;
	}

	/**
	 * Returns 1 when startActivity succeeded and 0 when no matching activity exists; other
	 * exceptions reach the caller.
	 */
	public static int launchApp(Context context, String packageName)
	{
		int  success = 0;
		Intent launch = new Intent();
		launch.setClassName(packageName, CleanerUtils.getLauncherActivity(context, packageName));

		// Bring an existing instance of the activity to the front
		launch.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		try
		{
			context.startActivity(launch);
			success = 1;
		}
		catch (android.content.ActivityNotFoundException e)
		{
		}

		return success;
	}

	public static boolean isKitKatOrLater()
	{
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isDefaultSmsApp(Activity activity)
	{
		// Stays false when no default SMS package is set or when another package holds the role.
		boolean isDefault = false;
		String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);

		if (defaultSmsPackageName == null)
		{
			isDefault = false;
		}
		else
		{
			if (defaultSmsPackageName.equals(activity.getPackageName()))
			{
				isDefault = true;
			}
		}

		return isDefault;
	}

	/**
	 * On KitKat and later, asks the user to make packageName the default SMS app; the answer comes
	 * back to the activity's onActivityResult with requestCode. Earlier platforms do nothing.
	 */
	public static void requestDefaultSmsApp(Activity activity, String packageName, int requestCode)
	{
		if (CleanerUtils.isKitKatOrLater())
		{
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Returns one NamedCount per contact row with its id and display name, or an empty list when
	 * the query returns no cursor.
	 */
	public static ArrayList queryContacts(Activity activity, ContentResolver cr)
	{
		ArrayList contacts = new ArrayList();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);

		if (cursor != null)
		{
			// An empty cursor is already after last, so the loop never runs.
			cursor.moveToFirst();
			int idindex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			int nameindex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

			while (!cursor.isAfterLast())
			{
				NamedCount contact = new NamedCount();
				contacts.add(contact);
				contact.id = cursor.getInt(idindex);
				contact.name = cursor.getString(nameindex);
				cursor.moveToNext();
			}

			cursor.close();
		}

		return contacts;
	}

	/**
	 * Returns one TitledCount per phone row, pairing the stored number with its contact id, so a
	 * contact with several numbers gives several entries. It walks the rows the same way as
	 * queryContacts.
	 */
	public static ArrayList queryPhones(Activity activity, ContentResolver cr)
	{
		ArrayList phones = new ArrayList();
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);

		if (cursor != null)
		{
			cursor.moveToFirst();
			int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
			int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

			while (!cursor.isAfterLast())
			{
				TitledCount t = new TitledCount();
				phones.add(t);
				t.contactId = cursor.getInt(contactIdIndex);
				t.number = cursor.getString(numberIndex);
				cursor.moveToNext();
			}

			cursor.close();
		}

		return phones;
	}
	
	/**
	 * Returns one HistoryRecord per call log row with number, type and date, in the provider's
	 * default order, or an empty list when there is no cursor.
	 */
	public static ArrayList queryCallLog(Activity activity, ContentResolver cr)
	{
		ArrayList calllog = new ArrayList();
        Cursor callLogCursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER,CallLog.Calls.TYPE,CallLog.Calls.DATE,CallLog.Calls.DURATION}, null, null, null);

        if(callLogCursor != null)
        {
            int numberIndex = callLogCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int typeIndex = callLogCursor.getColumnIndex(CallLog.Calls.TYPE);
            int dateIndex = callLogCursor.getColumnIndex(CallLog.Calls.DATE);
            
            // moveToNext from before-first visits every row. The date is in ms, and the type is
            // parsed from text.
            while (callLogCursor.moveToNext()) 
            {
        		HistoryRecord record = new HistoryRecord();
        		calllog.add(record);
        		
        		record.number = callLogCursor.getString(numberIndex);
        		record.date = callLogCursor.getLong(dateIndex);
        		// A type value that is not an integer throws NumberFormatException and ends the
        		// read.
        		record.type = Integer.parseInt(callLogCursor.getString(typeIndex));
            }
            callLogCursor.close();
        }
        
        return calllog;
	}
	
	public static void deleteCallsByNumber(String number, Context context)
    {
        // The selection matches the NUMBER column exactly through a bound argument, so differently
        // formatted copies of the number are not removed.
        String strNumbers = "NUMBER" + "=?";
        ContentResolver resolver = context.getContentResolver();
         
        // remove all calls with this number from the log
        resolver.delete(CallLog.Calls.CONTENT_URI, strNumbers, new String[]{String.valueOf(number)});
    }

	/**
	 * Requests a banner for the AdView with the given id only when MoreApps reports that none of
	 * its apps are installed; AdLoadedListener then makes the view visible once the ad loads.
	 */
	public static void loadAd(int id, Activity activity)
	{
		if (!MoreApps.isAnyMoreAppInstalled())
		{
			final AdView adView = activity.findViewById(id);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
			adView.setAdListener(new AdLoadedListener(adView));
		}
	}
}
