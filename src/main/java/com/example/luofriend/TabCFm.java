/*
 * Builds the discovery tab from five list requests. Four start once when the view is created; the
 * venue list starts on resume whenever the city saved in the cityinfo preferences differs from the
 * one last loaded. Every request goes through getlistfromnet, which turns the response's data
 * array into a list of string maps limited to the given keys and passes it to a callback. Each
 * callback installs an adapter, and the category and weekly callbacks also keep their list so item
 * clicks can read fields at the clicked position. TestTabAFm shares the static helper.
 */
package com.example.luofriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.luofriend.constant.Constant;
import com.example.luofriend.faxian.activity.FaxianFenleiListActivity;
import com.example.luofriend.faxian.activity.FaxianNiurenriActivity;
import com.example.luofriend.find.adapter.FindChangDiAdapter;
import com.example.luofriend.find.adapter.FindJingdianHuiguAdapter;
import com.example.luofriend.find.adapter.FindLuoFriendyuluAdapter;
import com.example.luofriend.find.adapter.MyCircleAdapter;
import com.example.luofriend.methond.MyGridView;
import com.example.luofriend.selectcitys.SelectCityActivity;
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
 * 发现：城市、分类、经典回顾、罗友语录、周新星、预约场地
 */
public class TabCFm extends Fragment {
	private TextView textview_faxian_cityname;
	private MyGridView gridview_fenleijingxuan, listview_huigu, listview_luofriendyulu, listview_faxian_zhouxinxing,
			gridview_fenlei_changdi;
	private ArrayList<HashMap<String, Object>> l_fenlei, l_changdi;
	/**
	 * City of the venue list last requested; it is null until the first onResume, so that first
	 * call always loads.
	 */
	private String cityname;

	/** 一次请求得到的列表 */
	interface ListCallBack {
		void onList(ArrayList<HashMap<String, Object>> list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_c, container, false);
		textview_faxian_cityname = (TextView) view.findViewById(R.id.textview_faxian_cityname);
		gridview_fenleijingxuan = (MyGridView) view.findViewById(R.id.gridview_fenleijingxuan);
		listview_huigu = (MyGridView) view.findViewById(R.id.listview_huigu);
		listview_luofriendyulu = (MyGridView) view.findViewById(R.id.listview_luofriendyulu);
		listview_faxian_zhouxinxing = (MyGridView) view.findViewById(R.id.listview_faxian_zhouxinxing);
		gridview_fenlei_changdi = (MyGridView) view.findViewById(R.id.gridview_fenlei_changdi);
		textview_faxian_cityname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 结果码1和城市名返回给MainActivity
				getActivity().startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 1);
			}
		});
		gridview_fenleijingxuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), FaxianFenleiListActivity.class);
				// Reads the list kept by the category callback, which is set before its adapter,
				// so it is filled whenever the grid has items.
				intent.putExtra("catid", l_fenlei.get(position).get("catid").toString());
				intent.putExtra("catname", l_fenlei.get(position).get("catname").toString());
				startActivity(intent);
			}
		});
		getdatafromnet();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Defaults to 北京市 when no city has been saved.
		String city = getActivity().getSharedPreferences("cityinfo", Context.MODE_PRIVATE).getString("cityname", "北京市");
		if (!city.equals(cityname)) {
			getdataforyuyue(city);
		}
	}

	private void getdatafromnet() {
		getlistfromnet(this, Constant.URL_FIND_CATEGORY, new String[] { "catid", "catname", "image" }, new ListCallBack() {
			public void onList(ArrayList<HashMap<String, Object>> list) {
				l_fenlei = list;
				gridview_fenleijingxuan.setAdapter(new MyCircleAdapter(getActivity(), list, gridview_fenleijingxuan));
			}
		});
		// The three article lists request the same four fields.
		final String[] article = { "id", "title", "thumb", "inputtime" };
		getlistfromnet(this, Constant.URL_FIND_HUIGU, article, new ListCallBack() {
			public void onList(ArrayList<HashMap<String, Object>> list) {
				listview_huigu.setAdapter(new FindJingdianHuiguAdapter(getActivity(), list));
			}
		});
		getlistfromnet(this, Constant.URL_FIND_YULU, article, new ListCallBack() {
			public void onList(ArrayList<HashMap<String, Object>> list) {
				listview_luofriendyulu.setAdapter(new FindLuoFriendyuluAdapter(getActivity(), list));
			}
		});
		getlistfromnet(this, Constant.URL_FAXIAN_ZHOUXINXING, article, new ListCallBack() {
			public void onList(final ArrayList<HashMap<String, Object>> list) {
				listview_faxian_zhouxinxing.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.list_item_find_jingdianhuigu,
						new String[] { "title", "inputtime" },
						new int[] { R.id.textview_faxian_huigu_item_title, R.id.textview_faxian_huigu_item_time }));
				listview_faxian_zhouxinxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						Intent intent = new Intent(getActivity(), FaxianNiurenriActivity.class);
						// Uses the list passed to this callback rather than a field, so each
						// response's clicks match its own adapter.
						intent.putExtra("id", list.get(position).get("id").toString());
						startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * 按城市加载预约场地
	 */
	public void getdataforyuyue(String city) {
		// Recorded before the request, so a later resume with the same city does not request
		// again, even if no reply came.
		cityname = city;
		textview_faxian_cityname.setText(city);
		// The city name is appended to the URL as it is.
		getlistfromnet(this, Constant.URL_FIND_YUYUECHANGDI_LIST + city, new String[] { "id", "title", "ftitle", "city" },
				new ListCallBack() {
					public void onList(ArrayList<HashMap<String, Object>> list) {
						l_changdi = list;
						gridview_fenlei_changdi.setAdapter(new FindChangDiAdapter(getActivity(), l_changdi));
					}
				});
	}

	/**
	 * 请求一个列表，每项取 keys 中的字段；Fragment 已离开界面时不再回调
	 */
	static void getlistfromnet(final Fragment fragment, String url, final String[] keys, final ListCallBack callBack) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Responses that arrive after the fragment has left its activity (getActivity()
				// null), or with any other status, are dropped without a callback.
				if (statusCode == 200 && fragment.getActivity() != null) {
					try {
						ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
						// data may hold the array itself or its string form. For example, keys
						// {catid, catname, image} and data
						// [{"catid":"3","catname":"A","image":"b.png","sort":1}] give one map with
						// the three strings; sort is dropped.
						JSONArray array = new JSONArray(response.getString("data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							for (String key : keys) {
								// getString throws when an item lacks a key, which drops the whole
								// list and skips the callback.
								map.put(key, obj.getString(key));
							}
							list.add(map);
						}
						callBack.onList(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
}
