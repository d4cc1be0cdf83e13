/*
 * Base class for the app's activities that tracks every live instance in a static list. It shows a
 * warning toast whenever the activity is paused, resumed or restarted without an available
 * network. exitApp uses the list to finish all tracked activities before ending the process.
 */
package org.example.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

 public  abstract  class BaseActivity extends Activity {
	/**
	 * Shared across all subclasses: entries are added in onCreate and removed in onDestroy, so
	 * subclasses must call through to both super methods.
	 */
	public static ArrayList<Activity> allActivities=new ArrayList<Activity>();
	public static BaseActivity instance=null;
	public static boolean flg;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivities.add(this);
		flg=true;
	}
	@Override
	protected void onStart() {
		flg=true;
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!netWork(this)){
			Toast.makeText(getApplicationContext(), "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff0c\ufffd?\ufffd\ufffdWLAN\u6216\ufffd?\u4f7f\u7528\u60a8\u76842G/3G\u7f51\u7edc", Toast.LENGTH_LONG)  .show();
			flg=true;
			
		}
	};
	 protected void onResume() {
		super.onResume();
		if(!netWork(this)){
			Toast.makeText(getApplicationContext(), "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff0c\ufffd?\ufffd\ufffdWLAN\u6216\ufffd?\u4f7f\u7528\u60a8\u76842G/3G\u7f51\u7edc", Toast.LENGTH_LONG)  .show();
			flg=true;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if(!netWork(this)){
			Toast.makeText(getApplicationContext(), "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff0c\ufffd?\ufffd\ufffdWLAN\u6216\ufffd?\u4f7f\u7528\u60a8\u76842G/3G\u7f51\u7edc", Toast.LENGTH_LONG)  .show();
			flg=true;
		}
	}
	@Override
	protected void onDestroy() {
		allActivities.remove(this);
		super.onDestroy();
	}
	public boolean netWork(Activity act){//检查网络
		boolean netstate = false;
		ConnectivityManager manager = (ConnectivityManager) act.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();

			// A network counts as usable only when an active one exists and reports isAvailable; a
			// missing connectivity service or no active network gives false.
			if (networkinfo != null && networkinfo.isAvailable()) {
				netstate = true;
			}

		}
		return netstate;
	}
	public void exitApp() {
		for(Activity act:allActivities){
			if(act!=null)
				act.finish();
		}
		System.exit(0);
	}
}
