/*
 * List adapter for activities: each row shows title, time, user name and keywords, loads a head
 * image and a background image through ImageLoader, and a tap opens the activity detail screen
 * with the row's id. Image URLs are copied once, in the constructor, from each map's pic and thumb
 * values into two arrays. getView reads the URLs from those arrays but reads the text from the
 * list on every bind.
 */
package com.example.luofriend.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cache.ImageLoader;
import com.example.luofriend.explore.TanSuoDetail;
import com.example.luofriend.methond.RoundImageView;
import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFenleiListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> lists ;
	private ImageLoader mImgeLoader;
	private ListView mListview;
	/**
	 * Head image URLs from pic, index-aligned with lists as it was at construction.
	 */
	String[] imag_head;
	/**
	 * Background image URLs from thumb, index-aligned with lists as it was at construction.
	 */
	String[] imag_back;


	public FindFenleiListAdapter(Context context,ArrayList<HashMap<String, Object>> list,ListView listview){
		
		this.context = context;
		mListview = listview;
		lists = list;
		mImgeLoader = new ImageLoader(context);
		// Both arrays are sized before getimageurl fills them, so their length is the list size at
		// this moment.
		imag_head = new String[lists.size()];
		imag_back = new String[lists.size()];
		getimageurl(lists);
	}
	
	@Override
	public int getCount() {
		return (lists != null) ? lists.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// The holder caches the row's views in the tag so recycled rows skip the findViewById
		// calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_tansuo_jingxuan_test, null);
			holder = new ViewHolder();
			
			holder.imageview_tansuo_item_background = (ImageView) convertView.findViewById(R.id.imageview_tansuo_item_background);
			holder.imageview_is_guanzhu = (ImageView) convertView.findViewById(R.id.imageview_is_guanzhu);
			holder.imageview_tansuo_item_headimg = (RoundImageView) convertView.findViewById(R.id.imageview_tansuo_item_headimg);
			
			holder.textview_tansuo_item_title = (TextView) convertView.findViewById(R.id.textview_tansuo_item_title);
			holder.textview_tansuo_item_content = (TextView) convertView.findViewById(R.id.textview_tansuo_item_content);
			holder.imageview_tansuo_item_username = (TextView) convertView.findViewById(R.id.imageview_tansuo_item_username);
			holder.textview_tansuo_item_biaoqian = (TextView) convertView.findViewById(R.id.textview_tansuo_item_biaoqian);
			
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置数据源
		holder.textview_tansuo_item_title.setText((String) lists.get(position).get("title"));
		// acttime follows a fixed prefix; a null value is shown as the text null, as string
		// concatenation gives.
		holder.textview_tansuo_item_content.setText("时间 "+(String) lists.get(position).get("acttime"));
		
		holder.imageview_tansuo_item_username.setText((String) lists.get(position).get("username"));
		holder.textview_tansuo_item_biaoqian.setText((String) lists.get(position).get("keywords"));
		
		// For any position below the list size the modulo leaves it unchanged: position 3 in a
		// list of 10 reads index 3.
		String img_h = imag_head[position%lists.size()];
		String img_b = imag_back[position%lists.size()];
		mImgeLoader.DisplayImage(img_h, holder.imageview_tansuo_item_headimg, false);
		mImgeLoader.DisplayImage(img_b, holder.imageview_tansuo_item_background, false);
			
		// Rebound on each call so a recycled row opens the activity at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(context, TanSuoDetail.class);
				Bundle b = new Bundle();
				// The detail screen gets only the id, under the key huodongid.
				b.putString("huodongid", lists.get(position).get("id").toString());
				intent.putExtras(b);
				context.startActivity(intent);
				
			}
		});
	
		return convertView;
	}
	
	
	/**
	 * Reads from the field lists rather than the parameter; both are the same object when called
	 * from the constructor.
	 */
	private void getimageurl(ArrayList<HashMap<String, Object>> list){
		
		for(int i=0;i<list.size();i++){
			
			imag_head[i] = (String) lists.get(i).get("pic");
			imag_back[i] = (String) lists.get(i).get("thumb");
		}
	
	}
	
	public final  class ViewHolder{
		
		public ImageView imageview_tansuo_item_background;
		public ImageView imageview_is_guanzhu;
		public RoundImageView imageview_tansuo_item_headimg;
		public TextView textview_tansuo_item_title;
		public TextView textview_tansuo_item_content;
		
		public TextView imageview_tansuo_item_username;
		public TextView textview_tansuo_item_biaoqian;
	}

}
