/*
 * Runnable that empties the system clipboard, picking the clipboard API by the running SDK level.
 * Any exception is printed, not thrown.
 */
package com.melvidex.historycleaner.classes;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.os.Build;

import com.melvidex.historycleaner.Globals;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) @SuppressWarnings("deprecation")
final class ClearClipboardTask implements Runnable {
	@Override
	public void run(){
		try {
			// Below Honeycomb only the text clipboard exists, so its text is set to empty and then
			// to null.
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) Globals.appContext.getSystemService(Globals.appContext.CLIPBOARD_SERVICE);
				clipboard.setText("");
				clipboard.setText(null);
			}
			else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) Globals.appContext.getSystemService(Globals.appContext.CLIPBOARD_SERVICE);
				// Newer levels replace the primary clip with an empty plain-text clip.
				clipboard.setPrimaryClip(ClipData.newPlainText("clear", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
