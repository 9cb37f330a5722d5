/*
 * Callbacks from HistoryCleanTask: a progress count for each step and the final result on
 * completion.
 */
package com.melvidex.historycleaner.listeners;

public interface ProgressListener 
{
	void onProgress(int current);
	void onComplete(int resultCode, String resultMessage);
}
