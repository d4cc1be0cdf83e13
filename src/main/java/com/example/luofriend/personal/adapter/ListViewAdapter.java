/*
 * Binds a list of key-value maps to rows of listview_item, one map per row, and recycles row views
 * through a ViewHolder stored as the view's tag. Each row loads two images asynchronously through
 * the shared Universal Image Loader instance and fills four text views from the map's values. The
 * adapter keeps a reference to the caller's list, not a copy, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.example.luofriend.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luofriend.methond.RoundImageView;
import com.teldetor.luoyh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Every map must hold pic, thumb, title, acttime, pnumber, location, username and area; a
	 * missing key makes toString throw a NullPointerException during getView.
	 */
	private ArrayList<HashMap<String, Object>> mList;
	
	public ListViewAdapter(Context context,ArrayList<HashMap<String, Object>> mList) {
		this.context=context;
		this.mList=mList;
		this.inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder from the tag, so findViewById is not repeated while scrolling.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.listview_item, null);
			 holder = new ViewHolder();
			 holder.image=(ImageView)convertView.findViewById(R.id.listview_item_image);
			 holder.title=(TextView)convertView.findViewById(R.id.listview_item_title);
			 holder.message = (TextView)convertView.findViewById(R.id.listview_item_message);
			 holder.head=(RoundImageView)convertView.findViewById(R.id.listview_item_userhead);
			 holder.name=(TextView)convertView.findViewById(R.id.listview_item_username);
			 holder.club=(TextView)convertView.findViewById(R.id.listview_item_usermessage);
			 convertView.setTag(holder);
		}else{
			
			holder=(ViewHolder)convertView.getTag();
		}
		DisplayImageOptions options=new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		ImageLoader.getInstance().displayImage( mList.get(position).get("pic").toString(), holder.image, options);
		ImageLoader.getInstance().displayImage( mList.get(position).get("thumb").toString(), holder.head, options);
		holder.title.setText(mList.get(position).get("title").toString());
		String acttime = mList.get(position).get("acttime").toString();
		// Drops the last three characters, so a time such as 10:30:00 becomes 10:30; a value
		// shorter than three characters throws StringIndexOutOfBoundsException.
		acttime=acttime.substring(0, acttime.length()-3);
		holder.message.setText(mList.get(position).get("pnumber").toString()+"人/"+acttime+mList.get(position).get("location").toString());
		holder.name.setText(mList.get(position).get("username").toString());
		holder.club.setText(mList.get(position).get("area").toString());
		return convertView;
	}
	 public class ViewHolder {
		public  ImageView image;
		public  TextView title;
		private  TextView message;
		private  RoundImageView head;
		private   TextView name;
		private   TextView club;
	 }
}
