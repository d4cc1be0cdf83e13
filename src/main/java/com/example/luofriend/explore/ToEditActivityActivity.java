/*
 * Loads an already published activity record for editing and sends it back to the server. onCreate
 * binds the views and listeners. It then parses the JSON string in the "alldata" extra into string
 * fields and shows them on the form. Last, it builds the category popup, which fetches its
 * categories over HTTP once. Sub-screens opened from onClick send values back through
 * onActivityResult, which overwrites those same fields and the "有"/"无" labels. The publish button
 * copies the text inputs back into the fields and posts them all, with any image paths returned by
 * sub-screens, as one request.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.luofriend.constant.Constant;
import com.example.luofriend.faxian.activity.FaxianSelectAddressActivity;
import com.example.luofriend.find.adapter.MyCircleAdapter;
import com.example.luofriend.methond.MyGridView;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the rows and buttons and its own touch listener for the
 * three time fields, so both callbacks dispatch on the id of the view they receive.
 */
public class ToEditActivityActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	private static final String TAG = "ToEditActivityActivity";
	/**
	 * Tappable rows: relative_tansuo_fenlei toggles the category popup and the others open
	 * sub-screens for results.
	 */
	private RelativeLayout relative_tansuo_fenlei,relative_huodongxuanchuan
	,relative_huodongjieshao,relative_baomingxuqiu
	,relative_huodongfeiyong,relative_huodongziyuan,relative_selectaddress;
	private EditText textview_xinyuan_title,edittext_xinyuan_fenlei,
	edittext_starttime,edittext_endtime,edittext_baomingendtime,edittext_peopnum,edittext_tel;
	/**
	 * The *_des labels and textview_feiyong_money are status labels: code sets them to "有" in
	 * lightgreen when a section has content, or to "无" (or a price) when it is cleared.
	 */
	private TextView textview_fabuxinyuan,textview_address_des,textview_feiyong_money,textview_jieshao_des
	,textview_xuanchuantu_des,textview_baoming_des,textview_huodongziyuan_des;
	private ImageView imageview_back;
	//存放  分类下的 数据
	private ArrayList<HashMap<String, Object>> l_fenlei = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Created once in initpop, then shown, hidden and dismissed by the category row and by a grid
	 * item click.
	 */
	private PopupWindow pop_fenlei;	
	/**
	 * These defaults last only until getdatafromintent overwrites them from the JSON.
	 */
	private String username = "testuser";
	private String userid = "1";
	private String title;
	private String catname;
	/**
	 * Filled from the JSON, replaced when a category is picked in the popup, and sent as-is by
	 * postData.
	 */
	private String catid ;
	private String acttime;
	private String actendtime;
	private String endtime;
	private String pnumber;
	private String pwnumber;
	/**
	 * The value "3" is the one for which the address label shows "无" and is not highlighted; any
	 * other value marks it "有".
	 */
	private String space = "3";
	private String is_resource;
	private String monery_instruction;
	private String info;
	private String location = "";
	private String city;
	private String area;
	private String map1 = "";
	private String map2= "";
	private String is_aa ;
	private String monery;
	private String resource1;
	private String resource2;
	private String resource3;
	private String resource4;
	private String resource5;
	//获取经过坐标地点名称得到的id 
	private String sid = "";
	private String use_time;
	private String is_phone;
	private String is_rname;
	private String is_zheng;
	
	
	private List<String> listfile = new ArrayList<String>();
	/**
	 * Both lists are replaced whole by lists returned from sub-screens 3 (thumb) and 2 (img); each
	 * entry is a file path that postData uploads as a JPEG.
	 */
	private List<String> l_thumb = new ArrayList<String>();
	private List<String> l_img = new ArrayList<String>();
	
	
	private Map<String, String> map = new HashMap<String, String>();
	private HashMap<String, Object> map_all = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views, and init must run before
		// getdatafromintent, because initview writes into those views.
		setContentView(R.layout.activity_explore_toeditactivity);
		init();	
		getdatafromintent();
		// Runs after init because it uses relative_tansuo_fenlei and edittext_xinyuan_fenlei.
		initpop();
	}
	private String alldata;
	 private void getdatafromintent() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The extra must hold a JSON object string that has every key read below.
		alldata = bundle.getString("alldata");
		Log.d(TAG, alldata);
		// 传过来的data 数据，是 已经发布好的 数据，因此可以将这个数据显示在修改界面上
		
		// 获取数据，并默认显示
		JSONObject obj_in;
		// Every key is read with getString, which throws JSONException when a key is missing; the
		// first missing key jumps to the catch. Fields read before it keep their new values, later
		// ones keep their defaults, and initview is skipped.
		try {
			obj_in = new JSONObject(alldata);
			title = obj_in.getString("title");
			catname = obj_in.getString("catname");
			catid = obj_in.getString("catid");
			acttime = obj_in.getString("acttime");
			actendtime = obj_in.getString("actendtime");
			endtime = obj_in.getString("endtime");
			pnumber = obj_in.getString("pnumber");
			pwnumber = obj_in.getString("pwnumber");
			city = obj_in.getString("city");
			area = obj_in.getString("area");
			username = obj_in.getString("username");
			userid = obj_in.getString("userid");
			space = obj_in.getString("space");
			is_resource = obj_in.getString("is_resource");
			monery_instruction = obj_in.getString("monery_instruction");
			info = obj_in.getString("info");
			location = obj_in.getString("location");
			map1 = obj_in.getString("map1");
			map2 = obj_in.getString("map2");
			is_aa = obj_in.getString("is_aa");
			monery = obj_in.getString("monery");
			is_resource = obj_in.getString("is_resource");
			resource1 = obj_in.getString("resource1");
			resource2 = obj_in.getString("resource2");
			resource3 = obj_in.getString("resource3");
			resource4 = obj_in.getString("resource4");
			resource5 = obj_in.getString("resource5");
			use_time = obj_in.getString("use_time");
			is_phone = obj_in.getString("is_phone");
			is_rname = obj_in.getString("is_rname");
			is_zheng = obj_in.getString("is_zheng");
			
			// Inside the try, so the form is filled only when every key has been parsed.
			initview();// 将数据初始化到控件上
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	 private void initview() {
		 //将获取的数据转换为视图
		 textview_xinyuan_title.setText(title);
		 edittext_xinyuan_fenlei.setText(catname);
		 edittext_starttime.setText(acttime);
		 edittext_endtime.setText(actendtime);
		 edittext_baomingendtime.setText(endtime);
		 edittext_peopnum.setText(pnumber);
		 edittext_tel.setText(pwnumber);
		 
		 // 显示  报名是否 有要求
		 if( !(is_phone.equalsIgnoreCase("0"))||!(is_rname.equalsIgnoreCase("0")) ||!(is_zheng.equalsIgnoreCase("0"))){
			 textview_baoming_des.setText("有");
			 textview_baoming_des.setTextColor(getResources().getColor(R.color.lightgreen));
		 }
		 
		 if(!(space.equalsIgnoreCase("3"))){
			 textview_address_des.setText("有");
			 textview_address_des.setTextColor(getResources().getColor(R.color.lightgreen));
		 }
		 
		 if(!(is_aa.equalsIgnoreCase("0"))){
			 textview_feiyong_money.setText("有");
			 textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
		 }
		 // An empty description leaves the label untouched.
		 if(!(info.equalsIgnoreCase(""))){
			 textview_jieshao_des.setText("有");
			 textview_jieshao_des.setTextColor(getResources().getColor(R.color.lightgreen));
		 }
		 // Only "1" counts here, while the checks above treat any value other than "0" (or "3" for
		 // space) as set.
		 if(is_resource.equalsIgnoreCase("1")){
			 textview_huodongziyuan_des.setText("有");
			 textview_huodongziyuan_des.setTextColor(getResources().getColor(R.color.lightgreen));
		 }
	}
	private void init() {
		 relative_tansuo_fenlei = (RelativeLayout)findViewById(R.id.relative_tansuo_fenlei);
		 textview_fabuxinyuan = (TextView)findViewById(R.id.textview_fabuxinyuan);
		 edittext_xinyuan_fenlei =(EditText)findViewById(R.id.edittext_xinyuan_fenlei);
		 textview_xinyuan_title = (EditText)findViewById(R.id.textview_xinyuan_title);
		 edittext_starttime = (EditText)findViewById(R.id.edittext_starttime);
		 edittext_endtime = (EditText)findViewById(R.id.edittext_endtime);
		 edittext_baomingendtime = (EditText)findViewById(R.id.edittext_baomingendtime);
		 relative_selectaddress = (RelativeLayout)findViewById(R.id.relative_selectaddress);
		 relative_huodongfeiyong = (RelativeLayout)findViewById(R.id.relative_huodongfeiyong);
		 relative_huodongjieshao = (RelativeLayout)findViewById(R.id.relative_huodongjieshao);
		 relative_huodongxuanchuan = (RelativeLayout)findViewById(R.id.relative_huodongxuanchuan);
		 relative_baomingxuqiu = (RelativeLayout)findViewById(R.id.relative_baomingxuqiu);
		 relative_huodongziyuan = (RelativeLayout)findViewById(R.id.relative_huodongziyuan);
		 //空间描述
		 textview_address_des = (TextView)findViewById(R.id.textview_address_des);
		 //费用
		 textview_feiyong_money = (TextView)findViewById(R.id.textview_feiyong_money);
		 //简介
		 textview_jieshao_des = (TextView)findViewById(R.id.textview_jieshao_des);
		 //宣传图
		 textview_xuanchuantu_des = (TextView)findViewById(R.id.textview_xuanchuantu_des);
		 //报名描述
		 textview_baoming_des = (TextView)findViewById(R.id.textview_baoming_des);
		 //活动资源描述
		 textview_huodongziyuan_des = (TextView)findViewById(R.id.textview_huodongziyuan_des);
		 //报名人数预算
		 edittext_peopnum = (EditText)findViewById(R.id.edittext_peopnum);
		 //活动 联系人 电话
		 edittext_tel = (EditText)findViewById(R.id.edittext_tel);
		 //返回
		 imageview_back =(ImageView)findViewById(R.id.imageview_back);
		 
		 // The category row is not registered here; initpop gives it its own listener.
		 relative_selectaddress.setOnClickListener(this);
		//活动费用
		 relative_huodongfeiyong.setOnClickListener(this);
		// 活动介绍
		 relative_huodongjieshao.setOnClickListener(this);
		 // 活动宣传图
		 relative_huodongxuanchuan.setOnClickListener(this);
		 //活动报名
		 relative_baomingxuqiu.setOnClickListener(this);
		 //活动资源
		 relative_huodongziyuan.setOnClickListener(this);
		//发布按钮
		 textview_fabuxinyuan.setOnClickListener(this);
		// edittext 设置OnTouch事件
		 edittext_starttime.setOnTouchListener(this);
		 edittext_endtime.setOnTouchListener(this);		
		 edittext_baomingendtime.setOnTouchListener(this);
		//返回
		 imageview_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// One Intent serves every branch. The request codes 1–6 are not read back:
		// onActivityResult branches on resultCode, so each sub-screen must set its result code to
		// the matching number.
		Intent intent = new Intent();	
		switch (v.getId()) {
		
		case R.id.imageview_back:
			this.finish();
			break;
		case R.id.textview_fabuxinyuan://发布按钮
			try {
				// postData declares FileNotFoundException from attaching image files; if it is
				// thrown, the trace is printed and nothing is posted.
				postData();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		// 选择活动地点按钮
		case R.id.relative_selectaddress:
			intent.setClass(this, FaxianSelectAddressActivity.class);
			startActivityForResult(intent, 6);
			break;

		// 活动费用按钮
		case R.id.relative_huodongfeiyong:
			intent.setClass(this, HuodongFeiyongActivity.class);
			startActivityForResult(intent, 1);
			break;
		// 活动介绍按钮
		case R.id.relative_huodongjieshao:
			intent.setClass(this, HuodongJieshaoActivity.class);
			startActivityForResult(intent, 2);
			break;
		// 活动宣传图按钮
		case R.id.relative_huodongxuanchuan:
			intent.setClass(this, HuodongXuanchuantuActivity.class);
			startActivityForResult(intent, 3);
			break;
		// 活动报名按钮
		case R.id.relative_baomingxuqiu:
			intent.setClass(this, BaomingyaoqiuActivity.class);
			startActivityForResult(intent, 4);
			break;
		// 活动资源按钮
		case R.id.relative_huodongziyuan:
			intent.setClass(this, HuodongZiyuanActivity.class);
			startActivityForResult(intent, 5);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A dialog is built only on ACTION_DOWN, but every event returns true, so the field
		// consumes the whole gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			View view = View.inflate(this, R.layout.data_time_dialog, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
			builder.setView(view);
			// The date picker starts at today's date. The time picker is not given a starting
			// value and keeps its own default.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH), null);
			timePicker.setIs24HourView(true);
			if (v.getId() == R.id.edittext_starttime) {
				// The touch is passed to the field while its input type is TYPE_NULL, so the field
				// takes focus and places its cursor without normal text entry. The original type
				// is then restored, and the cursor moves to the end of the text.
				int inType = edittext_starttime.getInputType();
				edittext_starttime.setInputType(InputType.TYPE_NULL);
				edittext_starttime.onTouchEvent(event);
				edittext_starttime.setInputType(inType);
				edittext_starttime.setSelection(edittext_starttime.getText().length());
				builder.setTitle("选取起始时间");
				builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// DatePicker months count from zero, so 1 is added. Hour 9 and minute 5
						// become "09:05", joined to the date by a space. postData later appends
						// ":00" for seconds.
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(), datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						sb.append(" ");
						sb.append(String.format("%02d:%02d",
								timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
						edittext_starttime.setText(sb);
						// 下面 这个 为 聚焦到 结束时间上
						edittext_endtime.requestFocus();
						dialog.cancel();
					}
				});
				// 选取结束时间
			} else if (v.getId() == R.id.edittext_endtime) {
				int inType = edittext_endtime.getInputType();
				edittext_endtime.setInputType(InputType.TYPE_NULL);
				edittext_endtime.onTouchEvent(event);
				edittext_endtime.setInputType(inType);
				edittext_endtime.setSelection(edittext_endtime.getText().length());
				builder.setTitle("选取结束时间");
				builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(), datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						sb.append(" ");
						sb.append(String.format("%02d:%02d",
								timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
						edittext_endtime.setText(sb);
						dialog.cancel();
					}
				});
			}else if (v.getId() == R.id.edittext_baomingendtime) {
					int inType = edittext_baomingendtime.getInputType();
					edittext_baomingendtime.setInputType(InputType.TYPE_NULL);
					edittext_baomingendtime.onTouchEvent(event);
					edittext_baomingendtime.setInputType(inType);
					edittext_baomingendtime.setSelection(edittext_baomingendtime.getText().length());
					// This field shares its title and date format with the end-time field; only
					// the target EditText differs.
					builder.setTitle("选取结束时间");
					builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StringBuffer sb = new StringBuffer();
							sb.append(String.format("%d-%02d-%02d",
									datePicker.getYear(), datePicker.getMonth() + 1,
									datePicker.getDayOfMonth()));
							sb.append(" ");
							sb.append(String.format("%02d:%02d",
									timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
							edittext_baomingendtime.setText(sb);
							dialog.cancel();
						}
					});
				}
			// A dialog closed without the positive button leaves the field text unchanged.
			Dialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}
	//弹出   分类选择 界面
	private void initpop() {
		View view = LayoutInflater.from(ToEditActivityActivity.this).inflate(R.layout.popup_tansuo_select_fenlei, null);
		MyGridView gridview_tansuo_fenlei = (MyGridView) view.findViewById(R.id.gridview_tansuo_fenlei);
		// The guard creates the popup and fetches categories only once. The popup keeps the first
		// inflated view, whose grid the network callback fills later.
		if (pop_fenlei == null) {
			pop_fenlei = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pop_fenlei.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_translucent));
			pop_fenlei.setOutsideTouchable(true);
			pop_fenlei.setFocusable(true);
			getdatafromnet(gridview_tansuo_fenlei);
		}

		gridview_tansuo_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes l_fenlei directly. This works because the adapter is built from
				// the same list in the same order.
				Toast.makeText(ToEditActivityActivity.this, l_fenlei.get(position).get("catname").toString(), 2).show();
				edittext_xinyuan_fenlei.setText(l_fenlei.get(position).get("catname").toString());
				catid = l_fenlei.get(position).get("catid").toString();
				pop_fenlei.dismiss();
			}
		});
		// 分类选择
		relative_tansuo_fenlei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击弹出分类 的 pop");
				// The row toggles the popup; because it is focusable and touchable outside, it can
				// also close by itself.
				if (pop_fenlei.isShowing()) {
					pop_fenlei.dismiss();
				} else {
					pop_fenlei.showAsDropDown(edittext_xinyuan_fenlei);
				
				}
			}
		});
	}
	/* 下面这个方法是到网上取到分类 的数据，并且设置分类 的数据到这个 GridView上 */
	private void getdatafromnet(final MyGridView gridview_fenleijingxuan) {
		AsyncHttpClient  client = new AsyncHttpClient();
		client.get(Constant.URL_FIND_CATEGORY, new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// Only a 200 status is parsed; any other code passes straight to the superclass.
			if(statusCode == 200){
				try {
					// status and message are read only to require that they exist. A missing key
					// throws, skips the loop, and leaves the grid without an adapter.
					response.getString("status");
					response.getString("message");
					String data = response.getString("data");
					// "data" is read as a string and parsed again as a JSON array of category
					// objects.
					JSONArray array = new JSONArray(data);
					for(int i = 0 ; i< array.length();i++){
						JSONObject obj = array.optJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("catid", obj.getString("catid"));
						map.put("catname", obj.getString("catname"));
						map.put("listorder", obj.getString("listorder"));
						map.put("image", obj.getString("image"));
						// Entries are appended, never cleared; this is safe only because the fetch
						// runs once per popup creation.
						l_fenlei.add(map);
					}
					// The adapter is set only after the whole array is read, so a bad entry
					// part-way through leaves earlier entries in l_fenlei but no adapter.
					MyCircleAdapter ad = new MyCircleAdapter(ToEditActivityActivity.this, l_fenlei, gridview_fenleijingxuan);
					gridview_fenleijingxuan.setAdapter(ad);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			super.onSuccess(statusCode, headers, response);
		}
		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONObject errorResponse) {
			super.onFailure(statusCode, e, errorResponse);
		}
	});
	}
	// app2里的addactivity 
		private void postData() throws FileNotFoundException{
			// 获取输入框里的数据
			title = textview_xinyuan_title.getText().toString();
			// Each time string gets ":00" appended. "09:05" becomes "09:05:00", and an empty field
			// gives just ":00".
			acttime = edittext_starttime.getText().toString()+":00";
			actendtime = edittext_endtime.getText().toString() + ":00";
			endtime = edittext_baomingendtime.getText().toString()+":00";
			pnumber = edittext_peopnum.getText().toString();
			pwnumber = edittext_tel.getText().toString();
			
			AsyncHttpClient  client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// 将数据 放进去
			params.put("username", username);
			params.put("userid", userid);
			params.put("title", title);
			params.put("catid",catid);
			params.put("acttime",acttime);
			params.put("actendtime", actendtime);
			params.put("endtime", endtime);
			params.put("pnumber", pnumber);
			params.put("pwnumber", pwnumber);
			params.put("space", space);
			params.put("is_resource", is_resource);
			params.put("monery_instruction", monery_instruction);
			params.put("info", info);
			params.put("location", location);
			params.put("city", city);
			params.put("area", area);
			params.put("map1",map1);
			params.put("map2", map2);
			params.put("is_aa", is_aa);
			params.put("monery", monery);
			params.put("resource1", resource1);
			params.put("resource2", resource2);
			params.put("resource3", resource3);
			params.put("resource4", resource4);
			params.put("resource5", resource5);
			params.put("sid", sid);
			params.put("use_time", use_time);
			
			params.put("is_phone", is_phone);
			params.put("is_rname", is_rname);
			params.put("is_zheng", is_zheng);
			
			// "attachment" is set to "2" only when description images exist; thumbnails alone do
			// not set it.
			if(l_img.size()>0){
				params.put("attachment", "2");
			for(int j = 0 ;j<l_img.size();j++){
				params.put("img", new File(l_img.get(j)),"image/jpeg");
			}
			}
			
			if(l_thumb.size() > 0){
				for(int k = 0;k<l_thumb.size();k++){
					params.put("thumb", new File(l_thumb.get(k)),"image/jpeg");
				}
			}
			
			Log.d( "=============",params.toString());
			// Only the success callback is overridden. A server status of "1" or "0" shows the
			// server's message; any other status shows nothing.
			client.post(Constant.URL_TANSUO_FABUXINYUAN, params, new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					if(statusCode == 200){
						try {
							Log.d(TAG, response.toString());
							String status = response.getString("status");
							String message = response.getString("message");
							if(status.equals("1")){//成功
								Toast.makeText(ToEditActivityActivity.this, message, 2).show();
							}else if(status.equals("0")){//失败
								Toast.makeText(ToEditActivityActivity.this, message, 2).show();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(ToEditActivityActivity.this, "发帖失败！", 2).show();
					}
					super.onSuccess(statusCode, response);
				}
			});
		}
	// 各个子页面返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent, for example when a sub-screen is closed without setting data,
		// leaves every field as it was.
		if(data!= null){
		// 费用
		if(resultCode ==1){
		Bundle	b = data.getExtras();
		Log.d(TAG, "费用返回的数据位");
		String aa = b.getString("aa");
		monery = b.getString("monery");
		monery_instruction = b.getString("monery_instruction");
		// "yes" sets is_aa to "1" and shows "AA". Anything else sets is_aa to "0". An empty monery
		// then shows "免费", and monery "50" shows "50元/人".
		if(aa.equalsIgnoreCase("yes")){
			// 是 aa制
			is_aa = "1";
			textview_feiyong_money.setText("AA");
			textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
		}else{
			is_aa = "0";
			if(monery.equalsIgnoreCase("")){
				textview_feiyong_money.setText("免费");
			}else{
				textview_feiyong_money.setText(monery+"元/人");
			}
			textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
		}
		// 活动介绍
		}else if(resultCode ==2){
			Bundle	b = data.getExtras();
			Log.d(TAG, "费用返回的数据位");
			String jieshao = b.getString("jieshaodes");
			Log.d(TAG, jieshao);
			if((!jieshao.equalsIgnoreCase(""))){
				textview_jieshao_des.setText("有");
				textview_jieshao_des.setTextColor(getResources().getColor(R.color.lightgreen));
			}else{
				textview_jieshao_des.setText("无");
				textview_jieshao_des.setTextColor(getResources().getColor(R.color.blank));
			}
			// info is replaced even when empty, so clearing the description here also clears it in
			// the next post.
			info = jieshao;
			// The whole image list is replaced by the returned "img" list; these paths are
			// uploaded as "img" in postData.
			l_img = b.getStringArrayList("img");
			Log.d(TAG,"介绍图的数量为："+String.valueOf(l_img.size()));
			// 宣传图
		}else if(resultCode ==3){
			Bundle	b = data.getExtras();
			Log.d(TAG, "费用返回的数据位");
			String xuanchuantu = b.getString("xuanchuantu");
			Log.d(TAG, xuanchuantu);
			// Only "yes" marks promo images as present. The returned "thumb" list is stored in
			// either case.
			if(xuanchuantu.equalsIgnoreCase("yes")){
				textview_xuanchuantu_des.setText("有");
				textview_xuanchuantu_des.setTextColor(getResources().getColor(R.color.lightgreen));
			}else{
				textview_xuanchuantu_des.setText("无");
				textview_xuanchuantu_des.setTextColor(getResources().getColor(R.color.blank));
			}
			// 获取到宣传图的数量
			 l_thumb = b.getStringArrayList("thumb");
			Log.d(TAG,"宣传图的图片数量为："+String.valueOf(l_thumb.size()));
			// 活动报名
		} else if (resultCode == 4) {
			Bundle b = data.getExtras();
			Log.d(TAG, "费用返回的数据位");
			String baomingyaoqiuname = b.getString("baomingyaoqiuname");
			String baomingyaoqiutel = b.getString("baomingyaoqiutel");
			String baomingyaoqiushen = b.getString("baomingyaoqiushen");
			// 加判断，只有有字段的时候 才会显示 有。 否则显示 无， 并且将提交数据也设为0， 有则为1.
			if (baomingyaoqiuname.equalsIgnoreCase("no"))
				is_rname = "0";
			else
				is_rname = "1";
			if (baomingyaoqiutel.equalsIgnoreCase("no"))
				is_phone = "0";
			else
				is_phone = "1";
			if (baomingyaoqiushen.equalsIgnoreCase("no"))
				is_zheng = "0";
			else
				is_zheng = "1";

			// Each flag becomes "0" only for "no"; any other value, such as "yes", becomes "1".
			// The label shows "无" only when all three are "no".
			if (baomingyaoqiuname.equalsIgnoreCase("no")
					&& baomingyaoqiutel.equalsIgnoreCase("no")
					&& baomingyaoqiushen.equalsIgnoreCase("no")) {
				textview_baoming_des.setText("无");
				textview_baoming_des
						.setTextColor(getResources().getColor(R.color.blank));
			} else {
				textview_baoming_des.setText("有");
				textview_baoming_des.setTextColor(getResources().getColor(
						R.color.lightgreen));
			}

			// 活动资源
		} else if (resultCode == 5) {
			Bundle b = data.getExtras();
			Log.d(TAG, "费用返回的数据位");
			// 资源1，资源2，资源3,资源4,资源5
			String huodongziyuan = b.getString("huodongziyuan");
			resource1 = b.getString("resource1");
			resource2 = b.getString("resource2");
			resource3 = b.getString("resource3");
			resource4 = b.getString("resource4");
			resource5 = b.getString("resource5");
			// Only "no" clears is_resource. The five resource strings are stored in either case
			// and posted unchanged.
			if (huodongziyuan.equalsIgnoreCase("no")) {
				is_resource = "0";
				textview_huodongziyuan_des.setText("无");
				textview_huodongziyuan_des.setTextColor(getResources().getColor(
						R.color.blank));
			} else {
				is_resource = "1";
				textview_huodongziyuan_des.setText("有");
				textview_huodongziyuan_des.setTextColor(getResources().getColor(
						R.color.lightgreen));
			}
		} else if (resultCode == 6) {
			Bundle b = data.getExtras();
			Log.d(TAG, "地理位置返回的数据位");
			// 从地理位置界面
			space = b.getString("space");
			map1 = b.getString("map1");
			map2 = b.getString("map2");
			location = b.getString("location");
			use_time = b.getString("use_time");
			sid = b.getString("changdi_id");
			Log.d(TAG, "从地理位置里返回的数据为" + map1 + "  \n" + map2 + "  \n" + location);
			Log.d(TAG, "预约日期为======" + use_time + "场地编号===" + sid);
			// 此处判断 space 显示到 选择地点上面 的值
			if (space.equalsIgnoreCase("3")) {
				textview_address_des.setText("无");
				textview_address_des
						.setTextColor(getResources().getColor(R.color.blank));
			} else if (space.equalsIgnoreCase("2")) {
				space = "2";
				textview_address_des.setText("有");
				textview_address_des.setTextColor(getResources().getColor(
						R.color.lightgreen));
			} else {
				space = "1";
				textview_address_des.setText("有");
				textview_address_des.setTextColor(getResources().getColor(
						R.color.lightgreen));
			}

		}
		}
	}
}
