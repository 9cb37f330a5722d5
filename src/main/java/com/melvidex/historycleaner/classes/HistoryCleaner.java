/*
 * Static helpers that wipe or count on-device history through the app context's ContentResolver:
 * browser history and searches, search suggestions, call logs by type, contact usage counters, and
 * SMS/MMS boxes. Most clear methods catch exceptions and report success as a boolean. The count
 * methods return -1 when a query yields no cursor. The UI-thread helpers hand work to Runnables
 * posted with runOnUiThread. openClearSettings opens outside screens for data the code does not
 * clear itself. Every call reads Globals.appContext, so it must be set first.
 */
package com.melvidex.historycleaner.classes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.adapter.MenuItem2;

public class HistoryCleaner {

	public static boolean clearBrowserHistoryAsync(Activity activity) {
		boolean result=false;
		
		// The task is posted to the UI thread and runs later, so the returned false says nothing
		// about whether clearing worked.
		activity.runOnUiThread(new ClearBrowserHistoryTask());
		
		return result;
	}
	
	/**
	 * Returns true only if Browser.clearHistory returned without throwing. An exception is printed
	 * and gives false.
	 */
	public static boolean clearBrowserHistory() {
		
		boolean result=false;
		
		try {
			
			Browser.clearHistory(Globals.appContext.getContentResolver());
			result=true;
			
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same pattern as clearBrowserHistory, applied to stored browser searches.
	 */
	public static boolean clearBrowserSearches() {
		
		boolean result=false;
		
		try {
			
			Browser.clearSearches(Globals.appContext.getContentResolver());
			result=true;
			
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Tries two suggestion providers by authority, each in its own try, so a failure in the first
	 * does not skip the second. Returns true if either clearHistory call completed without
	 * throwing.
	 */
	public static boolean clearSearchSuggestions(){
		
		boolean result=false;
		
		//try play store suggestions
		try {
	        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(Globals.appContext,
	                "com.android.vending.SuggestionsProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

	        suggestions.clearHistory();
	        result=true;
        } 
        catch (Exception e){
        }
		
        //try the other play store suggestions provider
        try {
	        SearchRecentSuggestions oldSuggestions = new SearchRecentSuggestions(Globals.appContext,
	                "com.google.android.finsky.RecentSuggestionsProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

	        oldSuggestions.clearHistory();
	        result=true;
        } 
        catch (Exception e){
        }
        
        return result;
	}
	
	/**
	 * Deletes every call log row of one type. Returns false only when the delete throws; deleting
	 * zero rows still gives true.
	 */
	public static boolean deleteCallLogsOfType(int type) {
		
		boolean result=false;
		
		try {
			
			// type is bound as a selection argument and matched against the TYPE column, e.g.
			// CallLog.Calls.MISSED_TYPE.
			Globals.appContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "TYPE=?", new String[]{Integer.toString(type)});
			result=true;
			
		} catch (Exception e) {
		}
		
		return result;
	}
	
	/**
	 * Sets times_contacted and last_time_contacted to zero on every row of both the current and
	 * the legacy contacts tables. On Jelly Bean and later it also deletes usage feedback. An
	 * exception at any step skips the later steps and returns false, but updates already made stay
	 * applied.
	 */
	public static boolean clearContactUsage() {
		
		boolean result=false;
		
		try {
			
			ContentValues values = new ContentValues();
			values.put("times_contacted", 0);
			values.put("last_time_contacted", 0);
			
			Globals.appContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,values, null, null);
			
			Globals.appContext.getContentResolver().update(Contacts.People.CONTENT_URI,values, null, null);
			
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
				Globals.appContext.getContentResolver().delete(ContactsContract.DataUsageFeedback.DELETE_USAGE_URI, null, null);
			
			result=true;
		} 
		catch (Exception e) {
		}
		
		return result;
	}
	
	public static void clearSmsAndMms(Uri inSmsUri, Uri inMmsUri)
    {
    	deleteMessages(inSmsUri, Uri.parse("content://sms/"));
    	deleteMessages(inMmsUri, Uri.parse("content://mms/"));
    }
	
	/**
	 * Deletes each row listed under inMsgInUri, one at a time. A null inMsgInUri, or a provider
	 * that gives back a null cursor, does nothing, so callers can pass null for a box they don't
	 * have.
	 */
	public static void deleteMessages(Uri inMsgInUri, Uri inMsgDelUri)
    {
    	if(inMsgInUri!=null){
			  ContentResolver cr = Globals.appContext.getContentResolver();
			  
			  if (cr==null) return;
			  
			  Cursor allMessages = cr.query(inMsgInUri, null, null, null, null);
			   
			  if (allMessages==null) return;

			  int idColumn = allMessages.getColumnIndex("_id");
			  
			  while ( allMessages.moveToNext() )
			  {
			    String id    = allMessages.getString( idColumn );
			    
			    cr.delete(Uri.parse(inMsgDelUri + id), null, null);
			  }
			  allMessages.close();
		  }	
    }
	
	/**
	 * Posts ClearClipboardTask to the activity's UI thread and returns at once.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	public static void clearClipboardOnUiThread(Activity activity){
		activity.runOnUiThread(new ClearClipboardTask());
	}
	
	/**
	 * Opens an outside screen chosen by item.id. Unmatched types and any thrown exception return
	 * false.
	 */
	public static boolean openClearSettings(Activity activity,MenuItem2 item){		
	
		boolean result=false;
		
		try {
			
			// Each matched id opens one fixed target. Case 16 swallows a missing handler and still
			// returns true. The cases that call startActivity directly let an exception reach the
			// outer catch, which returns false.
			switch (item.id) {
			case 15:
				CleanerUtils.launchApp(activity, "com.android.providers.downloads.ui");
				result=true;
				break;
			case 16:
				String packageName="com.android.chrome";
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    intent.setPackage(packageName);
			    intent.setData(Uri.parse("about://history"));
			    
			    try {
			        activity.startActivity(intent);
			    } catch (ActivityNotFoundException e) {}
			    
				result=true;
				break;
			case 17:
				activity.startActivity( new Intent("android.intent.action.VIEW", Uri.parse("https://history.google.com/history/edit")) );
				result=true;
				break;
			case 2:
				Intent intent2 = new Intent(Intent.ACTION_MAIN);
			    intent2.setClassName("com.google.android.gms",
			            "com.google.android.gms.app.settings.ManageSpaceActivity");
			    activity.startActivity(intent2);
			    result=true;
				break;
			case 14:
				Intent intent3 = new Intent(Intent.ACTION_MAIN);
			    intent3.setClassName("com.android.vending",
			            "com.google.android.finsky.activities.SettingsActivity");
			    activity.startActivity(intent3);
			    result=true;
				break;
			case 18:
				Intent intent4 = new Intent("android.search.action.SEARCH_SETTINGS");
				activity.startActivity(intent4);
				result=true;
				break;
			}
			
		} catch (Exception e) {
		}
		
		return result;
	}
	
	/**
	 * Counts rows in the browser bookmarks table whose bookmark flag is 0, that is, history
	 * entries rather than saved bookmarks. Returns -1 if the query gives no cursor.
	 */
	public static int countBrowserHistory(Activity activity){
		int result=-1;
		
		String[] projection = new String[] {
			android.provider.BaseColumns._ID
			};

		Cursor cursor = 
		Globals.appContext.getContentResolver().query(
				android.provider.Browser.BOOKMARKS_URI, 
				projection,
				android.provider.Browser.BookmarkColumns.BOOKMARK+" = 0",
				null, null);
		
		if (cursor==null) return result;
		
		cursor.moveToFirst();
		result=cursor.getCount();
		cursor.close();
		
		return result;
	}

	/**
	 * Returns how many call log rows have the given type, or -1 if the resolver gives no cursor.
	 */
	public static int countCallLogs(int type){
		int result=-1;
		
		String[] projection = new String[] {
				CallLog.Calls._ID};
		
		// type is an int, so concatenating it into the selection yields only a number, e.g. "type
		// = 3".
		Cursor cursor = Globals.appContext.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				projection,
				CallLog.Calls.TYPE + " = " + type,
				null, null);
		
		if (cursor==null) return result;
		
		cursor.moveToFirst();
		result=cursor.getCount();
		cursor.close();
		
		return result;
	}
	
	/**
	 * Returns the SMS count plus the MMS count, and a null mmsUri counts as 0. If the second
	 * query gives a null cursor, the whole result is -1, not the SMS count alone.
	 */
	public static int countMessages(Uri smsUri, Uri mmsUri){
		int result=-1;
		
		String[] projection=new String[]{"_ID"};
		Cursor cursor=Globals.appContext.getContentResolver().query(smsUri, projection, null, null, null);

		if (cursor==null) return result;
		
		int countSms;
		int countMms;
		
		cursor.moveToFirst();
		countSms=cursor.getCount();		
		cursor.close();
	    
		if (mmsUri!=null){
			cursor=Globals.appContext.getContentResolver().query(mmsUri, projection, null, null, null);
			
			if (cursor==null) return result;
			
			cursor.moveToFirst();
			countMms=cursor.getCount();
			cursor.close();
		}
		else countMms=0;		

        result=countMms+countSms;
		
		return result;
	}
	
}
