/*
 * Binds a list of category maps to a grid of round icons, one cell per map, showing its "catname"
 * text and loading its "image" URL through ImageLoader. Cells are recycled through a ViewHolder
 * kept in the view tag, so each call only rebinds the text and image.
 */
package com.example.luofriend.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cache.ImageLoader;
import com.example.luofriend.methond.MyGridView;
import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类的圆形图标网格，每项显示 "image" 和 "catname"；点击由网格的 OnItemClickListener 处理
 */
public class MyCircleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference as passed in. Every map must hold "catname", because toString on a missing
	 * value throws, and "image" must be a String or null for the cast.
	 */
	private ArrayList<HashMap<String, Object>> lists;
	private ImageLoader mImgeLoader;

	public MyCircleAdapter(Context context, ArrayList<HashMap<String, Object>> lists, MyGridView gridview) {
		this.context = context;
		this.lists = lists;
		// One loader per adapter, reused for every cell.
		mImgeLoader = new ImageLoader(context);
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
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// A new cell is inflated and its views looked up once. Recycled cells take the holder from
		// their tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_faxian_item, null);
			holder = new ViewHolder();
			holder.circle_icon = (ImageView) convertView.findViewById(R.id.circle_icon);
			holder.citcle_title = (TextView) convertView.findViewById(R.id.citcle_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.citcle_title.setText(lists.get(position).get("catname").toString());
		// Binding on every call replaces whatever image a recycled cell showed before.
		mImgeLoader.DisplayImage((String) lists.get(position).get("image"), holder.circle_icon, false);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView circle_icon;
		public TextView citcle_title;
	}
}
