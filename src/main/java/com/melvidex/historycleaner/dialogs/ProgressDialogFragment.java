/*
 * Shows a non-cancelable ProgressDialog for HistoryCleanTask, either as a spinner or as a
 * horizontal bar. newInstance stores the message resource, style and max in the arguments bundle,
 * and onCreateDialog reads them back, so a recreated dialog keeps the same setup. The task moves
 * the bar through setProgress while the fragment is retained across configuration changes.
 */
package com.melvidex.historycleaner.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.classes.HistoryCleanTask;

/**
 * Wrapper for Progress dialog Fragment.
 *
 */
public class ProgressDialogFragment extends DialogFragment {
	
	ProgressDialog progressDialog;
	private HistoryCleanTask cleanTask;
	
    /**
     * The style is ProgressDialog.STYLE_SPINNER and max is 0, so this form shows a spinner and no
     * bar.
     */
    public static DialogFragment newInstance(int message)
    {
    	return newInstance(message, ProgressDialog.STYLE_SPINNER, 0);
    }
    
    public static DialogFragment newInstance(int message, int style, int max)
    {
    	DialogFragment d = new ProgressDialogFragment();
    	Bundle args = new Bundle();
    	args.putInt("message", message);
    	args.putInt("progressType", style);
    	args.putInt("maxProgress", max);
    	d.setArguments(args);
    	
        return d;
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
    	int message = getArguments().getInt("message"); 
    	int style = getArguments().getInt("progressType"); 
    	int max = getArguments().getInt("maxProgress"); 
    	
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setCanceledOnTouchOutside(false);
        // Both calls are needed: the first ignores touches outside the dialog, and the second
        // stops the back button from cancelling it through the fragment.
        setCancelable(false);

        progressDialog.setProgressStyle(style);
        // message is a string resource id, resolved through Globals.getString2.
        progressDialog.setMessage(Globals.getString2(message));
        progressDialog.setMax(max);
        progressDialog.setProgress(0);
        
        return progressDialog;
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
					try {
						getDialog().setDismissMessage(null);
					} catch (Exception e2) {
					}
				}
			}
		
	    super.onDestroyView();
	}
	
	public void setCleanTask(HistoryCleanTask cleanTask) 
	{
		HistoryCleanTask current = this.cleanTask;
	}

	/**
	 * progressDialog is set only in onCreateDialog, so calling this before the dialog exists
	 * throws NullPointerException.
	 */
	public void setProgress(int progress) {

		progressDialog.setProgress(progress);
	}
}
