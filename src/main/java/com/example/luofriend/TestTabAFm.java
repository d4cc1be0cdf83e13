/*
 * Shows the featured activity list for the city saved in the cityinfo preferences, fetched again
 * on every resume through TabCFm.getlistfromnet, and opens the detail screen or the publish screen
 * on click. The click handler reads l_huodong, which each reply replaces together with the
 * adapter, so positions always index the list being shown.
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
import android.widget.ListView;
import android.widget.TextView;

import com.example.luofriend.constant.Constant;
import com.example.luofriend.explore.ExploreReleaseActivity;
import com.example.luofriend.explore.TanSuoDetail;
import com.example.luofriend.personal.adapter.ListViewAdapter;
import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 探索：当前城市的精选活动列表和发布按钮
 */
public class TestTabAFm extends Fragment {
	private ListView listView1;
	private ArrayList<HashMap<String, Object>> l_huodong = new ArrayList<HashMap<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_a, container, false);
		listView1 = (ListView) view.findViewById(R.id.listView1);
		TextView textview_fabuxinhuodong = (TextView) view.findViewById(R.id.textview_fabuxinhuodong);
		textview_fabuxinhuodong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ExploreReleaseActivity.class));
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), TanSuoDetail.class);
				intent.putExtra("huodongid", l_huodong.get(position).get("id").toString());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hiding and showing the fragment between tabs does not call onResume, so this reloads
		// when the hosting activity resumes, not when tabs switch.
		getdatafromnet();
	}

	private void getdatafromnet() {
		// Falls back to 北京市 when no city has been saved.
		String cityname = getActivity().getSharedPreferences("cityinfo", Context.MODE_PRIVATE).getString("cityname", "北京市");
		// Every item must carry all nine keys, or getlistfromnet drops the whole reply.
		String[] keys = { "id", "title", "pic", "thumb", "acttime", "pnumber", "location", "username", "area" };
		TabCFm.getlistfromnet(this, Constant.URL_TANSUO_JINGXUAN_LIST + cityname, keys, new TabCFm.ListCallBack() {
			public void onList(ArrayList<HashMap<String, Object>> list) {
				l_huodong = list;
				listView1.setAdapter(new ListViewAdapter(getActivity(), l_huodong));
			}
		});
	}
}
