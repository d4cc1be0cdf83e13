/*
 * Shows a calendar for one venue, loads the dates already booked for it from the server, and on
 * each date pick either rejects the day or opens the booking release screen with the venue details
 * and the chosen date. onCreate looks up the views, reads the venue extras, starts the request and
 * then installs the date listener. The request's callback fills l_time and the listener reads it,
 * so that list is the state they share. A picked date goes through only when Timemore says it is
 * not in the past and no entry in l_time has the same text.
 */
package com.example.luofriend.faxian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.luofriend.constant.Constant;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuyueCalendarActivity extends Activity implements View.OnClickListener {
	
	private ImageView imageview_back;
	private CalendarView calendarview;
	/**
	 * Booked dates, one map per server record holding only the key use_time; the network callback
	 * appends to it and the date listener scans it.
	 */
	private List<HashMap<String, Object>> l_time = new ArrayList<HashMap<String,Object>>();
	/**
	 * Venue details copied from the launching intent and handed on unchanged to the next screen.
	 */
	private String sid,location,map1,map2,space_name,province,use_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		// init has to run before client, because client attaches its listener to the calendar view
		// that init looks up; getdatafromintent has to run before getdatafromnet, whose URL ends
		// with sid.
		init();
		getdatafromintent();
		getdatafromnet();
		client();
	}
	
	private void getdatafromintent(){
		
		// The launching intent must carry extras, since getExtras gives null when there are none
		// and the first lookup would then throw.
		Bundle b = this.getIntent().getExtras();
		sid = b.getString("changdi_id");
		location = b.getString("location");
		map1 = b.getString("map1");
		map2 =	b.getString("map2");
		space_name = b.getString("title");
		province = b.getString("province");
	
	}

	
	//获取网络数据
	private void getdatafromnet(){
		
		//获取服务器的数据
		AsyncHttpClient client = new AsyncHttpClient();
		
		String str_url = Constant.URL_TANSUO_NEWSITE_DEFAULT_SITE_CALENDAR;
		// The venue id is appended directly to the base calendar URL, with no separator added.
		String url = str_url+sid;
		client.get(url,new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				
				System.out.println("获取的到的数据为======"+response.toString());
				if (statusCode == 200) {
					try {
						// status and message are read only for their presence: a missing key
						// throws JSONException, which skips the parsing of data.
						response.getString("status");
						response.getString("message");
						String result = response.getString("data");
						if(result == null){
							
							return;
						}
						// data holds a JSON array as a string; an empty string means no bookings,
						// and each element's use_time is kept unchanged for text comparison with
						// picked dates.
						if (!result.equalsIgnoreCase("")) {
							JSONArray array = new JSONArray(result);
							for(int i=0;i<array.length();i++){
								JSONObject obj = array.optJSONObject(i);
								HashMap<String, Object> mcMap = new HashMap<String, Object>();
								mcMap.put("use_time", obj.get("use_time"));
								l_time.add(mcMap);
							}
						} 
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				super.onSuccess(statusCode, headers, response);
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e,JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}
		});
	}

	
	private void init(){
		
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		calendarview = (CalendarView) findViewById(R.id.calendarView1);
		imageview_back.setOnClickListener(this);
		
	}
	
	private void client(){
		
		calendarview.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			
			@Override
			public void onSelectedDayChange(CalendarView view, int year,int month, int dayOfMonth) {
				
		
				// The month is zero-based and no part is zero-padded, so 5 March 2024 becomes
				// "2024-3-5"; a booked entry matches only if its use_time has exactly this text,
				// case aside.
				String date = year+"-"+(month+1)+"-"+dayOfMonth;
				Toast.makeText(YuyueCalendarActivity.this,date , Toast.LENGTH_SHORT).show();
				//首先判断日期是否是过去了的，过去了的就不能预约		
				if(!Timemore(date)){
					return;
				}else{
					
					// Linear scan of the booked dates; the first equal entry shows a notice and
					// leaves the user on the calendar.
					for(int i=0;i<l_time.size();i++){
						
						if(date.equalsIgnoreCase(l_time.get(i).get("use_time").toString())){
							Toast.makeText(YuyueCalendarActivity.this, "此日期已经被预定了，请选择其他日期", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					Intent intent = new Intent();
					intent.setClass(YuyueCalendarActivity.this, YuyueExploreReleaseActivity.class);
					Bundle b = new Bundle();
					b.putString("province", province);
					// space is always "2" for bookings made from this screen, and the picked date
					// is sent as use_time.
					b.putString("space", "2");
					b.putString("use_time", date);//传值日期
					b.putString("changdi_id", sid);
					b.putString("map1", map1);
					b.putString("map2", map2);
					b.putString("location", location);
					b.putString("space_name", space_name);
					intent.putExtras(b);
					startActivity(intent);
					// Finishing takes the calendar off the back stack, so going back from the
					// release screen does not return here.
					YuyueCalendarActivity.this.finish();
				}
				
			}
		});
		
	}
	
	/**
	 * Returns true when the parsed date is not before the current instant. The parsed date is
	 * midnight of that day, so today counts as past: picking today at 10:00 gives 00:00 today,
	 * which is before now, so the result is false.
	 */
	private boolean Timemore(String myString){
		
		Date nowdate = new Date();
	
			// Same year-month-day order that the listener uses to build the date string.
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);  //指定格式
			Date d = null;
			
			try {
				d = sdf.parse(myString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	
			boolean comparator=d.before(nowdate);
			if(comparator ==true){
				System.out.print("早于今天");
				return false;
			}else{
				System.out.print("晚于今天");
				return true;
			}
			
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
