/*
 * Data for one promoted app: icon resource id, display name, description, and the package name
 * used for the install check.
 */
package com.melvidex.historycleaner.model;

public class MoreApp {

	public int iconRes;
	public String name;
	public String description;
	public String packageName;
	
	public MoreApp(int iconRes,String name,String description,String packageName){
		this.iconRes=iconRes;
		this.name=name;
		this.description=description;
		this.packageName=packageName;
	}
	
	
}
