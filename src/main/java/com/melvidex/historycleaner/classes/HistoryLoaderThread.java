/*
 * Background thread that fills in each menu item's count from the history queries, then posts a
 * refresh to the UI thread. items holds inner lists of MenuItem2. Each item whose id has a
 * matching branch gets its count overwritten; other ids keep their value. Counts are written off
 * the UI thread, and NotifyAdapterTask then reaches the adapter through the activity field.
 */
package com.melvidex.historycleaner.classes;

import android.provider.CallLog;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.activity.MainActivity;
import com.melvidex.historycleaner.adapter.MenuItem2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Populates in background the MenuItems counters then notify the Adapter.
 */
public class HistoryLoaderThread extends Thread {

	/**
	 * Raw list whose elements must each be an ArrayList of MenuItem2, or the cast in run throws
	 * ClassCastException.
	 */
	ArrayList items;
	/**
	 * Package-visible so NotifyAdapterTask can reach the activity's adapter.
	 */
	MainActivity activity;

	public HistoryLoaderThread(MainActivity activity,ArrayList items) {

		this.activity = activity;
		this.items = items;

	}

	@Override
	public void run() {
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {

			for (MenuItem2 menuItem : (ArrayList<MenuItem2>) iterator.next()) {

				// browser history
				if (menuItem.id == 1)
					menuItem.count = HistoryCleaner.countBrowserHistory(activity);

				// received calls
				else if (menuItem.id == 8)
					menuItem.count = HistoryCleaner
							.countCallLogs(CallLog.Calls.INCOMING_TYPE);

				// missed calls
				else if (menuItem.id == 9)
					menuItem.count = HistoryCleaner
							.countCallLogs(CallLog.Calls.MISSED_TYPE);

				// dialed calls
				else if (menuItem.id == 7)
					menuItem.count = HistoryCleaner
							.countCallLogs(CallLog.Calls.OUTGOING_TYPE);

				// sent msg
				else if (menuItem.id == 10)
					menuItem.count = HistoryCleaner.countMessages(
							Globals.smsSentUri,
							Globals.mmsSentUri);

				// drafts msg
				else if (menuItem.id == 12)
					menuItem.count = HistoryCleaner.countMessages(
							Globals.smsDraftsUri,
							Globals.mmsDraftsUri);

				// inbox msg
				else if (menuItem.id == 11)
					menuItem.count = HistoryCleaner.countMessages(
							Globals.smsInboxUri,
							Globals.mmsInboxUri);

				// failed msg
				else if (menuItem.id == 13)
					menuItem.count = HistoryCleaner.countMessages(
							Globals.smsFailedUri, null);
			}
		}

		// Ask adapter to refresh MenuItems counters
		activity.runOnUiThread(new NotifyAdapterTask(this));
	}

}
