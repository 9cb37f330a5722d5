package com.melvidex.historycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.melvidex.historycleaner.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startsWithFourCategoryGroups() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ExpandableListView list = activity.findViewById(R.id.listView1);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        int[] items = {2, 4, 4, 6};
        for (int group = 0; group < 4; group++)
            assertEquals(items[group], list.getExpandableListAdapter().getChildrenCount(group));
    }
}
