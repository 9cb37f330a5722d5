/*
 * Asks the user to confirm cleaning with OK and Cancel buttons. Each choice goes to the hosting
 * activity when that activity implements CleaningListener. The fragment is retained across
 * configuration changes, so onAttach rebinds the listener to each new activity.
 */
package com.melvidex.historycleaner.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.listeners.CleaningListener;

/**
 * Wrapper for confirmation dialog Fragment.
 *
 */
public class ConfirmDialogFragment extends DialogFragment {
	CleaningListener listener; 
	
    public static DialogFragment newInstance()
    {
    	DialogFragment d = new ConfirmDialogFragment();
        return d;
    }

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Reset first so that a new host which is not a CleaningListener leaves no stale
		// reference; the button listeners then do nothing.
		listener = null;
		if (activity instanceof CleaningListener)
			listener = (CleaningListener) activity;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.confirmDialog_confirmCleaningTitle)
        .setMessage(R.string.confirmDialog_confirmCleaningMessage)
        .setPositiveButton("OK", new ConfirmOkListener(this))
        .setNegativeButton("Cancel", new ConfirmCancelListener(this))
        .create();

        return confirmDialog;
    }

    @Override
    public void onDestroyView() 
	{
			// Clear the dismiss callback of the retained dialog before the view is destroyed
			if (getDialog() != null && getRetainInstance())
			{
				try {
					getDialog().setOnDismissListener(null);
				} catch (Exception e) {
					// If removing the dismiss listener throws, clearing the dismiss message is
					// tried instead; a second failure is ignored so super.onDestroyView still
					// runs.
					try {
						getDialog().setDismissMessage(null);
					} catch (Exception e2) {
					}
				}
			}
		
	    super.onDestroyView();
	}
	
}
