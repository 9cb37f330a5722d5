/*
 * Offers other apps to install. The dialog shows a message above a list filled by MoreAppsAdapter,
 * with a No thanks button. Building the dialog stamps Globals.downloadOurAppLastShowDate with the
 * current time, which saveSettings later persists. The fragment is retained across configuration
 * changes.
 */
package com.melvidex.historycleaner.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.adapter.MoreAppsAdapter;

/**
 * Wrapper for More other apps dialog Fragment.
 *
 */
public class DownloadAppDialogFragment extends DialogFragment {
	MoreAppsAdapter adapter;

    public static DialogFragment newInstance()
    {
    	DialogFragment d = new DownloadAppDialogFragment();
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
    	View v = null;
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	v = inflater.inflate(R.layout.download_our_app_dialog_fragment_layout, null);
    	
        Dialog confirmDialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.download_apps_dialog_title)
        .setView(v)
        .setMessage(R.string.download_apps_dialog_message)
        .setNegativeButton(R.string.no_thanks, new NoThanksListener(this))
	    .create();

        adapter = new MoreAppsAdapter(getActivity());
        ListView listView = v.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // Set on every dialog creation, including a rebuild after rotation, so the stamp reflects
        // the latest showing.
        Globals.downloadOurAppLastShowDate = System.currentTimeMillis();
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
					// As in the other dialogs, falls back to clearing the dismiss message if
					// removing the listener throws, and ignores a second failure.
					try {
						getDialog().setDismissMessage(null);
					} catch (Exception e2) {
					}
				}
			}
		
	    super.onDestroyView();
	}
}
