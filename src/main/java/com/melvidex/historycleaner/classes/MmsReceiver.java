/*
 * Broadcast receiver that accepts MMS intents and does nothing with them in onReceive.
 */
package com.melvidex.historycleaner.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver
{
	   
	public MmsReceiver()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
	}

}
