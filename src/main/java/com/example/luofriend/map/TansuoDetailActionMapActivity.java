/*
 * Shows an activity's place as text: the title in the header, the address, and the "map1" and
 * "map2" values labelled longitude and latitude.
 */
package com.example.luofriend.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldetor.luoyh.R;

/**
 * 地点页面。没有可用的地图SDK，这里是一个简单的替代：显示地点名称、地址和经纬度
 */
public class TansuoDetailActionMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuo_huodongmap);
		// All values come from intent extras such as those TanSuoDetail passes. The intent must
		// carry extras, and a missing coordinate prints as "null" through string concatenation.
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.nav_title)).setText(b.getString("title"));
		((TextView) findViewById(R.id.textview_tansuodetail_address)).setText(b.getString("location"));
		((TextView) findViewById(R.id.textView1)).setText("经度 " + b.getString("map1") + "  纬度 " + b.getString("map2"));
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
