/*
 * Grid adapter for venue entries: each cell shows a map's title and ftitle, and a tap opens the
 * venue detail screen with that map's id, title and city. The list passed in is held by reference,
 * so changes to it show after notifyDataSetChanged.
 */
package com.example.luofriend.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.luofriend.faxian.activity.FindYuyueChangDIDetailActivity;
import com.teldetor.luoyh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindChangDiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layout;
	/**
	 * Each map needs title, ftitle, id and city; all but title are read with toString, so a
	 * missing one stops a cell from binding or a tap from launching.
	 */
	private ArrayList<HashMap<String, Object>> mcList;
	

	public FindChangDiAdapter(Context context,ArrayList<HashMap<String, Object>> mList){
		
		this.context = context;
		this.mcList = mList;
	}
	
	@Override
	public int getCount() {
		return mcList.size();
	}

	@Override
	public Object getItem(int position) {
		return mcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		layout = LayoutInflater.from(context);
		ViewHolder viewHolder = null;
		// Recycled cells reuse the holder kept in their tag, so the view lookups run only when a
		// cell is first inflated.
		if(convertView == null){
			
			convertView = layout.inflate(R.layout.gridview_faxian_yuyuechangdi_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.textview_changdi_title = (TextView) convertView.findViewById(R.id.textview_changdi_title);
			viewHolder.textview_changdi_tag = (TextView) convertView.findViewById(R.id.textview_changdi_tag);
			
			convertView.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//设置数据源
		String title = (String) mcList.get(position).get("title");
		viewHolder.textview_changdi_title.setText(title);
		viewHolder.textview_changdi_tag.setText(mcList.get(position).get("ftitle").toString());
		
		// The listener is replaced on every bind, so a recycled cell always opens the entry at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(context, FindYuyueChangDIDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("id", mcList.get(position).get("id").toString());
				b.putString("title", mcList.get(position).get("title").toString());
				// city is sent under the key province.
				b.putString("province", mcList.get(position).get("city").toString());
				intent.putExtras(b);
				context.startActivity(intent);
				
				
			}
		});
		
		return convertView;
	}

	public class ViewHolder{
		
			public TextView textview_changdi_title;
			public TextView textview_changdi_tag;
	}
	
}
