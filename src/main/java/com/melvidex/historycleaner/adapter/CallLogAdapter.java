/*
 * Feeds an expandable list with one group row per HistoryCategory, showing its contact name or
 * title, total count, last call date with a count summary, and a check icon for its selected flag.
 * Tapping a group row goes to GroupClickListener, which uses the row's position tag to find the
 * category, flips selected and asks for a redraw. Every group reports three children, whose rows
 * only show their 1-based position. The context passed in must be a CallLogActivity, because the
 * constructor casts it.
 */
package com.melvidex.historycleaner.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.activity.CallLogActivity;
import com.melvidex.historycleaner.model.HistoryCategory;

import java.util.ArrayList;
import java.util.Date;

public class CallLogAdapter extends BaseExpandableListAdapter {
    /**
     * Raw list that must hold only HistoryCategory objects, since getGroupView and
     * GroupClickListener cast each element.
     */
    public ArrayList groups = new ArrayList();
    private CallLogActivity activity;

    public CallLogAdapter(Context context){
        // Any other context type throws ClassCastException here.
        activity = (CallLogActivity)context;
    }

    /**
     * Swaps the list reference without notifying the list view, so a visible list redraws only
     * after notifyDataSetChanged.
     */
    public void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at three for every group, whatever the category holds.
        return 3;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;

        // Inflates only when no recycled row is offered; a reused row has every field rebound
        // below.
        if (v == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.call_log_adapter_group_item, null, true);
        }
        HistoryCategory category = (HistoryCategory)groups.get(groupPosition);

        // The tag and listener are set on every bind because a recycled row may previously have
        // shown another position.
        v.setTag(groupPosition);
        v.setOnClickListener(new GroupClickListener(this));

        TextView titleTextView = v.findViewById(R.id.titleTextView);
        TextView numItemsTextView = v.findViewById(R.id.numItemsTextView);
        TextView descriptionTextView = v.findViewById(R.id.descriptionTextView);
        // A matched contact's name takes precedence over the category's own title.
        if (category.contact != null)
            titleTextView.setText(category.contact.name);
        else
            titleTextView.setText(category.title);
        numItemsTextView.setText("(" + Integer.toString(category.getTotalCount()) + ")");

        // lastCallDate is treated as milliseconds since the epoch, as Date requires.
        Date date = new Date(category.lastCallDate);
        // Formats the date with the device's locale date format, then appends the category's own
        // count summary after a comma.
        descriptionTextView.setText(DateFormat.getDateFormat(this.activity).format(date) + ", " + category.describeCounts());

        ImageView checkImageView = v.findViewById(R.id.checkImageView);
        if (category.selected) {
            checkImageView.setImageDrawable(Globals.getDrawable2(R.drawable.check));
        } else {
            checkImageView.setImageDrawable(Globals.getDrawable2(R.drawable.uncheck));
        }
        checkImageView.setColorFilter(Globals.colorTheme.tintColor);

        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.call_log_adapter_child_item, null, true);
        }

        TextView titleTextView = v.findViewById(R.id.titleTextView);
        // childPosition is zero-based, so the three child rows read 1, 2 and 3.
        titleTextView.setText(Integer.toString(childPosition+1));

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
