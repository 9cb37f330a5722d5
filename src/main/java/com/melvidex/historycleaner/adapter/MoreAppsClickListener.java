package com.melvidex.historycleaner.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melvidex.historycleaner.classes.MoreApps;
import com.melvidex.historycleaner.model.MoreApp;

/**
 * Opens the store page of the row's app. The tag is the row position set in getView.
 */
class MoreAppsClickListener implements View.OnClickListener {
    final MoreAppsAdapter owner;

    MoreAppsClickListener(MoreAppsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MoreApp app = (MoreApp) MoreApps.moreApps.get((int) v.getTag());
        owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
    }
}
