/*
 * Callbacks for the confirmation dialog's OK and Cancel buttons, implemented by hosting
 * activities.
 */
package com.melvidex.historycleaner.listeners;

public interface CleaningListener 
{
	void onConfirm();
	void onCancel();
}
