/*
 * Custom view that paints a filled, shadowed circle with a bitmap icon centred on it, and dims
 * itself while touched. applyColor rebuilds both paints and requests a redraw, and
 * setFloatingActionButtonDrawable stores the icon. onDraw needs a non-null icon, so the drawable
 * must be set before the first draw, as FloatingButtonBuilder does.
 */
package com.melvidex.historycleaner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Flat floating action button drawn as a shadowed circle with a centered icon.
 */
public class FloatingButton extends View {

    static final OvershootInterpolator overshoot = new OvershootInterpolator();
    static final AccelerateInterpolator accelerate = new AccelerateInterpolator();
    Context context;
    Paint fillPaint, iconPaint;

    boolean pressed = false;
    Bitmap icon;

    public FloatingButton(Context context) {
        super(context);

        this.context = context;
        applyColor(Color.WHITE);
    }

    public void setFloatingActionButtonColor(int color) {
        applyColor(color);
    }

    @SuppressWarnings("deprecation")
    public void setFloatingActionButtonDrawable(Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other type throws ClassCastException here.
        this.icon = ((BitmapDrawable) drawable).getBitmap();

        invalidate();
    }

    public void applyColor(int colorNormal) {

        setWillNotDraw(false);
        // Software rendering is used so the shadow layer on the fill paint is drawn for the
        // circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(colorNormal);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShadowLayer(10.0f, 0.0f, 3.5f, Color.argb(100, 0, 0, 0));

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setClickable(true);

        // The radius is width/2.6, which leaves room for the shadow inside the view. For example,
        // a 144 px view gives a radius of about 55.4 px, and the centre uses integer halves.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) (getWidth() / 2.6), fillPaint);
        canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2, iconPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL change the alpha: 0.6 while pressed, 1 on release or cancel.
        // Other actions leave it as it is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            this.setAlpha(1f);
        else if (event.getAction() == MotionEvent.ACTION_DOWN)
            this.setAlpha(0.6f);
        return super.onTouchEvent(event);
    }
}
