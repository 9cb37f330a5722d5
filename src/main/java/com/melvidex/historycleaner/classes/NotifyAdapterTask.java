/*
 * Runnable, posted to the UI thread, that tells the loader's activity adapter that its counts
 * changed.
 */
package com.melvidex.historycleaner.classes;

class NotifyAdapterTask implements Runnable {

	final HistoryLoaderThread loader;

	NotifyAdapterTask(HistoryLoaderThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.adapter.notifyDataSetChanged();
	}
}
