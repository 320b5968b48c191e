/*
 * Wraps two Android SharedPreferences files behind a lazily created singleton: one holds app wall
 * data as strings, a timestamp and a flag, and the other holds an integer count per package name.
 * init must run once with a Context before any getter or setter, because both fields stay null
 * until then and every accessor uses them. String values are stored exactly as given, so any list
 * encoding inside them is up to the caller.
 */
package com.fast.appwall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppWallPreferences {
	private static AppWallPreferences instance;
	private SharedPreferences mPreferences;
	/** 用于存每个礼物已点开的次数 */
	private SharedPreferences mGiftCountPreferences;

	/**
	 * Creates the single instance on first call; that instance holds no preferences until init is
	 * called.
	 */
	public static AppWallPreferences getInstance(){
		if(instance == null){
			instance = new AppWallPreferences();
		}
		return instance;
	}
	
	private AppWallPreferences(){
	}
	
	/**
	 * Each file is opened only if not yet open, so later calls keep the handles from the first
	 * call.
	 */
	public void init(Context context){
		if(mPreferences == null){
			mPreferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
		}
		if(mGiftCountPreferences == null){
			mGiftCountPreferences = context.getSharedPreferences("preference_gift_count", Context.MODE_PRIVATE);
		}
	}
	
	/** 存储游戏列表的preference key */
	private String getAppWallDataPreferenceKey(){
		return "preference_appwall_data";
	}
	public void setAppWallDataPreferenceValue(String data){
		mPreferences.edit().putString(getAppWallDataPreferenceKey() , data).apply();
	}
	public String getAppWallDataPreferenceValue(){
		// Returns null when nothing has been stored yet.
		return mPreferences.getString(getAppWallDataPreferenceKey() , null);
	}
	
	/** 存储用户已点按列表的preference key */
	private String getClickedPackageNamesPreferenceKey(){
		return "preference_clicked_packagenames";
	}
	public void setClickedPackageNamesPreferenceValue(String data){
		mPreferences.edit().putString(getClickedPackageNamesPreferenceKey(), data).apply();
	}
	public String getClickedPackageNamesPreferenceValue(){
		return mPreferences.getString(getClickedPackageNamesPreferenceKey() , null);
	}
	
	/** 存储已更新游戏列表的preference key */
	private String getUpdatePackageNamesPreferenceKey(){
		return "preference_update_packagenames";
	}
	public void setUpdatePackageNamesPreferenceValue(String data){
		mPreferences.edit().putString(getUpdatePackageNamesPreferenceKey(), data).apply();
	}
	public String getUpdatePackageNamesPreferenceValue(){
		return mPreferences.getString(getUpdatePackageNamesPreferenceKey() , null);
	}
	
	/** 存储上次更新列表的时间 */
	private String getLastUpdatePreferenceKey(){
		return "preference_last_appwall_update";
	}
	public void setLastUpdatePreferenceValue(long time){
		mPreferences.edit().putLong(getLastUpdatePreferenceKey(), time).apply();
	}
	public long getLastUpdatePreferenceValue(){
		// Defaults to 0 when no update time has been stored.
		return mPreferences.getLong(getLastUpdatePreferenceKey(), 0);
	}
	
	/** 存储是否使用第二个服务器地址 */
	private String getIsUseSecondUrlPreferenceKey(){
		return "preference_is_use_secondurl";
	}
	public void setIsUseSecondUrlPreferenceValue(boolean useSecondUrl){
		mPreferences.edit().putBoolean(getIsUseSecondUrlPreferenceKey(), useSecondUrl).apply();
	}
	public boolean getIsUseSecondUrlPreferenceValue(){
		return mPreferences.getBoolean(getIsUseSecondUrlPreferenceKey(), false);
	}
	
	
	
	/** 获取礼物的点开次数 */
	public int getGiftShowCountValue(String packageName){
		// Keys are package names; a package never stored reads as 0.
		return mGiftCountPreferences.getInt(packageName, 0);
	}
	
	public void setGiftShowCountValue(String packageName , int value){
		// Uses commit, which writes synchronously, unlike the apply calls used for the other file.
		mGiftCountPreferences.edit().putInt(packageName, value).commit();
	}
	
	public void removeGiftShowCountValue(String packageName){
		mGiftCountPreferences.edit().remove(packageName).commit();
	}
	
	public void clearGiftShowCountValue(){
		// Removes the count for every package at once.
		mGiftCountPreferences.edit().clear().commit();
	}
	
	

}
