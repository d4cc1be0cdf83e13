/*
 * Loads the city list from the server, marks the city stored in the "cityinfo" preferences, and
 * returns the tapped city name with result code 1. The list and its adapter are filled once, when
 * the response arrives. This screen only returns the choice and writes no preference itself.
 */
package com.example.luofriend.selectcitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.luofriend.constant.Constant;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表，当前城市打勾；选中后以结果码1带 "cityname" 返回
 */
public class SelectCityActivity extends Activity {
	private ListView city_list;
	/**
	 * Each row map holds "city" and "city_tag", which is "1" for the stored city and "0"
	 * otherwise. Row positions match this list because the adapter is built over it.
	 */
	private ArrayList<HashMap<String, Object>> l_citys = new ArrayList<HashMap<String, Object>>();
	/**
	 * Falls back to 北京市 when no city has been stored, so that city is the one marked in that case.
	 */
	private String cityname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scity_main);
		cityname = getSharedPreferences("cityinfo", MODE_PRIVATE).getString("cityname", "北京市");
		ImageView imageview_back = (ImageView) findViewById(R.id.imageview_back);
		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		city_list = (ListView) findViewById(R.id.city_list);
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes l_citys directly. Rows exist only after the adapter is set, by
				// which time the list is filled.
				intent.putExtra("cityname", l_citys.get(position).get("city").toString());
				setResult(1, intent);
				finish();
			}
		});
		getdatafromnet();
	}

	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constant.URL_SELECT_CITYS, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (statusCode == 200) {
					try {
						JSONArray array = new JSONArray(response.getString("data"));
						for (int i = 0; i < array.length(); i++) {
							String city = array.optJSONObject(i).getString("city");
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("city", city);
							// This is an exact string match, so the stored name and the server's
							// name must be spelled identically for the mark to appear.
							map.put("city_tag", city.equals(cityname) ? "1" : "0");
							l_citys.add(map);
						}
						// The adapter is set only after the whole array is read, so a bad element
						// throws before this line and leaves the list without an adapter.
						city_list.setAdapter(new CitysSelectAdapter(SelectCityActivity.this, l_citys));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
}
