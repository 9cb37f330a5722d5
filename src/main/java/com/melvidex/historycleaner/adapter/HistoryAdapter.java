/*
 * Builds a fixed expandable menu of four groups of history categories in its constructor and
 * renders it. groupTitles and childItems are parallel lists indexed by group position. Items in
 * the first three groups take their checked state from the matching Globals flags; items in the
 * last group start unchecked and hide their check icon. Tapping a child goes through
 * ChildClickListener, which hands the item to HistoryCleaner.openClearSettings and toggles checked
 * only when that returns false. The context must be an Activity, and Globals.appContext must
 * already be set, because populate resolves strings and drawables through it.
 */
package com.melvidex.historycleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Holds group title Strings, kept aligned with childItems because populate adds one entry to
     * each list together.
     */
    private ArrayList groupTitles = new ArrayList();
    public ArrayList<ArrayList<MenuItem2>> childItems = new ArrayList<>();

    Activity activity;

    public HistoryAdapter(Context context) {
        this.activity = (Activity) context;
        // Runs once per adapter; a second populate call would append another copy of all four
        // groups instead of replacing them.
        populate();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View cv = convertView;
        if (cv == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            cv = inflater.inflate(R.layout.history_cleaner_adapter_item, null, true);
        }
        // A new listener is attached on each bind because a recycled row can move to a different
        // group and child position.
        cv.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));

        final MenuItem2 mi1 = childItems.get(groupPosition).get(childPosition);
        TextView textView = cv.findViewById(R.id.titleTextView);
        // MenuItem2 starts count at -1, meaning no suffix; any other value, such as 12, renders as
        // "Title (12)".
        if (mi1.count != -1)
            textView.setText(mi1.title + " (" +mi1.count+")");
        else
            textView.setText(mi1.title);

        textView = cv.findViewById(R.id.descriptionTextView);
        // Items built with description id 0 keep a null description, so the field is set to GONE
        // and takes no space in the row.
        if (mi1.description == null || mi1.description.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(mi1.description);
        }

        ImageView iv = cv.findViewById(R.id.iconImageView);
        iv.setImageDrawable(mi1.icon);

        ImageView checkImageView = cv.findViewById(R.id.checkImageView);
        // Items built with isVisible false (the last group) show no check icon, whatever their
        // checked value is.
        if (mi1.visible) {
            checkImageView.setVisibility(View.VISIBLE);
            if (mi1.checked) {
                checkImageView.setImageDrawable(Globals.getDrawable2(R.drawable.check));
            } else {
                checkImageView.setImageDrawable(Globals.getDrawable2(R.drawable.uncheck));
            }
            checkImageView.setColorFilter(Globals.colorTheme.tintColor);
        } else {
            checkImageView.setVisibility(View.GONE);
        }
        return cv;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            v = inflater.inflate(R.layout.history_cleaner_adapter_group, null, true);
        }
        String groupTitle = (String) groupTitles.get(groupPosition);
        TextView lblListHeader = v.findViewById(R.id.titleTextView);
        lblListHeader.setText(groupTitle);
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Insertion order fixes the group positions: 0 history, 1 call log, 2 SMS/MMS, 3 other.
     */
    public void populate() {
        groupTitles.add(Globals.getString2(R.string.adapter_history));
        ArrayList<MenuItem2> mis1 = new ArrayList<>();
        childItems.add(mis1);

        // The fourth argument becomes MenuItem2.id. Ids do not follow list order (browser 1,
        // clipboard 5, Google Play services 2), so code must identify an item by id, not by
        // position.
        mis1.add(new MenuItem2(R.string.adapter_browser, R.string.adapter_browserDescription, R.drawable.browser, 1, Globals.browserEnabled, true));
        mis1.add(new MenuItem2(R.string.adapter_clipboard, R.string.adapter_clipboardDescription, R.drawable.clipboard, 5, Globals.clipboardEnabled, true));

        groupTitles.add(Globals.getString2(R.string.adapter_callLog));
        mis1 = new ArrayList<>();
        childItems.add(mis1);

        // Description id 0 leaves these call log items without a description line.
        mis1.add(new MenuItem2(R.string.adapter_frequentlyCalled, 0,R.drawable.phone_frequently_called, 6, Globals.frequentCallsEnabled, true));
        mis1.add(new MenuItem2(R.string.adapter_outgoingCall, 0,R.drawable.phone_outgoing, 7, Globals.outgoingCallsEnabled, true));
        mis1.add(new MenuItem2(R.string.adapter_incomingCall, 0,R.drawable.phone_incoming, 8, Globals.incomingCallsEnabled, true));
        mis1.add(new MenuItem2(R.string.adapter_missedCall, 0,R.drawable.phone_missed, 9, Globals.missedCallsEnabled, true));

        groupTitles.add(Globals.getString2(R.string.adapter_SmsMms));
        mis1 = new ArrayList<>();
        childItems.add(mis1);
        mis1.add(new MenuItem2(R.string.adapter_sentSmsMms, 0, R.drawable.message_sent, 10, Globals.sentSmsEnabled, true));
        mis1.add(new MenuItem2(R.string.adapter_receivedSmsMms, 0, R.drawable.message_received, 11, Globals.receivedSmsEnabled, true));
        mis1.add(new MenuItem2(R.string.adapter_draftedSmsMms, 0, R.drawable.message_write, 12, Globals.draftSmsEnabled, true));
        mis1.add(new MenuItem2(R.string.adapter_failedSmsMms, 0, R.drawable.message_warning, 13, Globals.failedSmsEnabled, true));

        groupTitles.add(Globals.getString2(R.string.adapter_other));
        mis1 = new ArrayList<>();
        childItems.add(mis1);
        // Both flags are false, so these items start unchecked with no check icon, but a tap still
        // reaches ChildClickListener.
        mis1.add(new MenuItem2(R.string.adapter_googlePlayServices, 0,R.drawable.google_play_services, 2, false, false));
        mis1.add(new MenuItem2(R.string.adapter_googlePlayStoreSearch, 0,R.drawable.google_play, 14, false, false));
        mis1.add(new MenuItem2(R.string.adapter_downloads, 0,R.drawable.downloads, 15, false, false));
        mis1.add(new MenuItem2(R.string.adapter_chrome, 0,R.drawable.chrome, 16, false, false));
        mis1.add(new MenuItem2(R.string.adapter_googleHistory, 0,R.drawable.google_history, 17, false, false));
        mis1.add(new MenuItem2(R.string.adapter_googleSearch, 0,R.drawable.google_search, 18, false, false));
    }
}
