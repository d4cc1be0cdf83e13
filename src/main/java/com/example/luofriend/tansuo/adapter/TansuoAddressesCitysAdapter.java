/*
 * Adapter for a popup list of maps that shows one string field per row in a single TextView. The
 * constructor fixes the field key: the public one uses "cityname", and the protected one lets
 * subclasses choose another, as the category adapter does with "catname".
 */
package com.example.luofriend.tansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择场地时城市弹出列表，每行显示 "cityname"
 */
public class TansuoAddressesCitysAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> lists;
	/**
	 * Map key whose value is shown. Every map must hold it, because toString on a missing value
	 * throws.
	 */
	private String key;

	public TansuoAddressesCitysAdapter(Context context, ArrayList<HashMap<String, Object>> lists) {
		this(context, lists, "cityname");
	}

	protected TansuoAddressesCitysAdapter(Context context, ArrayList<HashMap<String, Object>> lists, String key) {
		this.context = context;
		this.lists = lists;
		this.key = key;
	}

	@Override
	public int getCount() {
		return (lists != null) ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation, but the TextView is looked up again on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_tansuo_addresses, null);
		}
		TextView textview_tansuo_addresses_item_name = (TextView) convertView.findViewById(R.id.textview_tansuo_addresses_item_name);
		textview_tansuo_addresses_item_name.setText(lists.get(position).get(key).toString());
		return convertView;
	}
}
