/*
 * Callback contract with four lifecycle hooks: start, pause, resume, stop.
 */
package com.fast.appwall.util;

public interface OnAppWallListener {
	public void onStart();
	public void onPause();
	public void onResume();
	public void onStop();
}
