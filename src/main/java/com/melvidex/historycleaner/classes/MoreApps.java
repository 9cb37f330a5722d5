/*
 * Holds a static list of promoted apps, filled while the class loads. It checks whether any of
 * them is installed by asking the PackageManager about each package name in list order, stopping
 * at the first hit.
 */
package com.melvidex.historycleaner.classes;

import android.content.pm.PackageManager;

import com.melvidex.historycleaner.Globals;
import com.melvidex.historycleaner.R;
import com.melvidex.historycleaner.model.MoreApp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List of promoted apps shown on the More Apps page.
 */
public class MoreApps {

	public static ArrayList moreApps			=	new ArrayList();

	static{ initMoreApps();	}
	
	
	/**
	 * Appends two entries on every call, so a second call duplicates them. It reads resource
	 * strings through Globals while the class is loading.
	 */
	public static void initMoreApps(){
		
		moreApps.add(new MoreApp(R.drawable.fstop_icon,"F-Stop Media Gallery",Globals.getString2(R.string.moreApps_fStop),"com.fstop.photo"));
		moreApps.add(new MoreApp(R.drawable.collage_maker_icon,"Collage Maker",Globals.getString2(R.string.moreApps_collageMaker),"com.greenandylabs.collagemaker"));
	
		
	}
	
	
	/**
	 * Returns TRUE if at least one More App is installed on device.
	 */
	public static boolean isAnyMoreAppInstalled(){
		
		for (Iterator iterator = moreApps.iterator(); iterator.hasNext();) {
			MoreApp moreApp =  (MoreApp) iterator.next();
			
			if ( isPackageInstalled(moreApp.packageName) ) return true;
		}

		return false;
	}
	
	
	/**
	 * A NameNotFoundException means not installed; other exceptions from the lookup propagate.
	 */
	private static boolean isPackageInstalled(String packagename) {
	    PackageManager pm = Globals.appContext.getPackageManager();
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	
	
}
