/*
 * List adapter for activities tied to a venue: each row loads a background image and shows title
 * and catname, and a tap opens the activity detail screen with the row's id. Background URLs are
 * copied from each map's thumb value into imag_back once, in the constructor; the text is read
 * from the list on every bind.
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
import android.widget.TextView;

import com.example.cache.ImageLoader;
import com.example.luofriend.explore.TanSuoDetail;
import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class YuYueChangdiHuodongAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> lists ;
	private ImageLoader mImgeLoader;
	/**
	 * Background image URLs, index-aligned with lists as it was at construction.
	 */
	String[] imag_back;
	
	public YuYueChangdiHuodongAdapter(Context context,ArrayList<HashMap<String, Object>> list){
		
		this.context = context;
		lists = list;
		mImgeLoader = new ImageLoader(context);
		
		// Sized before getimageurl fills it, so its length is the list size at this moment.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// Only newly inflated rows do the view lookups; recycled rows take the holder from their
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_yuyuechangdi_huodong, null);
			holder = new ViewHolder();
			
			holder.imageview_yuyuechangdi_item_background = (ImageView) convertView.findViewById(R.id.imageview_yuyuechangdi_item_background);
			holder.imageview_yuyue_item_title = (TextView) convertView.findViewById(R.id.imageview_yuyue_item_title);
			holder.textview_yuyue_item_biaoqian = (TextView) convertView.findViewById(R.id.textview_yuyue_item_biaoqian);

			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置数据源   
		String img_b = imag_back[position%lists.size()];
		mImgeLoader.DisplayImage(img_b, holder.imageview_yuyuechangdi_item_background, false);
		// The String casts require title and catname to be strings or null; any other type throws
		// ClassCastException.
		holder.imageview_yuyue_item_title.setText((String) lists.get(position).get("title"));
		holder.textview_yuyue_item_biaoqian.setText((String) lists.get(position).get("catname"));
		
		//添加点击事件 
			convertView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent();
								intent.setClass(context, TanSuoDetail.class);
								Bundle b = new Bundle();
								// The detail screen gets only the id, under the key huodongid,
								// rebound on each call so recycled rows stay correct.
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
			
			imag_back[i] = (String) lists.get(i).get("thumb");
		}
	
	}
			
	public final  class ViewHolder{
				
			public ImageView imageview_yuyuechangdi_item_background;
			public TextView imageview_yuyue_item_title;
			public TextView textview_yuyue_item_biaoqian;
	}	

}
