/*
 * Shows who has signed up for one activity. onCreate reads the user id from the "userinfo"
 * preferences and the activity id from the "huodongid" extra, binds the views, and then requests
 * the sign-up list over HTTP. The success callback turns each JSON element of "data" into a map of
 * seven string fields, collects the maps in l_maps, and sets them on the list view through a new
 * HuodongPeopleNumAdapter.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.luofriend.constant.Constant;
import com.example.luofriend.tansuo.adapter.HuodongPeopleNumAdapter;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongBaomingPeoPlenumlist extends Activity {

	private ListView listview_huodong_people_num;
	private ArrayList<HashMap<String, Object>> l_maps;
	private ImageView about_our_back;
	/**
	 * Null when "userinfo" has no "userid"; string concatenation then puts the text "null" into
	 * the request URL.
	 */
	private String userid;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongbaoming_peoplenumlist);
		// Both ids must be read and the views bound before the request starts, because the URL
		// needs id and userid and the callback sets the adapter on the list view.
		getdatafromshare();
		getdatafromintent();
		init();
		getdatafromnet();
	}

	private void getdatafromshare() {
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		userid = sharedPreferences.getString("userid", null);
	}

	private void getdatafromnet() {
		// A fresh list on each request, so the adapter only ever shows rows from the latest
		// response.
		l_maps = new ArrayList<HashMap<String, Object>>();
		AsyncHttpClient client = new AsyncHttpClient();

		// The constant prefix is followed by the activity id and then the user id; for example, id
		// "12" and userid "7" give prefix + "12&uid=7".
		String urls = Constant.URL_TANSUO_LIST_DETAIL_BAOMING_PEOPLENUM
				+ id + "&uid=" + userid;
		client.get(urls, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (statusCode == 200) {
					try {
						// Both fields must be present, otherwise the response is rejected
						response.getString("status");
						response.getString("message");
						String data = response.getString("data");
						// An empty "data" string skips parsing and never sets an adapter, so the
						// list stays blank.
						if (!data.equalsIgnoreCase("")) {
							JSONArray jsonArray = new JSONArray(data);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.optJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								// getString throws JSONException when a key is missing, which
								// leaves the loop before initview runs, so no rows are shown at
								// all.
								map.put("id", jsonObject.getString("id"));
								map.put("aid", jsonObject.getString("aid"));
								map.put("userid",
										jsonObject.getString("userid"));
								map.put("pic", jsonObject.getString("pic"));
								map.put("rname", jsonObject.getString("rname"));
								map.put("phone", jsonObject.getString("phone"));
								map.put("time", jsonObject.getString("time"));
								l_maps.add(map);
							}
							initview();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}

			// Wraps the whole l_maps in a new adapter, replacing any adapter set earlier.
			private void initview() {
				HuodongPeopleNumAdapter la = new HuodongPeopleNumAdapter(
						HuodongBaomingPeoPlenumlist.this, l_maps);
				listview_huodong_people_num.setAdapter(la);
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				// Only delegates, so a failed request shows nothing and the list stays empty.
				super.onFailure(statusCode, e, errorResponse);
			}
		});
	}

	private void getdatafromintent() {
		Bundle b = this.getIntent().getExtras();
		id = b.getString("huodongid");
	}

	private void init() {
		listview_huodong_people_num = (ListView) findViewById(R.id.listview_huodong_people_num);
		about_our_back = (ImageView) findViewById(R.id.about_our_back);
		about_our_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
