/*
 * Checks under Robolectric that the button placed last in MainActivity's frame is filled with the
 * theme colour, shows the trash icon, and dims to 0.6 alpha while a touch is held, returning to
 * full opacity on release.
 */
package com.melvidex.historycleaner.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    @Test
    public void showsTheThemeColourWithItsIconAndDimsWhilePressed() {
        // setup() drives the activity through create, start and resume, so its layout exists
        // before the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup frame = activity.findViewById(R.id.fmLayout);
        // Relies on the button being the frame's last child; any view added after it breaks this
        // cast.
        FloatingButton button = (FloatingButton) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(Globals.colorTheme.color, button.fillPaint.getColor());
        assertEquals(R.drawable.ic_trash3, shadowOf(button.icon).getCreatedFromResId());

        // Touch lands at (10, 10), inside the button's bounds.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0.6f, button.getAlpha(), 0.001f);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1f, button.getAlpha(), 0.001f);
    }
}
