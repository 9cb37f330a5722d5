/*
 * Fluent builder that converts dp sizes to pixels using the screen density and collects color,
 * icon, gravity, margins and a target container. build then creates a FloatingButton and adds it
 * to that container. The setters only store values or adjust the shared layout params, so all of
 * them must come before build.
 */
package com.melvidex.historycleaner.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingButtonBuilder {
    private final Activity activity;
    private FrameLayout.LayoutParams layoutParams;
    int gravity = Gravity.BOTTOM | Gravity.RIGHT;
    int color = Color.WHITE, size = 0;
    float density = 0;
    int targetId = -1;
    Drawable icon;

    public FloatingButtonBuilder(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;

        // The button is 72 dp square; for example, density 2.0 gives 144 px.
        size = dpToPx(72, density);
        layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = gravity;

        this.activity = activity;
    }


    public FloatingButtonBuilder setGravity(int gravity) {
        this.gravity = gravity;

        return this;
    }

    public FloatingButtonBuilder setTargetId(int id) {
        targetId = id;

        return this;
    }

    public FloatingButtonBuilder setMargins(int left, int top, int right, int bottom) {
        layoutParams.setMargins(dpToPx(left, density), dpToPx(top, density), dpToPx(right, density), dpToPx(bottom, density));

        return this;
    }

    public FloatingButtonBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public FloatingButtonBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public FloatingButton build() {
        FloatingButton fabButton = new FloatingButton(activity);
        fabButton.setFloatingActionButtonColor(color);
        fabButton.setFloatingActionButtonDrawable(icon);
        // A targetId of -1 means the activity's content root. The found view must be a ViewGroup,
        // and each build reuses the same layout params.
        layoutParams.gravity = gravity;
        ((ViewGroup) activity.findViewById(targetId == -1 ? android.R.id.content : targetId)).addView(fabButton, layoutParams);

        return fabButton;
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
     * example, 5 dp at density 1.5 gives 7.5 + 0.5, which becomes 8 px.
     */
    private int dpToPx(int dp, float density) {
        return (int) (dp * density + 0.5f);
    }
}
