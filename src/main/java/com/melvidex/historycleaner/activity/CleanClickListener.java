package com.melvidex.historycleaner.activity;

import android.view.View;

class CleanClickListener implements View.OnClickListener {

    final MainActivity activity;

    CleanClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // onCleanButtonClick never reads its view, so null is passed.
        activity.onCleanButtonClick(null);
    }
}
