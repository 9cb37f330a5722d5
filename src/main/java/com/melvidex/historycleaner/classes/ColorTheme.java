package com.melvidex.historycleaner.classes;

import android.app.Activity;

import com.melvidex.historycleaner.R;

/**
 * The app's colour theme: color fills the toolbar and the floating buttons, tintColor tints the
 * check icons.
 */
public class ColorTheme {
    public int color = 0xFF1E88E5;
    public int tintColor = 0xFF1565C0;

    public void applyTo(Activity activity) {
        activity.findViewById(R.id.toolbarAB).setBackgroundColor(color);
    }
}
