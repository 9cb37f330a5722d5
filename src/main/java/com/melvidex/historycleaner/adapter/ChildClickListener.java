package com.melvidex.historycleaner.adapter;

import android.view.View;

import com.melvidex.historycleaner.classes.HistoryCleaner;

/**
 * Holds the row's group and child positions. The item is looked up at click time, so a toggle
 * changes the adapter's own MenuItem2.
 */
class ChildClickListener implements View.OnClickListener {
    final HistoryAdapter owner;
    final int groupPosition;
    final int childPosition;

    ChildClickListener(HistoryAdapter owner, int groupPosition, int childPosition) {
        this.owner = owner;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        MenuItem2 mi = (MenuItem2) owner.getChild(groupPosition, childPosition);
        // Toggle the item only when no settings screen was opened for it
        if (!HistoryCleaner.openClearSettings(this.owner.activity, mi)) {
            mi.checked = !mi.checked;
            // Notifying the change makes the list redraw its rows, so the new check icon appears.
            owner.notifyDataSetChanged();
        }
    }
}
