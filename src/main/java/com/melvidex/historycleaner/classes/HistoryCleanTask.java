/*
 * Runs a cleaning job off the UI thread while a ProgressDialogFragment is shown. cleanType 1
 * parses actionCodes and runs those actions through CleanerUtils. cleanType 2 deletes call log
 * rows for every number in the selected summaries and publishes progress after each one.
 * setActionCodes or setSummaries must be called before execute, and the listener must also be an
 * Activity, because it is cast for the fragment manager and the actions. On completion the
 * listener gets onComplete with resultCode and resultMessage, the dialog is dismissed and the
 * listener reference is dropped.
 */
package com.melvidex.historycleaner.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.dialogs.ProgressDialogFragment;
import com.melvidex.historycleaner.listeners.ProgressListener;
import com.melvidex.historycleaner.model.HistoryCategory;

import java.util.ArrayList;

/**
 * Async Task for deleting history records.
 *
 */
public class HistoryCleanTask extends AsyncTask<Uri, Void, Void> 
{
	private ProgressListener listener;
	int cleanType;
	ProgressDialogFragment dialog;
	/**
	 * Count of numbers deleted so far; sent to the listener and, for type 2, to the dialog's bar.
	 */
	int progress;
	int checkedCount;
	ArrayList summaries;
	String actionCodes;
	/**
	 * Passed back unchanged to onComplete so the caller can tell which job finished.
	 */
	int resultCode;
	String resultMessage;
	private boolean finished;
	
	public HistoryCleanTask(ProgressListener listener, int resultCode, int cleanType)
	{
		this.listener = listener;
		this.progress = 0;
		this.resultCode = resultCode;
		this.cleanType = cleanType;
	}

	@Override
	protected void onPreExecute() 
	{
		// Type 2 shows a horizontal bar with max equal to the number of numbers in the selected
		// categories, so summaries must be set before execute. Other types get a spinner.
		if (this.cleanType == 2)
		{
			countChecked();
			dialog = (ProgressDialogFragment) ProgressDialogFragment.newInstance(R.string.progressDialog_message, ProgressDialog.STYLE_HORIZONTAL, checkedCount);
		}
		else
		{
			dialog = (ProgressDialogFragment) ProgressDialogFragment.newInstance(R.string.progressDialog_message);
		}
		
		dialog.setCleanTask(this);
		dialog.show(((Activity)listener).getFragmentManager(), "dialog");
	}

	protected Void cleanInBackground(Uri... params) 
	{
		// Any cleanType other than 1 or 2 does no work but still completes normally.
		if (cleanType == 1)
		{
			runSelectedActions();
		}
		else if (cleanType == 2)
		{
			deleteCheckedNumbers();
		}
		
		return null;
	}
	
	private void runSelectedActions() 
	{
		ArrayList selectedActions = new ArrayList();
		// actionCodes holds comma-separated action codes and must be set first. For example,
		// "1,5,,7" gives [1, 5, 7]; a non-numeric piece throws NumberFormatException.
		String[] actions = actionCodes.split(",");

		for (String s: actions)
		{
			if (s == null || s.equals(""))
				continue;

			selectedActions.add(Integer.parseInt(s));
		}

		CleanerUtils.runSelectedActions(selectedActions, (Activity)listener);
	}

	private void countChecked() 
	{
		// Example: selected categories with 2 and 1 numbers plus an unselected one with 4 give 3,
		// matching the three progress steps deleteCheckedNumbers will publish.
		checkedCount = 0;
		
		for (HistoryCategory s: (ArrayList<HistoryCategory>)summaries)
		{
			if (s.selected)
			{
				checkedCount += s.numbers.size();
			}
		}
	}

	private void deleteCheckedNumbers() 
	{
		for (HistoryCategory s: (ArrayList<HistoryCategory>)summaries)
		{
			for (String number: (ArrayList<String>)s.numbers)
			{
				if (s.selected)
				{
					CleanerUtils.deleteCallsByNumber(number, Globals.appContext);
					incrementProgress();
				}
			}
		}
	}
	
	public void incrementProgress() 
	{
		// publishProgress leads to onProgressUpdate on the UI thread, which reads the progress
		// field there.
		progress++;
		this.publishProgress();
	}

	protected void updateProgress(Void... something)
	{
		if (listener != null)
		{
			listener.onProgress(progress);
		}
		
		if (this.cleanType == 2)
		{
			dialog.setProgress(progress);
		}
	}

	protected void finishTask(Void result)
	{
		this.finished = true;

		notifyAndDismiss();
		
		// Dropping the reference makes a repeated finish do nothing and stops the task from
		// holding the activity.
		this.listener = null;
	}
	
	/**
	 * onComplete runs before dismiss, so if it throws, the dialog stays up; every exception here
	 * is swallowed. A null listener skips both steps.
	 */
	private void notifyAndDismiss() 
	{
		try
		{
			if (this.listener != null)
			{
				listener.onComplete(resultCode, resultMessage);
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
		}
	}

	public void setActionCodes(String codes) 
	{
		this.actionCodes = codes;
	}

	public void setSummaries(ArrayList summaries)
	{
		this.summaries = summaries;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		finishTask(result);
	}
	
	@Override
	protected void onProgressUpdate(Void... something)
	{
		updateProgress(something);
	}

	@Override
	protected Void doInBackground(Uri... params) 
	{
		return cleanInBackground(params);
	}
	
}
