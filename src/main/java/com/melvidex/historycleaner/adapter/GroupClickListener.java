/*
 * Toggles the selected flag of the HistoryCategory whose position getGroupView stored in the row's
 * tag, then notifies the adapter so the check icon is redrawn.
 */
package com.melvidex.historycleaner.adapter;

import android.view.View;

import com.melvidex.historycleaner.model.HistoryCategory;

class GroupClickListener implements View.OnClickListener {
    final CallLogAdapter owner;

    GroupClickListener(CallLogAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int groupPosition = (int)v.getTag();
        HistoryCategory hc = (HistoryCategory)owner.groups.get(groupPosition);
        hc.selected = !hc.selected;
        owner.notifyDataSetChanged();
    }
}
