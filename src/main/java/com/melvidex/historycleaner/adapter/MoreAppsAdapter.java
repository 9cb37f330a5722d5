/*
 * Lists the entries of the static MoreApps.moreApps collection, binding each app's name,
 * description and icon resource to a row. The ArrayAdapter superclass holds no data, because
 * getCount and getView read MoreApps.moreApps directly, so that list's size sets the row count.
 * Each row carries its position as a tag for MoreAppsClickListener.
 */
package com.melvidex.historycleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.classes.MoreApps;
import com.melvidex.historycleaner.model.MoreApp;

public class MoreAppsAdapter extends ArrayAdapter {
    final Activity activity;

    public MoreAppsAdapter(Context context) {
        // The layout id only satisfies the ArrayAdapter constructor; getView inflates and binds
        // the rows itself.
        super(context, R.layout.more_apps_adapter_item);
        activity = (Activity)context;
    }

    @Override
    public int getCount() {
        return MoreApps.moreApps.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to the parent.
            row = activity.getLayoutInflater().inflate(R.layout.more_apps_adapter_item, parent, false);
        }
        MoreApp app = (MoreApp) MoreApps.moreApps.get(position);
        ((TextView)row.findViewById(R.id.titleTextView)).setText(app.name);
        ((TextView)row.findViewById(R.id.descriptionTextView)).setText(app.description);
        ((ImageView)row.findViewById(R.id.iconImageView)).setBackgroundResource(app.iconRes);

        // Reset on every bind, because a recycled row may have held another position.
        row.setTag(position);
        row.setOnClickListener(new MoreAppsClickListener(this));
        return row;
    }
}
