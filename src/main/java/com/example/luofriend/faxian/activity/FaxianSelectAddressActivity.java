/*
 * Lets the user choose a venue for an activity being released and returns the choice with result
 * code 6. The no-address row returns space "3" at once. The "have a site" and "book space" rows
 * open pickers. A picker reply that carries data overwrites the fields and is returned immediately
 * through jumpto. The save button returns whatever the fields hold at that moment.
 */
package com.example.luofriend.faxian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.luofriend.explore.ExploreReleaseActivity;
import com.example.luofriend.explore.HuodongSelectSpecificAddress;
import com.teldetor.luoyh.R;

public class FaxianSelectAddressActivity extends Activity implements OnClickListener {
	private static final String TAG = "FaxianSelectAddressActivity";
	private ImageView imageview_back;
	private RelativeLayout relative_haveasite, relative_bookspace,relative_no_address;
	private TextView textview_baocun;
	/**
	 * "3" is also the value that the no-address row always sends; use_time stays null until a
	 * booked-space reply sets it.
	 */
	private String space="3",//场地类型
				   use_time;//活动发布时的使用安排时间
	/**
	 * Empty defaults make the result bundle carry "" until a picker reply replaces them; those
	 * replies may bring null for keys they lack, because Bundle.getString returns null for a
	 * missing key.
	 */
	private String location = "", // 场地的地理信息
			city = "北京市", // 当前定位城市
			area = "朝阳区", // 当前所定位的城区
			map1 = "", // 已经拥有的场地，传递的参数二
			map2 = "",// 已经拥有的场地，传递的参数三
			sid = "", //场地的id号
			space_name="",//场地的名字
			zidingyiname = ""; // 自定义场地的内容
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faxian_select_address);
		init();
	}

	private void init() {
		// The city saved under "cityinfo" overrides the default in the field.
		city = getSharedPreferences("cityinfo", MODE_PRIVATE).getString("cityname", city);
		textview_baocun = (TextView) findViewById(R.id.textview_baocun);
		relative_haveasite = (RelativeLayout) findViewById(R.id.relative_haveasite);
		relative_bookspace = (RelativeLayout) findViewById(R.id.relative_bookspace);
		relative_no_address=(RelativeLayout) findViewById(R.id.relative_no_address);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		textview_baocun.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
		relative_haveasite.setOnClickListener(this);
		relative_bookspace.setOnClickListener(this);
		relative_no_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			FaxianSelectAddressActivity.this.finish();
			break;
		// Sends the venue id under "changdi_id", as jumpto does, while the no-address branch uses
		// "sid"; this branch also sends no space_name.
		case R.id.textview_baocun:// 保存设置,程序跳转
			Intent intent=new Intent();
			intent.setClass(FaxianSelectAddressActivity.this, ExploreReleaseActivity.class);
			Log.d(TAG,"返回的地理信息为=============="+location);
			Bundle b=new Bundle();
			b.putString("space", space);
			b.putString("province", city);
			b.putString("map1",map1);
			b.putString("map2",map2 );
			b.putString("location", location);
			b.putString("use_time", use_time);//使用安排时间
			b.putString("changdi_id", sid);//地理id
			intent.putExtras(b);
			// The intent is only result data for the caller; the class set on it is never started.
			setResult(6, intent);
			FaxianSelectAddressActivity.this.finish();
			break;
		case R.id.relative_haveasite:// 选择已有场地
			Intent intent2=new Intent();
			intent2.setClass(FaxianSelectAddressActivity.this, HuodongSelectSpecificAddress.class);
			// The picker's reply is told apart by its result code, not by this request code, so it
			// must answer with 0 to be read as an existing site.
			startActivityForResult(intent2, 0);
			break;
		case R.id.relative_bookspace:// 进入我的预约
			Intent intent3=new Intent();
			intent3.setClass(FaxianSelectAddressActivity.this, FaxianAddressesActivity.class);
			// Same rule: the booking picker must answer with result code 1 to have use_time and
			// changdi_id read.
			startActivityForResult(intent3, 1);
			break;
		case R.id.relative_no_address://无场地
			Intent intent4=new Intent();
			intent4.setClass(FaxianSelectAddressActivity.this, ExploreReleaseActivity.class);
			Bundle b1=new Bundle();
			// Always sends "3", whatever the space field holds.
			b1.putString("space","3");
			b1.putString("province", city);
			b1.putString("map1",map1);
			b1.putString("map2",map2 );
			b1.putString("location", location);
			b1.putString("use_time", use_time);//使用安排时间
			b1.putString("sid", sid);//地理id
			b1.putString("space_name", space_name);//场地的名称
			intent4.putExtras(b1);
			setResult(6, intent4);
			FaxianSelectAddressActivity.this.finish();
			break;
		}
	}

	// 带着选好的场地信息返回
	private void jumpto() {
			System.out.println("要返回的space_name为==============="+space_name);
			Intent intent4 = new Intent();
			intent4.setClass(FaxianSelectAddressActivity.this, ExploreReleaseActivity.class);//跳转到带有传递值的类
			Bundle b1 = new Bundle();
			b1.putString("space", space);// 场地类型
			b1.putString("province", city);
			
			b1.putString("use_time", use_time);//使用时间
			
			b1.putString("changdi_id",sid);// 场地编号
			b1.putString("map1", map1);
			b1.putString("map2", map2);
			b1.putString("location", location);
			
			b1.putString("space_name", space_name);// 场地的名字
			intent4.putExtras(b1);
			setResult(6, intent4);
			FaxianSelectAddressActivity.this.finish();
	}
	/**
	 * 获得当前的场地信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, for example after backing out of a picker, leaves this screen open and
		// the fields unchanged.
		if (data != null) {
			// An existing-site reply leaves use_time and sid at their earlier values.
			if (resultCode == 0) {//从现有场地里面选中场地
				Bundle b = data.getExtras();
				space = b.getString("space");
				map1 = b.getString("map1");
				map2 = b.getString("map2");
				location = b.getString("location");
				space_name=b.getString("space_name");//获得场地的名字
				Log.d(TAG,"选择场地返回的场地的名字为======================"+space_name);
			}else if(resultCode == 1){//从预约场地里面选择活动场次
				Log.d(TAG,"通过娱乐场所返回数据开始");
				Bundle b = data.getExtras();
				space = b.getString("space");//场地的编号
				map1 = b.getString("map1");
				map2 = b.getString("map2");
				location = b.getString("location");
				use_time=b.getString("use_time");
				sid=b.getString("changdi_id");//场地编号
				space_name=b.getString("space_name");//获得场地的名字
				
			}
			Log.d(TAG,"通过娱乐场所返回数据开始返回的数据为==="+use_time+"地理编号==="+sid+"location======="+location);
 
			// Any reply with data returns to the caller immediately, even when its result code is
			// neither 0 nor 1, without waiting for the save button.
			jumpto();
		}
	}

}
