/*
 * Handles the OK button of the confirmation dialog by calling onConfirm on the fragment's
 * CleaningListener when one is attached.
 */
package com.melvidex.historycleaner.dialogs;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener 
{

	final ConfirmDialogFragment fragment;
	
	ConfirmOkListener(ConfirmDialogFragment confirmDialogFragment)
	{
		fragment = confirmDialogFragment;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		if (fragment.listener != null)
			fragment.listener.onConfirm();
	}
}
