/*
 * Shows the list of items in one category for the city saved in preferences. onCreate shows a
 * progress dialog, reads the city name from the "cityinfo" preferences, binds the views, and takes
 * catid and catname from the intent, with catname as the title. It then requests a list URL built
 * from catid and the city name. Each JSON item becomes a map of string fields for
 * FindFenleiListAdapter. The dialog closes on success, on a parse error and on a failed request.
 */
package com.example.luofriend.faxian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.luofriend.constant.Constant;
import com.example.luofriend.find.adapter.FindFenleiListAdapter;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaxianFenleiListActivity extends Activity implements View.OnClickListener {
	private String catname, catid, cityname;
	private ProgressDialog dialog;
	private ImageView imageview_back;
	private ListView listview_fenlei_liebiao;
	private TextView textview_find_fenlei_title;

	private static final String TAG = "FaxianFenleiListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_faxian_fenlei_circle_list);
		dialog = new ProgressDialog(this);
		dialog.show();
		dialog.setContentView(R.layout.progress_layout);
		// Order matters: init binds the title view that getdatafromintent fills, and catid and
		// cityname must be set before getdatafromnet builds its URL.
		getdatafromshare();
		init();
		getdatafromintent();
		getdatafromnet();
	}

	private void getdatafromshare() {
		// The fallback city name applies when no city has been saved under "cityinfo".
		cityname = this.getSharedPreferences("cityinfo", Context.MODE_PRIVATE).getString("cityname", "北京市");
		Log.d(TAG, "share中保存的 城市名称为==============" + cityname);
	}

	private void init() {
		imageview_back = (ImageView) this.findViewById(R.id.imageview_back);
		listview_fenlei_liebiao = (ListView) this.findViewById(R.id.listview_fenlei_liebiao);
		textview_find_fenlei_title = (TextView) this.findViewById(R.id.textview_find_fenlei_title);
		imageview_back.setOnClickListener(this);
	}

	/**
	 * 从intent中获取数据
	 */
	private void getdatafromintent() {
		Bundle b = this.getIntent().getExtras();
		catid = b.getString("catid");
		catname = b.getString("catname");
		initview();
	}

	private void initview() {
		textview_find_fenlei_title.setText(catname);
	}

	/**
	 * 从网络解析文章列表
	 */
	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		// For example, catid "7" gives base + "7&city=" + the saved name; the name is appended as
		// it is, without encoding.
		String url = Constant.URL_FIND_CATEGORY_LIST + catid + "&city=" + cityname;
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (statusCode == 200) {

					try {
						String status = response.getString("status");
						String message = response.getString("message");
						String data = response.getString("data");
						Log.d(TAG, response.toString());
						// data must be a JSON array; anything else throws, the dialog closes, and
						// the list stays empty.
						JSONArray array = new JSONArray(data);
						ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							// getString needs every key on every item; one missing key aborts the
							// whole list, not just that row.
							map.put("id", obj.getString("id"));
							map.put("catid", obj.getString("catid"));
							map.put("title", obj.getString("title"));
							map.put("thumb", obj.getString("thumb"));
							map.put("keywords", obj.getString("keywords"));
							map.put("username", obj.getString("username"));
							map.put("location", obj.getString("location"));
							map.put("pnumber", obj.getString("pnumber"));
							map.put("acttime", obj.getString("acttime"));
							map.put("city", obj.getString("city"));
							map.put("area", obj.getString("area"));
							map.put("pic", obj.getString("pic"));
							list.add(map);
						}
						// 显示在Listview里面
						FindFenleiListAdapter adapter = new FindFenleiListAdapter(FaxianFenleiListActivity.this, list, listview_fenlei_liebiao);
						listview_fenlei_liebiao.setAdapter(adapter);
						// The dialog closes only after the adapter is attached, so the list is
						// ready when it disappears.
						dialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
					}

				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}

			@Override
			public void onFailure(Throwable e) {
				// A failed request shows a toast and closes the dialog, leaving an empty list
				// under the title.
				Toast.makeText(FaxianFenleiListActivity.this, "网络请求失败", 2).show();
				dialog.dismiss();
				super.onFailure(e);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;

		default:
			break;
		}
	}
}
