/*
 * Runs on the activity's handler and installs a new CallLogAdapter holding the loaded groups,
 * replacing the adapter field that onConfirm later reads.
 */
package com.melvidex.historycleaner.activity;

import com.melvidex.historycleaner.adapter.CallLogAdapter;

import java.util.ArrayList;

class CallLogUpdateRunnable implements Runnable {

    final CallLogActivity activity;
    final ArrayList items;

    CallLogUpdateRunnable(CallLogActivity activity,ArrayList items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.adapter = new CallLogAdapter(activity);
        activity.adapter.setGroups(items);
        activity.expandableList.setAdapter(activity.adapter);
    }
}
