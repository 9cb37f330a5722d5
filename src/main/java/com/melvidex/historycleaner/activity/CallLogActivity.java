/*
 * Shows the call log in an expandable list and deletes it on request. onCreate starts a
 * CallLogThread, and showCallLog posts the groups it receives to the main-thread handler, where
 * CallLogUpdateRunnable builds a fresh adapter. The floating trash button opens the confirm dialog
 * through CallLogClickListener. onConfirm runs a HistoryCleanTask over the adapter's groups, and
 * onComplete reloads the log and shows a toast.
 */
package com.melvidex.historycleaner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.adapter.CallLogAdapter;
import com.melvidex.historycleaner.listeners.CleaningListener;
import com.melvidex.historycleaner.listeners.ProgressListener;
import com.melvidex.historycleaner.classes.CallLogThread;
import com.melvidex.historycleaner.classes.CleanerUtils;
import com.melvidex.historycleaner.classes.HistoryCleanTask;
import com.melvidex.historycleaner.widget.FloatingButtonBuilder;

import java.util.ArrayList;

public class CallLogActivity extends BaseDrawerActivity implements CleaningListener, ProgressListener {

    ExpandableListView expandableList;
    CallLogAdapter adapter;
    /**
     * Created along with the activity on the main thread, so the runnables that showCallLog posts
     * here update the views on that thread even when showCallLog is called from a worker thread.
     */
    Handler handler = new Handler();

    HistoryCleanTask task;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        expandableList = findViewById(R.id.listView);
        loadCallLog();
        new FloatingButtonBuilder(this).setIcon(getResources().getDrawable(R.drawable.ic_trash3)).setColor(Globals.colorTheme.color).setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 30, 16).setTargetId(R.id.fmLayout).build().setOnClickListener(new CallLogClickListener(this));


        CleanerUtils.loadAd(R.id.adView,this);
    }

    public int getLayoutId() {
        return R.layout.activity_call_log;
    }

    private void loadCallLog(){
        new CallLogThread(this).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void showCallLog(ArrayList grouplist){
        handler.post(new CallLogUpdateRunnable(this,grouplist));
    }

    @Override
    public void onProgress(int percentage) {

    }

    @Override
    public void onComplete(int resultCode, String resultMessage) {

        // Reloading builds a new adapter, so the deleted calls disappear from the list.
        loadCallLog();
        Toast.makeText(this, R.string.callLog_deleteFinished, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onConfirm() {
        task = new HistoryCleanTask(CallLogActivity.this, 1, 2);
        // The trash button opens the dialog only after a load has set adapter and its groups, so
        // adapter is not null here.
        task.setSummaries(adapter.groups);
        task.execute();
    }

    @Override
    public void onCancel() {

    }
}
