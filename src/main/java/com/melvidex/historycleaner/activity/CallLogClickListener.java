/*
 * Opens the confirm dialog for deleting the call log, but only once a load has set the activity's
 * adapter and its groups; clicks before that do nothing.
 */
package com.melvidex.historycleaner.activity;

import android.view.View;

import com.melvidex.historycleaner.dialogs.ConfirmDialogFragment;

class CallLogClickListener implements View.OnClickListener{

    final CallLogActivity activity;
    CallLogClickListener(CallLogActivity _activity){
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter != null && activity.adapter.groups != null){
            ConfirmDialogFragment newFragment = (ConfirmDialogFragment) ConfirmDialogFragment.newInstance();
            newFragment.show(activity.getFragmentManager(), "dialog");
        }
    }
}
