/*
 * Collects a venue name and address for an existing venue and returns them as space_name and
 * location, with space "1" and empty map1 and map2. Save and back both finish: save sets result
 * code 0 with data, while back sets nothing, which also arrives as code 0 (RESULT_CANCELED) but
 * with null data, so the caller must tell them apart by the data.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.teldetor.luoyh.R;

/**
 * 已有场地：填写场地名称和地址，以结果码0返回给 FaxianSelectAddressActivity（space 为 "1"）
 */
public class HuodongSelectSpecificAddress extends Activity implements View.OnClickListener {
	private EditText edittext_address_name, edittext_address_huodong_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongselectspecificaddress);
		edittext_address_name = (EditText) findViewById(R.id.edittext_address_name);
		edittext_address_huodong_name = (EditText) findViewById(R.id.edittext_address_huodong_name);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.textview_baocun).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_baocun) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("space", "1");
			b.putString("map1", "");
			b.putString("map2", "");
			b.putString("location", edittext_address_huodong_name.getText().toString());
			b.putString("space_name", edittext_address_name.getText().toString());
			intent.putExtras(b);
			setResult(0, intent);
		}
		finish();
	}
}
