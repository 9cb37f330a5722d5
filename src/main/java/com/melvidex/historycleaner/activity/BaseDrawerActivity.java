/*
 * Provides the shared frame for the drawer screens: onCreate inflates the layout a subclass names
 * through getLayoutId, installs the toolbar as the action bar, hooks an ActionBarDrawerToggle to
 * the drawer and then widens the drawer's drag edge. The click handlers switch between the main
 * screen and the call log by starting the target and finishing the current screen, so back does
 * not return to it. Home clicks reach the toggle through onOptionsItemSelected.
 */
package com.melvidex.historycleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.melvidex.historycleaner.R;

import java.lang.reflect.Field;

public abstract class BaseDrawerActivity extends AppCompatActivity {


    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated first because every findViewById below, including the one in widenDrawerEdge,
        // searches this layout; it must contain toolbarAB and drawer_layout.
        setContentView(getLayoutId());

        Toolbar toolbar = findViewById(R.id.toolbarAB);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);



        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // Matches the toggle's indicator to whether the drawer is currently open or closed.
        drawerToggle.syncState();

        widenDrawerEdge();


    }

    public abstract int getLayoutId();


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
            // The toggle claims home-button clicks to open or close the drawer; other items fall
            // through to the superclass.
            if (drawerToggle.onOptionsItemSelected(item)) return true;

        return super.onOptionsItemSelected(item);

    }

    public void onClickCallLog(View v){
        Intent intent = new Intent(this, CallLogActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClickHistoryCleaner(View v){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClickMoreApps(View v){
        Intent intent = new Intent(this, MoreAppsActivity.class);
        // No finish: MoreAppsActivity's home button returns to this screen.
        startActivity(intent);
    }


    // Widens the edge area from which the left drawer can be dragged open
    public void widenDrawerEdge(){
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        java.lang.reflect.Field mDragger;
        try {
            // Reaches the drawer's private left ViewDragHelper and its edge size by reflection,
            // then multiplies the size by 5, so an edge of 20 px becomes 100 px; if either field
            // is missing, the exception is only printed and the default edge stays.
            mDragger = drawerLayout.getClass().getDeclaredField(
                    "mLeftDragger");
            mDragger.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(drawerLayout);

            java.lang.reflect.Field mEdgeSize = draggerObj.getClass().getDeclaredField(
                    "mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(draggerObj);
            mEdgeSize.setInt(draggerObj, edge * 5);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
