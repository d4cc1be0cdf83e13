/*
 * List adapter for articles: each row shows a thumbnail, title and input time, and a tap opens the
 * article content screen with the row's id and title. Thumbnail URLs are copied from each map's
 * thumb value into imag_head once, in the constructor, while the text is read from the list on
 * every bind.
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
import com.example.luofriend.faxian.activity.FaxianArticleContentActivity;
import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindJingdianHuiguAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> lists;
	private ImageLoader mImgeLoader;
	/**
	 * Thumbnail URLs, index-aligned with lists as it was at construction.
	 */
	String[] imag_head;

	public FindJingdianHuiguAdapter(Context context,ArrayList<HashMap<String, Object>> lists){
		
		this.context = context;
		this.lists = lists;
		
		mImgeLoader = new ImageLoader(context);
		// Has to be sized before getimageurl runs, since that method writes into it index by
		// index.
		imag_head = new String[lists.size()];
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
			convertView = inflater.inflate(R.layout.list_item_find_jingdianhuigu, null);
			holder = new ViewHolder();
			
			holder.imageview_faxian_huigu_item_ = (ImageView) convertView.findViewById(R.id.imageview_faxian_huigu_item_);
			holder.textview_faxian_huigu_item_title = (TextView) convertView.findViewById(R.id.textview_faxian_huigu_item_title);			
			holder.textview_faxian_huigu_item_time = (TextView) convertView.findViewById(R.id.textview_faxian_huigu_item_time);
		
			
		
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置数据源
		String img_h = imag_head[position%lists.size()];
		mImgeLoader.DisplayImage(img_h, holder.imageview_faxian_huigu_item_, false);
		
		// title, inputtime and id are read with toString, so each map must carry them as non-null
		// values.
		holder.textview_faxian_huigu_item_title.setText(lists.get(position).get("title").toString());
		holder.textview_faxian_huigu_item_time.setText(lists.get(position).get("inputtime").toString());

		// Replaced on every bind so a recycled row opens the article now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(context, FaxianArticleContentActivity.class);
				Bundle b = new Bundle();
				b.putString("id", lists.get(position).get("id").toString());
				b.putString("title", lists.get(position).get("title").toString());
				intent.putExtras(b);
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
		
	}

	//获取imageurl
	private void getimageurl(ArrayList<HashMap<String, Object>> list){
		
		// Loops over the parameter's size but reads the field lists, which is the same object when
		// called from the constructor.
		for(int i=0;i<list.size();i++){	
			
			imag_head[i] = (String) lists.get(i).get("thumb");
		}
	}
	
	
	public final  class ViewHolder{
		
		public ImageView imageview_faxian_huigu_item_;
		public TextView textview_faxian_huigu_item_title;
		public TextView textview_faxian_huigu_item_time;
	}

}
