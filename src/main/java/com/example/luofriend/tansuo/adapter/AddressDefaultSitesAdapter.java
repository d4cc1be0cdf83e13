/*
 * Lists default sites, each row showing a thumbnail plus the map's title, description and location
 * strings. The constructor copies every row's thumb URL into imag_head once. getView reads the
 * image URL from that array by position and hands it, with the row's ImageView, to
 * com.example.cache.ImageLoader, while the texts come straight from the live list. Row views are
 * recycled through a ViewHolder in the view tag.
 */
package com.example.luofriend.tansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cache.ImageLoader;
import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

// 数据列表适配器
public class AddressDefaultSitesAdapter extends BaseAdapter {

	private Context context; // 上下文界面
	private LayoutInflater inflater;
	String[] imag_head;
	private ImageLoader mImgeLoader;
	private ArrayList<HashMap<String, Object>> lists; // 地点数据

	// 构造方法
	public AddressDefaultSitesAdapter(Context context,
			ArrayList<HashMap<String, Object>> lists) {
		this.context = context;
		this.lists = lists;
		// The constructor reads lists.size(), so the list must be non-null here even though
		// getCount tolerates null.
		mImgeLoader = new ImageLoader(context);
		imag_head = new String[lists.size()];
		getimageurl(lists);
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
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = LayoutInflater.from(context);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_tansuo_address_default_site, null);
			// viewholder控件数据封装
			holder = new ViewHolder();
			holder.imageview_default_site_pic = (ImageView) convertView
					.findViewById(R.id.imageview_default_site_pic);
			holder.textview_default_site_name = (TextView) convertView
					.findViewById(R.id.textview_default_site_name);
			holder.textview_default_site_comment = (TextView) convertView
					.findViewById(R.id.textview_default_site_comment);
			holder.textview_default_site_address = (TextView) convertView
					.findViewById(R.id.textview_default_site_address);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The index is position modulo the list size; with three rows, positions 0 to 2 map to
		// themselves. Because imag_head is filled only in the constructor, thumbs added to the
		// list later have no entry there.
		String img_h = imag_head[position % lists.size()];
		mImgeLoader.DisplayImage(img_h, holder.imageview_default_site_pic,
				false);

		holder.textview_default_site_name.setText((String) lists.get(position)
				.get("title"));

		holder.textview_default_site_comment.setText((String) lists.get(
				position).get("description"));

		holder.textview_default_site_address.setText((String) lists.get(
				position).get("location"));

		return convertView;
	}

	/* 解析图片地址 */
	private void getimageurl(ArrayList<HashMap<String, Object>> cacheAtivtyList) {

		for (int i = 0; i < cacheAtivtyList.size(); i++) {
			// Reads from the field lists, which the constructor set to the same object passed in
			// as cacheAtivtyList; a thumb value that is not a String throws ClassCastException.
			imag_head[i] = (String) lists.get(i).get("thumb");
		}

	}

	public final class ViewHolder {

		public ImageView imageview_default_site_pic;
		public TextView textview_default_site_name;
		public TextView textview_default_site_comment;
		public TextView textview_default_site_address;

	}
}
