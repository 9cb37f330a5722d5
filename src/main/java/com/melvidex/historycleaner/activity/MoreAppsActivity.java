/*
 * Shows a list backed by MoreAppsAdapter on a toolbar screen without the drawer; the toolbar's
 * home button closes it.
 */
package com.melvidex.historycleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.adapter.MoreAppsAdapter;

public class MoreAppsActivity extends AppCompatActivity {

    MoreAppsAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        Toolbar toolbar = findViewById(R.id.toolbarAB);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        adapter = new MoreAppsAdapter(this);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
        }

        // Returns true for every item, so none reaches the superclass; only home has an effect,
        // and it finishes this screen to uncover the one that started it.
        return true;
    }

}
