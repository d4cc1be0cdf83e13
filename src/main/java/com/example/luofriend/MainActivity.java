/*
 * Hosts the main screen as three tabbed fragments switched by a radio group through
 * FragmentTabAdapter, refreshes some tabs when they are selected again, stores a city chosen in
 * another activity, and asks for confirmation before exiting on Back.
 */
package com.example.luofriend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 建立主界面方向
 */
public class MainActivity extends FragmentActivity {
	private static final String TAG = "MainActivity";
	/**
	 * Static, so these flags outlive this activity instance and keep their value while the process
	 * lives; each one skips only the first selection of its tab.
	 */
	private static boolean IsFirst = true;
	private static boolean IsFirstFind = true;
	private RadioGroup rgs;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public String hello = "hello ";

	// 3个fragment
	private TabCFm faxian = new TabCFm();
	private TestTabAFm tansuo = new TestTabAFm();
	private TestTabDFm wode = new TestTabDFm();

	// 退出对话框
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		// Only the positive button finishes the activity; cancel and any other button do nothing
		// here.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
				finish();
				break;
			case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The order of adding sets the tab index used by the listener below: faxian is 0, tansuo
		// is 1, wode is 2.
		fragments.add(faxian);
		fragments.add(tansuo);
		fragments.add(wode);

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

		FragmentTabAdapter tabadapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_content, rgs);
		tabadapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(
							RadioGroup radioGroup, int checkedId, int index) {
						System.out.println("Extra---- " + index
								+ " checked!!! ");
						// Tab 2 is not refreshed on its first selection; every later selection
						// calls wode.updatadataformine().
						if (index == 2) {
							if (IsFirst) {
								IsFirst = false;
							} else {
								wode.updatadataformine();
								Log.d(TAG, "刷新这个界面" +index);
							}
						}
						if (index == 1) {
							if (IsFirstFind) {
								IsFirstFind = false;
							} else {
								
								Log.d(TAG, "刷新这个界面" +index);
							}
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when a result Intent came back with resultCode 1; the city name is saved under
		// "cityname" in the private "cityinfo" preferences.
		if (data != null && resultCode == 1) {

			String cityname = data.getExtras().getString("cityname");
			SharedPreferences share = getSharedPreferences("cityinfo", MODE_PRIVATE);
			share.edit().putString("cityname", cityname).commit();
			/* 更新预约界面的数据 */
			if (!IsFirstFind) {
				faxian.getdataforyuyue(cityname);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back shows the confirm dialog instead of leaving directly; exit then happens only
		// through the listener's positive button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			// 对话框标题
			isExit.setTitle("系统提示");
			// 对话框内容
			isExit.setMessage("确定要退出吗");
			// 添加选择按钮
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			// 显示对话框
			isExit.show();
			return false;
		}
		return false;

	}
}
