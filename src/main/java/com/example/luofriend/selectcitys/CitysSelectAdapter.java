/*
 * Shows a selectable city list in which each row prints the map's city name. The check image
 * appears only when the row's city_tag value equals 1, ignoring case. Rows are recycled through a
 * ViewHolder kept in the view tag, and the adapter uses the list reference passed in directly.
 */
package com.example.luofriend.selectcitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

// 数据列表适配器
public class CitysSelectAdapter extends BaseAdapter {

	private Context context; // 上下文界面
	String[] imag_head;
	private ArrayList<HashMap<String, Object>> lists; // 城市数据
	private LayoutInflater inflater;

	// 构造方法
	public CitysSelectAdapter(Context context,
			ArrayList<HashMap<String, Object>> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 界面数据准备
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = LayoutInflater.from(context);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_select_citys_item,
					null);
			// viewholder控件数据封装
			holder = new ViewHolder();
			holder.imageview_duihao = (ImageView) convertView
					.findViewById(R.id.imageview_duihao);
			holder.textview_city_name = (TextView) convertView
					.findViewById(R.id.textview_city_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textview_city_name.setText((String) lists.get(position).get(
				"city"));
		System.out.println("对号是否显示出来啊======="
				+ lists.get(position).get("city_tag").toString());
		// city_tag goes through toString, so a string or a number is compared as text; 0 or any
		// other value hides the check, and INVISIBLE keeps its space so city names stay aligned.
		if (lists.get(position).get("city_tag").toString()
				.equalsIgnoreCase("1")) {

			// VISIBLE and INVISIBLE are View constants reached through the convertView instance,
			// which is why the method suppresses the static-access warning.
			holder.imageview_duihao
					.setVisibility(convertView.VISIBLE);
		} else {
			holder.imageview_duihao
					.setVisibility(convertView.INVISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {

		public ImageView imageview_duihao;
		public TextView textview_city_name;

	}
}
