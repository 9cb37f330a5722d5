/*
 * Builds per-number call summaries on a background thread and hands them to the call log activity.
 * run reads contacts, calls and contact phones. linkCalls then groups the calls into
 * HistoryCategory entries, matching numbers loosely with PhoneNumberUtils.compare, and attaches a
 * contact wherever a phone number matches. summaries maps every seen number to its entry, while
 * summaryList holds each distinct entry once, in first-seen order.
 */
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

public class CallLogThread extends Thread 
{
	CallLogActivity activity;
	/**
	 * Distinct entries in the order their first call was seen; this is the list given to
	 * showCallLog.
	 */
	ArrayList summaryList = new ArrayList();
	/**
	 * Maps each raw call number to its entry; several numbers can point to the same entry.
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
		// Example: calls X, Y, X where compare(Y, X) is true. X creates an entry. Y finds it
		// through findSummary and is mapped to it. The second X hits the map directly. The result
		// is one entry with three counted calls and numbers [X, Y].
		for (HistoryRecord call : (ArrayList<HistoryRecord>)calls)
		{
			// Check if record exists
			if (summaries.containsKey(call.number))
				applyCall(call, (HistoryCategory) summaries.get(call.number));
			else
			{
				// Check number partially
				HistoryCategory summary = findSummary(call.number);
				
				if (summary != null)
				{
					applyCall(call, summary);
					summaries.put(call.number, summary);
				}
				else
				{
					// If none found, create new entry
					HistoryCategory entry = new HistoryCategory();
					entry.title = call.number;
					applyCall(call, entry);
					summaryList.add(entry);
					summaries.put(call.number, entry);
				}
			}				
		}

		// Create HashMap of phones
		HashMap phonesList = new HashMap();
		
		// If two contacts share a number, the later row's contact id replaces the earlier one.
		for (TitledCount t : (ArrayList<TitledCount>)phones)
		{
			phonesList.put(t.number, t.contactId);
		}
		
		// Create HashMap of contacts
		HashMap contactsList = new HashMap();
		
		for (NamedCount t : (ArrayList<NamedCount>)contacts)
		{
			contactsList.put(t.id, t);
		}
		
		for (HistoryCategory entry : (ArrayList<HistoryCategory>)summaryList)
		{
			// Zero means no phone matched, so contact stays unset and the title remains the raw
			// number.
			entry.contactId = findContactId(phonesList, entry.title);
			
			if (entry.contactId != 0)
			{
				// A phone row can name a contact id that the contacts query did not return; then
				// contact stays unset and only the title is logged.
				if (contactsList.containsKey(entry.contactId))
				{
					entry.contact = (NamedCount) contactsList.get(entry.contactId);
					Log.i("BI", "linkedEntry=" + entry.contact.name + ", " + entry.getTotalCount());
				}
				else
				{
					Log.i("BI", "linkedEntry=" + entry.title + ", " + entry.getTotalCount());
				}
			}
		}
		
		// Called on this worker thread once every entry is linked; an empty call log yields an
		// empty list.
		activity.showCallLog(summaryList);
		
	}

	/**
	 * Returns the contact id for an exact key match, otherwise the first phone whose number
	 * compares equal, otherwise 0. HashMap iteration order decides which contact wins when several
	 * numbers compare equal.
	 */
	private Integer findContactId(HashMap phonesList, String number)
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
		// Outgoing adds to outgoingCount, incoming to incomingCount and missed to missedCount.
		// Other types still record the number and date.
		switch (call.type)
		{
		case android.provider.CallLog.Calls.OUTGOING_TYPE:
			entry.outgoingCount++;
			break;
		case android.provider.CallLog.Calls.INCOMING_TYPE:
			entry.incomingCount++;
			break;
		case android.provider.CallLog.Calls.MISSED_TYPE:
			entry.missedCount++;
			break;
		default:
			break;
		}
		
		// Keeps numbers free of duplicates; the check is exact, so loosely equal variants are each
		// stored.
		if (entry.numbers.indexOf(call.number) == -1)
			entry.numbers.add(call.number);
		
		// lastCallDate keeps the newest call date in milliseconds.
		if (call.date > entry.lastCallDate)
			entry.lastCallDate = call.date;
	}
	
	/**
	 * Scans every mapped number in turn and returns the first entry whose key compares equal to
	 * name, or null if none does.
	 */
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
