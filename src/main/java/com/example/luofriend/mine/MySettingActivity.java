/*
 * Settings screen for push notifications, rating the app, feedback, about, sharing and logging
 * out. The push choice is stored as boolean "tuisong" in the "tuisong" preferences, with true as
 * the default. is_open mirrors that value, so each tap flips the stored flag, the JPush state and
 * the switch icon together. Logging out clears the "userinfo" preferences that the profile screen
 * reads, then returns result code 11 to the caller.
 */
package com.example.luofriend.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.luofriend.TestTabDFm;
import com.example.luofriend.personal.AboutOurActivity;
import com.example.luofriend.personal.FeedBack;
import com.teldetor.luoyh.R;

public class MySettingActivity extends Activity implements View.OnClickListener{
	//定义头部布局
	private ImageView imageview_back;
	//定义内容布局
	private Button pinlun,feedback,friend,about;
	//推送按钮
	private ImageView imageview_tuisong_switch;
	//安全退出
	private Button submit;
	
	//取出推送消息选择结果
	private SharedPreferences preferences;
	/**
	 * A new editor is fetched on each toggle.
	 */
	private SharedPreferences.Editor editor;
	
	/**
	 * The initial true is replaced in onCreate by the stored value.
	 */
	private boolean is_open=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting);
		init();
		// preferences must be set before any tap on the switch. Listeners only fire after
		// onCreate, so assigning it after init is enough.
		preferences=getSharedPreferences("tuisong", MODE_PRIVATE);
		is_open=preferences.getBoolean("tuisong", true);
		System.out.println("推送的消息返回时===="+is_open);
		// Only the off state changes the icon here; the on state keeps the image set by the
		// layout.
		if (is_open) {
			is_open=preferences.getBoolean("tuisong", true);
		}else {
			is_open=preferences.getBoolean("tuisong", true);
			imageview_tuisong_switch.setImageResource(R.drawable.icon_tuisong_off);
		}
		
	}
	private void init(){
		imageview_back=(ImageView) findViewById(R.id.setting_back);
		imageview_tuisong_switch=(ImageView) findViewById(R.id.imageview_tuisong_switch);
		pinlun=(Button) findViewById(R.id.setting_pinglun);
		feedback=(Button) findViewById(R.id.setting_feedback);
		friend=(Button) findViewById(R.id.setting_friend);
		about=(Button) findViewById(R.id.setting_about);
		submit=(Button) findViewById(R.id.setting_submit);
		
		imageview_back.setOnClickListener(this);
		imageview_tuisong_switch.setOnClickListener(this);
		pinlun.setOnClickListener(this);
		feedback.setOnClickListener(this);
		friend.setOnClickListener(this);
		about.setOnClickListener(this);
		submit.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Shared by the feedback and about cases; the rating case replaces it with its own intent.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.imageview_tuisong_switch:
			
			// The new state is committed before push is stopped or resumed, so the stored value
			// already matches when the screen is reopened.
			if (is_open) {
				editor=preferences.edit();
				editor.putBoolean("tuisong", false);
				editor.commit();
			    is_open=false;
				JPushInterface.stopPush(getApplication());
				imageview_tuisong_switch.setImageResource(R.drawable.icon_tuisong_off);
				Toast.makeText(this, "推送消息关闭", 2).show();
			}else {
				editor=preferences.edit();
				editor.putBoolean("tuisong", true);
				editor.commit();
				is_open=true;
				JPushInterface.resumePush(getApplication());
				imageview_tuisong_switch.setImageResource(R.drawable.icon_tuisong_on);
				Toast.makeText(this, "推送消息开启", 2).show();
			}
			
			break;
		case R.id.setting_pinglun:
			// Opens the store page for this package, or shows a toast when no app can handle the
			// market uri.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "未找到应用市场", 2).show();
			}
			break;
		case R.id.setting_feedback:
			intent.setClass(MySettingActivity.this, FeedBack.class);
			startActivity(intent); 
			break;
		case R.id.setting_friend://分享给朋友
			// ShareSDK is initialised before OnekeyShare is built and shown.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
	 		// 关闭sso授权
	 		oks.disableSSOWhenAuthorize();
			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			oks.setTitle("Hi罗");
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl("http://www.share-site.example");
			// text是分享文本，所有平台都需要这个字段
			oks.setText("HI罗，为百万罗友提供便捷、高效的活动发布、众筹平台，并以此帮助更多罗友建立连接，发现彼此、创造价值。http://www.share-site.example/");
		    // url仅在微信（包括好友和朋友圈）中使用
			oks.setUrl("http://www.share-site.example");
		    // site是分享此内容的网站名称，仅在QQ空间使用
		    oks.setSite(getString(R.string.app_name));
		    // siteUrl是分享此内容的网站地址，仅在QQ空间使用
		    oks.setSiteUrl("http://www.share-site.example");
	    // 启动分享GUI
		    oks.show(this);
			break;
		case R.id.setting_about:
			intent.setClass(MySettingActivity.this, AboutOurActivity.class);
			startActivity(intent); 
			break;
		case R.id.setting_submit:
			// The user data is cleared before finishing, so the caller receives code 11 only after
			// the logout has taken effect.
			deledatafromshare();
			
			Intent it=new Intent();
			it.setClass(this, TestTabDFm.class);
 		   setResult(11,it);
			finish();
			break;

		}
	}
	
	// 删除掉首选项的用户信息
	private void deledatafromshare(){
		SharedPreferences share = getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=share.edit();
		editor.clear();
		editor.commit();
	}
}
