/*
 * Runnable that clears browser history and then browser searches, printing the stack trace of any
 * exception.
 */
package com.melvidex.historycleaner.classes;

final class ClearBrowserHistoryTask implements Runnable {
	@Override
	public void run() {
		try {
			HistoryCleaner.clearBrowserHistory();
			HistoryCleaner.clearBrowserSearches();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
