/*
 * Wraps three SharedPreferences files: userInfo holds a name and password pair, while cityinfo and
 * classinfo store arbitrary string keys. Every write commits synchronously. All methods except
 * saveUserInfo use the Context from the constructor or setContext. The name and password fields
 * are plain holders and are not tied to storage.
 */
package org.example.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharePreference {
	Context context;
	String name;// 解析出来的Name

	String password;// 解析出来的password

	public SharePreference(Context mcontext) {
		context = mcontext;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * Uses the Activity argument, not the stored context, so it works even if the field was never
	 * set.
	 */
	public void saveUserInfo(Activity context, String name, String password) {
		SharedPreferences shaPreferences = context.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shaPreferences.edit();
		edit.putString("name", name);
		edit.putString("password", password);
		edit.commit();
	}

	public String[] getUserInfo() {
		String[] userInfo = new String[2];
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		// Missing entries read back as the fallback text no name, for the password too, so an
		// absent value never comes back as null.
		String UserName = sharedPreferences.getString("name", "no name");
		String UserPassword = sharedPreferences.getString("password", "no name");
		userInfo[0] = UserName;
		userInfo[1] = UserPassword;
		return userInfo;
	}

	public void saveCityInfo(String key, String value) {
		SharedPreferences shaPreferences = context.getSharedPreferences(
				"cityinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shaPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public String getCityInfo(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"cityinfo", Context.MODE_PRIVATE);
		String cityinfo = sharedPreferences.getString(key, "");
		return cityinfo;
	}

	public void saveClassInfo(String key, String value) {
		SharedPreferences shaPreferences = context.getSharedPreferences(
				"classinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shaPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public String getClassInfo(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"classinfo", Context.MODE_PRIVATE);
		// An absent class key reads as 1, while an absent city key in getCityInfo reads as an
		// empty string.
		String classinfo = sharedPreferences.getString(key, "1");
		return classinfo;
	}
	public void delClassInfo() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"classinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.clear();
		edit.commit();
		// Runs after the clear is committed, so the cityid lookup finds nothing in classinfo and
		// prints its fallback value.
		String string = sharedPreferences.getString("cityid", "1111111111");
		System.out.println(string);

	}
}
