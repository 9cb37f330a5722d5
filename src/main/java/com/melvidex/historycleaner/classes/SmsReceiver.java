package com.melvidex.historycleaner.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.Toast;

/**
 Shows the body of the first part of a received SMS in a toast.

 @see android.telephony.SmsMessage
 */
public class SmsReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
        // ---retrieve the SMS message received---
        try
        {
            // "pdus" holds one raw PDU per message part. Missing extras or a missing key throw,
            // and the catch below logs it.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            SmsMessage[] msgs = new SmsMessage[pdus.length];
            for (int i=0; i<msgs.length; i++){
                msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
            }
            
            // Only the first part's body is shown. An empty pdus array makes msgs[0] throw, which
            // is caught.
            Toast.makeText(context, "Received SMS: " + msgs[0].getMessageBody(), Toast.LENGTH_LONG).show();                
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }                         
    } 
}
