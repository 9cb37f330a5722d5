/*
 * Shows the given ad view once its ad finishes loading, by making it visible from the ad callback.
 */
package com.melvidex.historycleaner.classes;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdLoadedListener extends AdListener
{
	final AdView adView;

	AdLoadedListener(AdView view)
	{
		adView = view;
	}

	@Override
	public void onAdLoaded()
	{
		adView.setVisibility(View.VISIBLE);
	}
}
