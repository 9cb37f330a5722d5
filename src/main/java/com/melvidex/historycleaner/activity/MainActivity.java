/*
 * Lets the user tick history categories in an expandable list and clean them. The category list
 * reloads on a HistoryLoaderThread on every resume. The floating button opens a confirm dialog,
 * and onConfirm either cleans at once or, when SMS categories are ticked on KitKat or later, first
 * asks to become the default SMS app and resumes in onActivityResult. startCleaning copies the
 * ticks into Globals flags, saves them and runs a HistoryCleanTask with the checked ids.
 * onComplete may offer to restore the earlier SMS app.
 */
package com.melvidex.historycleaner.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.adapter.HistoryAdapter;
import com.melvidex.historycleaner.adapter.MenuItem2;
import com.melvidex.historycleaner.dialogs.ConfirmDialogFragment;
import com.melvidex.historycleaner.dialogs.DownloadAppDialogFragment;
import com.melvidex.historycleaner.listeners.CleaningListener;
import com.melvidex.historycleaner.listeners.ProgressListener;
import com.melvidex.historycleaner.classes.CleanerUtils;
import com.melvidex.historycleaner.classes.HistoryCleanTask;
import com.melvidex.historycleaner.classes.HistoryCleaner;
import com.melvidex.historycleaner.classes.HistoryLoaderThread;
import com.melvidex.historycleaner.classes.MoreApps;
import com.melvidex.historycleaner.widget.FloatingButtonBuilder;

import java.util.ArrayList;

public class MainActivity extends BaseDrawerActivity implements CleaningListener,ProgressListener{


	HistoryCleanTask cleanTask;
	public  HistoryAdapter adapter;


	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because the base class inflates the layout there, and the
		// theme must already be in place.
		setTheme( R.style.AppThemeBlue );
		super.onCreate(savedInstanceState);



		Globals.colorTheme.applyTo(this);

		new FloatingButtonBuilder(this).setIcon(getResources().getDrawable(R.drawable.ic_trash3)).setColor(Globals.colorTheme.color).setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 30, 16).setTargetId(R.id.fmLayout).build().setOnClickListener(new CleanClickListener(this));

		CleanerUtils.loadSettings(this);

		ExpandableListView expandableList = findViewById(R.id.listView1);
		adapter = new HistoryAdapter(this);
		expandableList.setAdapter(adapter);

		// Expands every group at start, from 0 to count - 1, so all categories are visible without
		// tapping.
		int count = adapter.getGroupCount();
		for (int position = 0; position <= count - 1; position++)
			expandableList.expandGroup(position);

		CleanerUtils.loadAd(R.id.adView,this);
		// The automatic call, which is skipped under the limits in showMoreAppsDialog.
		showMoreAppsDialog(false);

	}

	public int getLayoutId() {
		return R.layout.activity_main2;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the screen returns, so the categories are
		// reloaded on every visit and after cleaning.
		reloadCategories();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_otherApps) {
			showMoreAppsDialog(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void reloadCategories(){
		// Hands the adapter's child lists to a background HistoryLoaderThread.
		new HistoryLoaderThread(this,adapter.childItems).start();
	}

	/**
	 * These three buttons call HistoryCleaner directly, with no confirm dialog and no cleaning
	 * task.
	 */
	public void onButtonClick(View v){
		HistoryCleaner.clearBrowserHistory();
	}

	public void onButton2Click(View v){
		HistoryCleaner.clearBrowserSearches();
	}

	public void onButton3Click(View v){
		HistoryCleaner.clearSearchSuggestions();
	}


	public void onCleanButtonClick(View v){
		// Cleared so that a package stored during an earlier run cannot trigger a switch-back in
		// onComplete; only onConfirm stores a new one.
		Globals.previousSmsPackage = null;
		ConfirmDialogFragment newFragment = (ConfirmDialogFragment) ConfirmDialogFragment.newInstance();
		newFragment.show(getFragmentManager(), "dialog");
	}

	/**
	 * Maps a category id to its Globals flag; for example, item 7 sets outgoingCallsEnabled. Ids
	 * with no case here, such as 2 to 4, change no flag.
	 */
	private void applyCategoryFlag(MenuItem2 item,boolean flag){
		switch (item.id){
			case 1:
				Globals.browserEnabled = flag;
				break;
			case 5:
				Globals.clipboardEnabled = flag;
				break;
			case 6:
				Globals.frequentCallsEnabled = flag;
				break;
			case 7:
				Globals.outgoingCallsEnabled = flag;
				break;
			case 8:
				Globals.incomingCallsEnabled = flag;
				break;
			case 9:
				Globals.missedCallsEnabled = flag;
				break;
			case 10:
				Globals.sentSmsEnabled = flag;
				break;
			case 11:
				Globals.receivedSmsEnabled = flag;
				break;
			case 12:
				Globals.draftSmsEnabled = flag;
				break;
			case 13:
				Globals.failedSmsEnabled = flag;
				break;
		}
	}

	/**
	 * Walks every child of every group, so childItems must hold at least getGroupCount() lists. It
	 * copies each checked state into Globals before calling saveSettings.
	 */
	public void saveSelections(){
		int count = adapter.getGroupCount();
		for(int i=0;i<=count-1;i++){
			ArrayList<MenuItem2> list = adapter.childItems.get(i);
			for(int j=0;j<=list.size()-1;j++){
				MenuItem2 item = list.get(j);
				applyCategoryFlag(item, item.checked);
			}
		}
		CleanerUtils.saveSettings(this);

	}

	public void startCleaning(){
		this.saveSelections();
		// Joins the checked ids in group order, adding a comma only when the string is not empty;
		// with items 1, 7 and 10 checked it becomes "1,7,10". With nothing checked, the empty
		// string is passed on.
		String selectedIds = "";
		int count = adapter.getGroupCount();
		for(int i=0;i<=count-1;i++){
			ArrayList<MenuItem2> list = adapter.childItems.get(i);
			for(int j=0;j<=list.size()-1;j++){
				MenuItem2 item = list.get(j);
				if(item.checked){
					if(!selectedIds.equals("")) selectedIds = selectedIds + ",";
					selectedIds = selectedIds + item.id;
				}
			}
		}
		cleanTask = new HistoryCleanTask(MainActivity.this, 1, 1);
		cleanTask.setActionCodes(selectedIds);
		cleanTask.execute();
	}

	/**
	 * Ids 10 to 13 are the sent, received, draft and failed SMS categories, as applyCategoryFlag
	 * maps them. The method returns true at the first checked one.
	 */
	public boolean hasSmsSelected(){
		int count = adapter.getGroupCount();
		for(int i=0;i<=count-1;i++){
			ArrayList<MenuItem2> list = adapter.childItems.get(i);
			for(int j=0;j<=list.size()-1;j++){
				MenuItem2 item = list.get(j);
				if(item.checked && (item.id==12 ||
						item.id==13 ||
						item.id==11 ||
						item.id==10)){
					Log.i("BI","sms selected");
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onProgress(int percentage) {

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onComplete(int resultCode, String resultMessage) {
		Toast.makeText(this, R.string.main_cleaningFinished, Toast.LENGTH_LONG).show();


		// After cleaning SMS on KitKat or later, offers to switch back to the default SMS app
		// stored in onConfirm, if one was stored. Request code 2 has no branch in onActivityResult.
		if (CleanerUtils.isKitKatOrLater() && hasSmsSelected()) {
			String pack = Telephony.Sms.getDefaultSmsPackage(this);
			if (pack != null && Globals.previousSmsPackage != null && !pack.equals(Globals.previousSmsPackage)) {

				CleanerUtils.requestDefaultSmsApp(this, Globals.previousSmsPackage,2);
			}
		}


		Toast.makeText(this, R.string.main_cleaningFinished, Toast.LENGTH_LONG).show();
		reloadCategories();
	}

	@Override
	protected void onActivityResult(int reqCode,int resultCode,Intent i){
		// Request code 1 comes from onConfirm's default-SMS request, so cleaning starts only if
		// the user accepted; declining leaves nothing cleaned.
		if (reqCode == 1 && resultCode == RESULT_OK) {
			startCleaning();
		}

	}



	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onConfirm() {

		// Defers cleaning when SMS categories are ticked on KitKat or later and this app is not
		// the default SMS app. It stores the current default package and asks to become the
		// default with request code 1, and onActivityResult then starts the cleaning. When there
		// is no default package, cleaning starts at once.
		boolean startClean = true;

		if (CleanerUtils.isKitKatOrLater() && hasSmsSelected()) {
			String pack = Telephony.Sms.getDefaultSmsPackage(this);
			if (pack != null && !CleanerUtils.isDefaultSmsApp(this)){
				startClean = false;
				Globals.previousSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
				CleanerUtils.requestDefaultSmsApp(this, getPackageName(),1);
			}
		}

		if (startClean == true){
			startCleaning();
		}


	}

	@Override
	public void onCancel() {

	}



	/**
	 * A manual call always shows the dialog. An automatic call returns early if any listed app is
	 * installed or if less than 432000000 ms (5 days) has passed since the last showing. Otherwise
	 * it records the current time and calls saveSettings before showing the dialog.
	 */
	public void showMoreAppsDialog(boolean manual){

		if(manual ==false){
			if(MoreApps.isAnyMoreAppInstalled()) return;
			if(System.currentTimeMillis() - Globals.downloadOurAppLastShowDate<432000000L) return;
			Globals.downloadOurAppLastShowDate = System.currentTimeMillis();
			CleanerUtils.saveSettings(this);

		}

		DownloadAppDialogFragment appFragment = (DownloadAppDialogFragment) DownloadAppDialogFragment.newInstance();

		if(appFragment!=null){
			appFragment.show(getFragmentManager(), "dialog");
		}
	}
}
