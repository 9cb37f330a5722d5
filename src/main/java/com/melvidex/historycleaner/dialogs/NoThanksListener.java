/*
 * Click listener for the No thanks button; its onClick performs no action of its own.
 */
package com.melvidex.historycleaner.dialogs;

import android.content.DialogInterface;

class NoThanksListener implements DialogInterface.OnClickListener 
{

	final DownloadAppDialogFragment fragment;
	
	NoThanksListener(DownloadAppDialogFragment confirmDialogFragment)
	{
		fragment = confirmDialogFragment;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
