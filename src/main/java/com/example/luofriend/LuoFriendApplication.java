/*
 * Initialises the process-wide Universal Image Loader singleton with its default configuration
 * once, when the application is created and before any activity runs.
 */
package com.example.luofriend;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 初始化 Universal Image Loader（ListViewAdapter 和 TestToEditActivityActivity 使用）
 */
public class LuoFriendApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
