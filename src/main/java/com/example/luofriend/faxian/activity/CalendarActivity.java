/*
 * Lets the user pick a date for the venue given by the "changdi_id" extra, refusing past dates and
 * dates the server lists as booked. Booked dates load into l_time while the calendar is already
 * shown, so a date picked before the load finishes is checked only against what has arrived. A
 * valid pick is returned with result code 1 and the screen closes.
 */
package com.example.luofriend.faxian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.Toast;

import com.example.luofriend.constant.Constant;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择场地的使用日期：过去的和已被预定的日期不能选，选中后以结果码1返回 use_time、space、changdi_id
 */
public class CalendarActivity extends Activity {
	private String changdi_id;
	/**
	 * Booked dates exactly as the server sends them in "use_time". They are matched by plain
	 * string equality against the picked date.
	 */
	private List<String> l_time = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		changdi_id = getIntent().getExtras().getString("changdi_id");
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CalendarView calendarview = (CalendarView) findViewById(R.id.calendarView1);
		calendarview.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// Built without zero padding, with the month moved from zero-based, so month index
				// 2 and day 5 end in "-3-5". Server dates must use the same form to be found in
				// l_time.
				String date = year + "-" + (month + 1) + "-" + dayOfMonth;
				if (ispast(date)) {
					Toast.makeText(CalendarActivity.this, "不能选择过去的日期", Toast.LENGTH_SHORT).show();
				} else if (l_time.contains(date)) {
					Toast.makeText(CalendarActivity.this, "此日期已经被预定了，请选择其他日期", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("use_time", date);
					// "space" is always "2" from this screen.
					intent.putExtra("space", "2");
					intent.putExtra("changdi_id", changdi_id);
					// Leaving through the back view finishes without setResult, so the caller then
					// receives RESULT_CANCELED instead of code 1.
					setResult(1, intent);
					finish();
				}
			}
		});
		getdatafromnet();
	}

	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constant.URL_TANSUO_NEWSITE_DEFAULT_SITE_CALENDAR + changdi_id, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (statusCode == 200) {
					try {
						// "data" is read as a string and parsed again as an array. A malformed
						// element stops the loop, and the dates added before it are kept.
						JSONArray array = new JSONArray(response.getString("data"));
						for (int i = 0; i < array.length(); i++) {
							l_time.add(array.optJSONObject(i).getString("use_time"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	// 与 YuyueCalendarActivity 相同：当天零点早于现在，所以当天也算过去
	private boolean ispast(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).before(new Date());
		} catch (ParseException e) {
			// An unparseable date counts as past, so it can never be returned.
			return true;
		}
	}
}
