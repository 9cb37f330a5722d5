/*
 * Handles the Cancel button of the confirmation dialog by calling onCancel on the fragment's
 * CleaningListener, if one is attached.
 */
package com.melvidex.historycleaner.dialogs;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener 
{

	final ConfirmDialogFragment fragment;
	
	ConfirmCancelListener(ConfirmDialogFragment confirmDialogFragment)
	{
		fragment = confirmDialogFragment;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		if (fragment.listener != null)
			fragment.listener.onCancel();
	}
}
