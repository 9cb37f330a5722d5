/*
 * Shows nothing: the activity finishes as soon as it resumes, so it closes right after it is
 * started.
 */
package com.melvidex.historycleaner.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class ComposeSmsActivity extends Activity {

	private Context context = null;
	int counter  = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {

		super.onResume();
		finish();

	}

}
