package com.melvidex.historycleaner.classes;

import android.content.ContentResolver;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.melvidex.historycleaner.activity.CallLogActivity;
import com.melvidex.historycleaner.model.HistoryCategory;
import com.melvidex.historycleaner.model.HistoryRecord;
import com.melvidex.historycleaner.model.NamedCount;
import com.melvidex.historycleaner.model.TitledCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Groups call log entries by number. showCallLog is called on this worker thread, not on the UI
 * thread.
 */
public class CallLogThread extends Thread 
{
	CallLogActivity activity;
	ArrayList summaryList = new ArrayList();
	/**
	 * Maps every number seen, including differently formatted variants, to its category.
	 * summaryList holds each category once, in first-seen order.
	 */
	HashMap summaries = new HashMap();
		
	public CallLogThread(CallLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Get contacts, call log and phone data
		ContentResolver cr = activity.getContentResolver();

		ArrayList contacts = CleanerUtils.queryContacts(activity, cr);
		ArrayList calls = CleanerUtils.queryCallLog(activity, cr);
		ArrayList phones = CleanerUtils.queryPhones(activity, cr);
		
		Log.i("BI", "calls=" + calls.size());
		
		linkCalls(contacts, calls, phones);
	}
	
	public void linkCalls(ArrayList contacts, ArrayList calls, ArrayList phones)
	{
		for (HistoryRecord call : (ArrayList<HistoryRecord>)calls)
		{
			// Check if record exists
			if (summaries.containsKey(call.name))
				applyCall(call, (HistoryCategory) summaries.get(call.name));
			else
			{
				// Check number partially
				HistoryCategory summary = findSummary(call.name);
				
				if (summary != null)
				{
					applyCall(call, summary);
					summaries.put(call.name, summary);
				}
				else
				{
					// If none found, create new entry
					HistoryCategory entry = new HistoryCategory();
					entry.title = call.name;
					applyCall(call, entry);
					summaryList.add(entry);
					summaries.put(call.name, entry);
				}
			}				
		}

		// Create HashMap of phones
		HashMap phonesList = new HashMap();
		
		for (TitledCount t : (ArrayList<TitledCount>)phones)
		{
			// Phone number to contact id. A number stored on two contacts keeps the last one read.
			phonesList.put(t.name, t.count);
		}
		
		// Create HashMap of contacts
		HashMap contactsList = new HashMap();
		
		for (NamedCount t : (ArrayList<NamedCount>)contacts)
		{
			// Keyed by contact id, so a matched id leads to the contact's name.
			contactsList.put(t.count, t);
		}
		
		for (HistoryCategory entry : (ArrayList<HistoryCategory>)summaryList)
		{
			// checkedCount holds a contact id here. Zero means no phone matched, so detail stays
			// unset and the title remains the raw number.
			entry.checkedCount = findContactNumber(phonesList, entry.title);
			
			if (entry.checkedCount != 0)
			{
				if (contactsList.containsKey(entry.checkedCount))
				{
					entry.detail = (NamedCount) contactsList.get(entry.checkedCount);
					Log.i("BI", "linkedEntry=" + entry.detail.name + ", " + entry.getTotalCount());
				}
				else
				{
					Log.i("BI", "linkedEntry=" + entry.title + ", " + entry.getTotalCount());
				}
			}
		}
		
		activity.showCallLog(summaryList);
		
	}

	/**
	 * Tries an exact key first, then a loose PhoneNumberUtils.compare scan, and returns 0 if
	 * neither matches. The scan takes the first hit in HashMap order, which is unspecified.
	 */
	private Integer findContactNumber(HashMap phonesList, String number)
	{
		Integer id = 0;
		
		if (!phonesList.containsKey(number))
		{
			for (Map.Entry<String, Integer> entry: (Set<Map.Entry<String, Integer>>)phonesList.entrySet())
			{
				if (PhoneNumberUtils.compare(number, entry.getKey()))
				{
					return entry.getValue();
				}
			}
		}
		else
		{
			id = (Integer) phonesList.get(number);
		}
		
		return id;
	}

	private void applyCall(HistoryRecord call, HistoryCategory entry)
	{
		// call.count holds the CallLog type. Outgoing adds to searchCount, incoming to
		// historyCount and missed to contactCount. Other types still record the number and date.
		switch (call.count)
		{
		case android.provider.CallLog.Calls.OUTGOING_TYPE:
			entry.searchCount++;
			break;
		case android.provider.CallLog.Calls.INCOMING_TYPE:
			entry.historyCount++;
			break;
		case android.provider.CallLog.Calls.MISSED_TYPE:
			entry.contactCount++;
			break;
		default:
			break;
		}
		
		if (entry.entries.indexOf(call.name) == -1)
			entry.entries.add(call.name);
		
		// size keeps the newest call date in milliseconds.
		if (call.lastUsed > entry.size)
			entry.size = call.lastUsed;
	}
	
	public HistoryCategory findSummary(String name)
	{
		for (Map.Entry<String, HistoryCategory> recordMap : (Set<Map.Entry<String, HistoryCategory>>)summaries.entrySet())
		{
			if (PhoneNumberUtils.compare(name, recordMap.getKey()))
				return recordMap.getValue();
		}
		
		return null;
	}
	
}
