/*
 * Shows one event's image, title and location above a sign-up form, then submits the user's
 * answers to the server. Intent extras decide which form rows are visible, and the stored user id
 * comes from shared preferences. Tapping the sign-up area reads the form, builds a GET query and
 * shows the server's message as a toast. Nothing is sent until that tap, and failed requests show
 * nothing to the user.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cache.ImageLoader;
import com.example.luofriend.constant.Constant;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreActivityBaomingActivity extends Activity implements
		View.OnClickListener {
	private ImageView imageview_back;
	private RelativeLayout relative_huodong_baoming;
	private ImageView imageview_huodong_image;// 活动图片
	private TextView textview_huodong_title;// 活动标题
	private TextView textview_huodong_location;// 活动地址
	private LinearLayout linearlayout_isname, linearlayout_isphone;
	private EditText edittext_user_name, edittext_user_phone;
	/**
	 * Stays null when preferences hold no id, and string concatenation then writes the text "null"
	 * into the query.
	 */
	private String userid = null;
	private String rname = "";// 用户真实名字
	private String phone = "";// 电话
	/**
	 * Cleared before every request, so the zheng parameter is always sent empty.
	 */
	private String zheng = "";// 真实姓名，身份证等
	private String huodongid = "";
	/**
	 * Visibility flags from the intent. The name and phone rows hide only on "0", while the
	 * resource row shows only on "1".
	 */
	private String is_rname, is_phone, is_zheng;// 是否显示真实姓名，手机号，身份证
	private String title, location, thumb;
	private RelativeLayout relative_huodongziyuan;
	private LinearLayout linear_huodongziyuan;
	private EditText edittext_baoming_resource;
	private String resource = "";
	private String is_resource="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exploreactbaoming);
		// Order matters: initview needs both the views bound by init and the extras read by
		// getdatafromintent, and the user id must be loaded before any request can be built.
		getdatafromshare();
		init();
		getdatafromintent();
		initview();
	}

	private void getdatafromintent() {
		Bundle bundle = getIntent().getExtras();
		huodongid = bundle.getString("huodongid");
		is_rname = bundle.getString("is_rname");
		is_phone = bundle.getString("is_phone");
		is_zheng = bundle.getString("is_zheng");
		title = bundle.getString("title");
		location = bundle.getString("location");
		thumb = bundle.getString("thumb");
		is_resource = bundle.getString("is_resource");
	}

	private void initview() {
		ImageLoader imageloader = new ImageLoader(this);
		imageloader.DisplayImage(thumb, imageview_huodong_image, false);
		textview_huodong_title.setText(title);
		textview_huodong_location.setText(location);
		// Only an exact "0" (any case) hides a row, so "1" or any other value leaves it visible; a
		// missing extra fails here because the method is called on it.
		if (is_rname.equalsIgnoreCase("0")) {
			linearlayout_isname.setVisibility(View.GONE);
		}
		if (is_phone.equalsIgnoreCase("0")) {
			linearlayout_isphone.setVisibility(View.GONE);
		}
		// Any value other than "1" uses INVISIBLE rather than GONE, so the hidden resource rows
		// still take up their space in the layout.
		if(is_resource.equalsIgnoreCase("1")){
			relative_huodongziyuan.setVisibility(View.VISIBLE);
			linear_huodongziyuan.setVisibility(View.VISIBLE);
		}else{
			relative_huodongziyuan.setVisibility(View.INVISIBLE);
			linear_huodongziyuan.setVisibility(View.INVISIBLE);
		}
	}

	private void init() {
		relative_huodongziyuan = (RelativeLayout) findViewById(R.id.relative_huodongziyuan);
		linear_huodongziyuan = (LinearLayout) findViewById(R.id.linear_huodongziyuan);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		linearlayout_isname = (LinearLayout) findViewById(R.id.linearlayout_isname);
		linearlayout_isphone = (LinearLayout) findViewById(R.id.linearlayout_isphone);
		edittext_user_name = (EditText) findViewById(R.id.edittext_user_name);
		edittext_user_phone = (EditText) findViewById(R.id.edittext_user_phone);
		edittext_baoming_resource=(EditText) findViewById(R.id.edittext_baoming_resource);
		imageview_huodong_image = (ImageView) findViewById(R.id.imageview_huodong_image);
		textview_huodong_title = (TextView) findViewById(R.id.textview_huodong_title);
		textview_huodong_location = (TextView) findViewById(R.id.textview_huodong_location);
		relative_huodong_baoming = (RelativeLayout) findViewById(R.id.relative_huodong_baoming);
		imageview_back.setOnClickListener(this);
		relative_huodong_baoming.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.relative_huodong_baoming:
			baoming();
			break;
		default:
			break;
		}
	}

	/**
	 * The form fields are read again on every tap, so repeated taps send the latest text. Name,
	 * phone and resource are percent-encoded, while the event id and user id are added as they
	 * are. For example, a name of "A B&c" is sent as rname=A%20B%26c.
	 */
	private void baoming() {
		AsyncHttpClient client = new AsyncHttpClient();
		rname = edittext_user_name.getText().toString();
		phone = edittext_user_phone.getText().toString();
		resource=edittext_baoming_resource.getText().toString();
		zheng = "";
		// user input is encoded so it cannot inject extra query parameters
		String url = Constant.URL_TANSUO_LIST_DETAIL_BAOMING + "&id=" + huodongid + "&userid=" + userid
				+ "&rname=" + Uri.encode(rname) + "&phone=" + Uri.encode(phone) + "&zheng=" + zheng+"&resource="+Uri.encode(resource);
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Only HTTP 200 is handled. The status, message and data keys are read in that
				// order, and a missing key throws before the toast, which the catch only prints.
				// Non-empty data must also parse as a JSON array, but the toast has already shown
				// by then.
				if (statusCode == 200) {
					System.out.println(response.toString());
					try {
						response.getString("status");
						String message = response.getString("message");
						String data = response.getString("data");
						Toast.makeText(ExploreActivityBaomingActivity.this,
								message, 2).show();
						if (!data.equalsIgnoreCase("")) {
							new JSONArray(data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					JSONObject errorResponse) {
				// Failures only reach the base handler, so the form stays open with no message
				// shown.
				super.onFailure(statusCode, error, errorResponse);
			}

		});
	}

	private void getdatafromshare() {
		// Reads "userid" from the private "userinfo" preferences, giving null when the key is
		// absent.
		SharedPreferences share = getSharedPreferences("userinfo", MODE_PRIVATE);
		userid = share.getString("userid", null);
	}

}
