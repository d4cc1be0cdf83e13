/*
 * Shows a list of sites that can be filtered by city and by category, and hands the chosen site
 * and its booking time back to the caller. On create, a first request loads the city and category
 * lists, builds a dropdown popup for each, and then loads the unfiltered site list. Picking a city
 * or a category stores its id in the shared cityid or catid field and reloads the list from a URL
 * rebuilt from both fields. Tapping a site opens CalendarActivity with the site id and remembers
 * the site's location. When CalendarActivity returns result code 1, its time, space and id are
 * passed on with that location as this activity's result, and the activity finishes.
 */
package com.example.luofriend.faxian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.luofriend.constant.Constant;
import com.example.luofriend.tansuo.adapter.AddressDefaultSitesAdapter;
import com.example.luofriend.tansuo.adapter.TansuoAddressesCatgsAdapter;
import com.example.luofriend.tansuo.adapter.TansuoAddressesCitysAdapter;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaxianAddressesActivity extends Activity {
	private ImageView imageview_back;
	private TextView textview_select_citys;
	private TextView textview_select_classes;

	private ListView listview_addresses;

	/**
	 * Rows of the site list now shown; each successful reload replaces this list, and the item
	 * click handler reads the field at click time, so positions match the latest adapter.
	 */
	private ArrayList<HashMap<String, Object>> l_def = new ArrayList<HashMap<String, Object>>();
	/**
	 * Filled once from the first response; the popup click handlers index these lists by position,
	 * so their order must match the adapters built from them.
	 */
	private ArrayList<HashMap<String, Object>> l_citys = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> l_cats = new ArrayList<HashMap<String, Object>>();
	private PopupWindow pop_city, pop_cats;
	private TansuoAddressesCitysAdapter adapter_citys;
	private TansuoAddressesCatgsAdapter adapter_cats;
	/**
	 * Empty means no filter; getdefaultdatafromnet reads both ids to pick the request URL, so the
	 * two filters combine.
	 */
	private String cityid = "", catid = "";

	/**
	 * location is set when a site row is tapped and read in onActivityResult, because the calendar
	 * result does not supply it.
	 */
	private String datatime = "", date = "", space = "", sid = "", location;

	private static final String TAG = "FaxianAddressesActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_faxian_addresses);
		// Views must be bound before the request, because its callbacks attach adapters and
		// listeners to them.
		init();
		getdatafromnet();
	}

	private void init() {
		imageview_back = (ImageView) this.findViewById(R.id.imageview_back);
		textview_select_citys = (TextView) this.findViewById(R.id.textview_select_citys);
		textview_select_classes = (TextView) this.findViewById(R.id.textview_select_classes);
		listview_addresses = (ListView) this.findViewById(R.id.listview_addresses);

		imageview_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 网络请求获取数据
	 */
	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.URL_TANSUO_NEWSITE_SITE_YUYUE;
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Only a 200 response is parsed; a JSONException stops everything after it, so
				// neither popup nor list is set up.
				if (statusCode == 200) {
					try {
						String status = response.getString("status");
						String message = response.getString("message");
						String data = response.getString("data");
						// An empty data string skips popup setup and list loading, which leaves
						// the city and category labels without click listeners.
						if (!data.equalsIgnoreCase("")) {
							JSONObject obj = new JSONObject(data);
							String citys = obj.getString("citys");
							String cats = obj.getString("cats");
							// city 的list的设置
							JSONArray array = new JSONArray(citys);
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj_c = array.optJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("cityid", obj_c.getString("cityid"));
								map.put("cityname", obj_c.getString("cityname"));
								l_citys.add(map);
							}
							JSONArray array_cat = new JSONArray(cats);
							for (int i = 0; i < array_cat.length(); i++) {
								JSONObject obj_c = array_cat.optJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								// The server key is "catgid", but it is stored as "catid", which
								// the category click handler reads.
								map.put("catid", obj_c.getString("catgid"));
								map.put("catname", obj_c.getString("catname"));
								l_cats.add(map);
							}
							// The adapters must exist before initpop attaches them, and the first
							// site list loads only after that, with both filters still empty.
							adapter_citys = new TansuoAddressesCitysAdapter(FaxianAddressesActivity.this, l_citys);
							adapter_cats = new TansuoAddressesCatgsAdapter(FaxianAddressesActivity.this, l_cats);
							initpop();
							getdefaultdatafromnet();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}

		});
	}

	/**
	 * 初始化选择城市和种类的pop
	 */
	private void initpop() {
		LayoutInflater inflater = LayoutInflater.from(FaxianAddressesActivity.this);
		View view = inflater.inflate(R.layout.pop_find_select_city_test, null);
		ListView list_view = (ListView) view.findViewById(R.id.listview_item);
		// The city adapter is attached only when the popup is first created; the click listener
		// below is attached on every call.
		if (pop_city == null) {
			pop_city = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pop_city.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line));
			pop_city.setOutsideTouchable(true);
			pop_city.setFocusable(true);
			// 设置列表
			list_view.setAdapter(adapter_citys);
		}
		// The position indexes l_citys. The handler stores that city's id and reloads, and catid
		// keeps its earlier value, so a category chosen before stays applied.
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击的单个城市的名字
				Toast toast = Toast.makeText(FaxianAddressesActivity.this, l_citys.get(position).get("cityname").toString(), 2);
				toast.show();
				// 在textview中显示
				textview_select_citys.setText(l_citys.get(position).get("cityname").toString());
				// 关闭pop
				pop_city.dismiss();
				cityid = l_citys.get(position).get("cityid").toString();
				// 获取默认信息
				getdefaultdatafromnet();
			}
		});
		// 点击显示和隐藏
		textview_select_citys.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same label toggles the popup, showing it below the label or dismissing it.
				if (pop_city.isShowing()) {
					pop_city.dismiss();
				} else {
					pop_city.showAsDropDown(textview_select_citys);
				}
			}
		});

		// A second inflation of the same layout gives the category popup its own ListView.
		View view_cat = inflater.inflate(R.layout.pop_find_select_city_test, null);

		if (pop_cats == null) {
			pop_cats = new PopupWindow(view_cat, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pop_cats.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line));
			pop_cats.setOutsideTouchable(true);
			pop_cats.setFocusable(true);
		}
		// 设置列表
		ListView listview_cats = (ListView) view_cat.findViewById(R.id.listview_item);
		listview_cats.setAdapter(adapter_cats);
		listview_cats.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				textview_select_classes.setText(l_cats.get(position).get("catname").toString());
				// 关闭pop
				pop_cats.dismiss();
				// 设置catid
				catid = l_cats.get(position).get("catid").toString();
				// 获取默认信息
				getdefaultdatafromnet();
			}
		});
		// 点击显示和隐藏
		textview_select_classes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击弹出cat 的 pop");
				if (pop_cats.isShowing()) {
					pop_cats.dismiss();
				} else {
					pop_cats.showAsDropDown(textview_select_classes);
				}
			}
		});
	}

	/**
	 * 从网络获取默认的列表
	 */
	private void getdefaultdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		/**
		 * 通过是否点击选择过来获取url
		 */
		String url = Constant.URL_TANSUO_NEWSITE_DEFAULT_SITE;
		// Examples: cityid "5" and catid "" give base + "5&catgid="; cityid "" and catid "3" give
		// base + "&catgid=3"; both empty leave the base URL unchanged.
		if (!cityid.equalsIgnoreCase("") || !catid.equalsIgnoreCase("")) {
			if (!cityid.equalsIgnoreCase("")) {
				url = Constant.URL_TANSUO_NEWSITE_DEFAULT_SITE + cityid + "&catgid=" + catid;
			} else {
				url = Constant.URL_TANSUO_NEWSITE_DEFAULT_SITE + "&catgid=" + catid;
			}
		}

		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				try {
					if (statusCode == 200) {
						Log.d(TAG, response.toString());
						String status = response.getString("status");
						String message = response.getString("message");
						String data = response.getString("data");
						if (!data.equalsIgnoreCase("")) {
							// A fresh list and a fresh adapter each time, so rows from the
							// previous filter do not remain.
							l_def = new ArrayList<HashMap<String, Object>>();
							// 填充list集合
							JSONArray array = new JSONArray(data);
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.optJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								// obj.get keeps the raw JSON values, not strings; they are turned
								// into strings with toString only when a row is clicked.
								map.put("id", obj.get("id"));
								map.put("title", obj.get("title"));
								map.put("thumb", obj.get("thumb"));
								map.put("description", obj.get("description"));
								map.put("location", obj.get("location"));
								map.put("catgid", obj.get("catgid"));
								map.put("cityid", obj.get("cityid"));
								l_def.add(map);
							}
							// 绑定list
							AddressDefaultSitesAdapter adapter = new AddressDefaultSitesAdapter(FaxianAddressesActivity.this, l_def);
							listview_addresses.setAdapter(adapter);
							// 点击每个item 跳转到日历界面
							listview_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									Intent intent = new Intent();
									intent.setClass(FaxianAddressesActivity.this, CalendarActivity.class);
									Bundle b = new Bundle();
									b.putString("changdi_id", l_def.get(position).get("id").toString());
									// Saved for onActivityResult, which forwards it with the
									// calendar's result.
									location = l_def.get(position).get("location").toString();
									intent.putExtras(b);
									// Request code 1 is not checked later; onActivityResult reacts
									// only to the result code and the returned data.
									startActivityForResult(intent, 1);
								}
							});

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 回调结束，关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data returned, for example when the calendar is left without choosing, this
		// activity stays open.
		if (data != null) {
			if (resultCode == 1) {
				/**
				 * 获取CalendarActivity传回来的日期和地址信息
				 */
				Bundle b = data.getExtras();
				datatime = b.getString("use_time");
				space = b.getString("space");
				sid = b.getString("changdi_id");
				Log.d(TAG, "返回的日期" + datatime);
				Log.d(TAG, "场地的id" + sid);
				Log.d(TAG, "返回的地理信息为==============" + location);
				Intent intent = new Intent();
				intent.setClass(this, FaxianSelectAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("space", space);
				bundle.putString("use_time", datatime);
				bundle.putString("changdi_id", sid);
				// map1, map2 and space_name are always sent empty; only space, use_time,
				// changdi_id and location carry values.
				bundle.putString("map1", "");
				bundle.putString("map2", "");
				bundle.putString("location", location);
				bundle.putString("space_name", "");
				intent.putExtras(bundle);
				// Result code 1 plus finish hands the chosen site and time to whoever started this
				// activity.
				setResult(1, intent);
				finish();
			}
		}
	}

}
