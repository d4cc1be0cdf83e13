/*
 * Shows one activity loaded from the server by the id in the "huodongid" extra, and routes taps to
 * sign-up, the sign-up list, the location page, the activity web page and, for the publisher only,
 * the editor. The detail is fetched again on every resume and kept in obj. onClick reads obj to
 * fill the extras of the screen it opens. Until the first successful response obj is null, and
 * every tap except back is ignored.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cache.ImageLoader;
import com.example.luofriend.constant.Constant;
import com.example.luofriend.map.TansuoDetailActionMapActivity;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情：报名、报名名单、地图、活动网页，发布者本人可以编辑
 */
public class TanSuoDetail extends Activity implements View.OnClickListener {
	private TextView textview_tansuodetail_title, textview_tansuodetail_username, textview_tansuodetail_starttime,
			textview_tansuodetail_endtime, textview_tansuodetail_address, textview_tansuodetail_peoplenum,
			textview_tansuo_money, textview_tansuo_feiyongshuoming, textview_tansuodetail_content, textview_baocun;
	private ImageView imageview_tansuo_thumb, imageview_tansuodetail_headpic, imageview_web_is;
	/**
	 * Set once in onCreate. getExtras() returns null when the intent carries no extras, so a
	 * caller that passes no "huodongid" makes onCreate fail.
	 */
	private String huodongid;
	/**
	 * The "data" object of the latest detail response. It is null until one arrives and is
	 * replaced on each refresh.
	 */
	private JSONObject obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuo_tansuodetail);
		huodongid = getIntent().getExtras().getString("huodongid");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means that coming back from the editor or the
		// sign-up page shows fresh counts and fields.
		getdatafromnet();
	}

	private void init() {
		textview_tansuodetail_title = (TextView) findViewById(R.id.textview_tansuodetail_title);
		textview_tansuodetail_username = (TextView) findViewById(R.id.textview_tansuodetail_username);
		textview_tansuodetail_starttime = (TextView) findViewById(R.id.textview_tansuodetail_starttime);
		textview_tansuodetail_endtime = (TextView) findViewById(R.id.textview_tansuodetail_endtime);
		textview_tansuodetail_address = (TextView) findViewById(R.id.textview_tansuodetail_address);
		textview_tansuodetail_peoplenum = (TextView) findViewById(R.id.textview_tansuodetail_peoplenum);
		textview_tansuo_money = (TextView) findViewById(R.id.textview_tansuo_money);
		textview_tansuo_feiyongshuoming = (TextView) findViewById(R.id.textview_tansuo_feiyongshuoming);
		textview_tansuodetail_content = (TextView) findViewById(R.id.textview_tansuodetail_content);
		textview_baocun = (TextView) findViewById(R.id.textview_baocun);
		imageview_tansuo_thumb = (ImageView) findViewById(R.id.imageview_tansuo_thumb);
		imageview_tansuodetail_headpic = (ImageView) findViewById(R.id.imageview_tansuodetail_headpic);
		imageview_web_is = (ImageView) findViewById(R.id.imageview_web_is);
		// These are the views whose taps go to onClick. Each id must exist in the layout, because
		// a null from findViewById would fail on setOnClickListener.
		int[] clickable = { R.id.imageview_back, R.id.relative_huodong_baoming, R.id.relativelaytou_huodong_renshu,
				R.id.relative_tansuodetail_activityaddress, R.id.imageview_web_is, R.id.textview_baocun };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constant.URL_TANSUO_TANSUODETAIL + huodongid, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Only a 200 response replaces obj. Any other outcome leaves the previous data on
				// screen.
				if (statusCode == 200) {
					try {
						obj = response.getJSONObject("data");
						// A missing field makes getString throw inside initview. The views after
						// that field keep their old text, while obj already holds the new object.
						initview();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	private void initview() throws JSONException {
		textview_tansuodetail_title.setText(obj.getString("title"));
		textview_tansuodetail_username.setText(obj.getString("username"));
		textview_tansuodetail_starttime.setText(obj.getString("acttime"));
		textview_tansuodetail_endtime.setText(obj.getString("actendtime"));
		textview_tansuodetail_address.setText(obj.getString("location"));
		// Shows signed-up count over capacity, e.g. bmnum 3 and pnumber 10 give "3/10人".
		textview_tansuodetail_peoplenum.setText(obj.getString("bmnum") + "/" + obj.getString("pnumber") + "人");
		// is_aa "1" wins over any price. Otherwise an empty "monery" means free, and a value such
		// as "50" shows "50元/人".
		if (obj.getString("is_aa").equals("1")) {
			textview_tansuo_money.setText("AA");
		} else if (obj.getString("monery").equals("")) {
			textview_tansuo_money.setText("免费");
		} else {
			textview_tansuo_money.setText(obj.getString("monery") + "元/人");
		}
		textview_tansuo_feiyongshuoming.setText(obj.getString("monery_instruction"));
		textview_tansuodetail_content.setText(obj.getString("info"));
		// The web-page icon is hidden when "chuye_url" is empty, so its tap only comes when a URL
		// exists.
		imageview_web_is.setVisibility(obj.getString("chuye_url").equals("") ? View.GONE : View.VISIBLE);
		String userid = getSharedPreferences("userinfo", MODE_PRIVATE).getString("userid", null);
		// The edit button shows only when the publisher id matches the stored user id. With no
		// stored id, the comparison against null is false and the button stays hidden.
		textview_baocun.setVisibility(obj.getString("userid").equals(userid) ? View.VISIBLE : View.GONE);
		ImageLoader imageloader = new ImageLoader(this);
		imageloader.DisplayImage(obj.getString("thumb"), imageview_tansuo_thumb, false);
		imageloader.DisplaycircleImage(obj.getString("pic"), imageview_tansuodetail_headpic, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageview_back) {
			finish();
			return;
		}
		// Taps before the first successful load do nothing, because every branch below reads obj.
		if (obj == null) {
			return;
		}
		Intent intent = new Intent();
		// Empty by default, so the sign-up list receives only the activity id.
		String[] keys = {};
		switch (v.getId()) {
		case R.id.relative_huodong_baoming:// 报名
			intent.setClass(this, ExploreActivityBaomingActivity.class);
			keys = new String[] { "is_rname", "is_phone", "is_zheng", "title", "location", "thumb", "is_resource" };
			break;
		case R.id.relativelaytou_huodong_renshu:// 报名名单
			intent.setClass(this, HuodongBaomingPeoPlenumlist.class);
			break;
		case R.id.relative_tansuodetail_activityaddress:// 地图
			intent.setClass(this, TansuoDetailActionMapActivity.class);
			keys = new String[] { "title", "map1", "map2", "location" };
			break;
		case R.id.imageview_web_is:// 活动网页
			intent.setClass(this, TansuodetailToWebActivity.class);
			keys = new String[] { "chuye_url" };
			break;
		case R.id.textview_baocun:// 编辑
			intent.setClass(this, TestToEditActivityActivity.class);
			// The editor receives the whole detail as one JSON string instead of single keys.
			intent.putExtra("alldata", obj.toString());
			break;
		}
		// Every target, the editor included, receives the activity id.
		intent.putExtra("huodongid", huodongid);
		for (String key : keys) {
			// optString yields an empty string for a key the response lacks, so the target screen
			// gets "" rather than null.
			intent.putExtra(key, obj.optString(key));
		}
		startActivity(intent);
	}
}
