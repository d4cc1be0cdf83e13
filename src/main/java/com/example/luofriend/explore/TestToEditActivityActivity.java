/*
 * Lets the user edit an existing activity post and submit the changes. A JSON string from the
 * launching Intent fills the fields and the form, and each summary row opens a sub-screen whose
 * result updates the matching fields and row text. The submit button sends every field, plus any
 * local image files, as one multipart POST. onCreate has to run its four setup steps in order,
 * because the JSON step writes into views that init looks up and replaces user values read from
 * preferences. The two stored pictures are downloaded one after the other and saved as local
 * files, so they are sent again unless a sub-screen replaces them.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Serves as the click listener for the summary rows, the submit text and the back image, and as
 * the touch listener for the three date fields. The fields below hold the current form state that
 * postData sends.
 */
public class TestToEditActivityActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Log tag used by every Log call in the class.
	 */
	private static final String TAG = "ToEditActivityActivity";
	private RelativeLayout relative_tansuo_fenlei;
	private RelativeLayout relative_huodongfeiyong;
	private RelativeLayout relative_huodongjieshao;
	private RelativeLayout relative_huodongxuanchuan;
	private RelativeLayout relative_baomingxuqiu;
	private RelativeLayout relative_selectaddress;
	private RelativeLayout relative_huodongziyuan;
	private TextView textview_fabuxinyuan;
	private PopupWindow pop_fenlei;
	/**
	 * Category rows from the network, each map holding catid, catname, listorder and image. The
	 * same list is given to the grid adapter, so a grid position indexes straight into it.
	 */
	private ArrayList<HashMap<String, Object>> l_fenlei = new ArrayList<HashMap<String,Object>>();
	private EditText edittext_xinyuan_fenlei;
	private EditText textview_xinyuan_title;
	private EditText edittext_starttime;
	private EditText edittext_endtime;
	private EditText edittext_baomingendtime;
	private TextView textview_address_des;
	private TextView textview_feiyong_money;
	private TextView textview_jieshao_des;


	private TextView textview_xuanchuantu_des;
	private TextView textview_baoming_des;
	private TextView textview_huodongziyuan_des;
	private EditText edittext_peopnum;
	private EditText edittext_tel;
	
	
	/**
	 * These two defaults are overwritten by getdatafromshare, which gives null for missing keys,
	 * and then again by the Intent JSON.
	 */
	private String username = "mini123";
	private String userid = "1";
	private String title;
	private String catname;
	private String catid;
	private String acttime;
	private String actendtime;
	private String endtime;
	private String pnumber;
	private String pwnumber;
	private String city;
	private String area;
	/**
	 * A space value of "3" is what the address result treats as no venue, and the row then shows
	 * "无".
	 */
	private String space = "3";
	private String info;
	private String is_resource;
	private String monery_instruction;
    
    /**
     * location, map1 and map2 go to the address screen and come back from it, and postData sends
     * them unchanged otherwise.
     */
    private String location ="";
    private String map1 = "";
    private String map2 = "";
    /**
     * Set only by the address result, from its changdi_id extra, so it is posted as an empty
     * string unless a venue was picked.
     */
    private String sid = "";//场地编号
    private String is_aa;
    private String monery;
    private List<String> listfile = new ArrayList<String>();
    private ImageView imageview_back;
    private String resource1;
    private String resource2;
    private String resource3;
    private String resource4;
    private String resource5;
    /**
     * Created when submit is tapped and dismissed by the success or failure callback of the POST.
     */
    private ProgressDialog dialog;
    private String use_time;
    private String is_phone;
    private String is_rname;
    private String is_zheng;
    /**
     * Local file paths of the promo pictures, sent as "thumb" file parts. savepictolocation fills
     * this list, and the promo-picture screen result replaces it.
     */
    private ArrayList<String> l_thumb = new ArrayList<String>();
    /**
     * Local file paths of the intro pictures, sent as "img" file parts. savepictolocation fills
     * this list, and the intro screen result replaces it.
     */
    private ArrayList<String> l_img = new ArrayList<String>();
    private Map<String, String> map  = new HashMap<String, String>();
    private String alldata;
    private HashMap<String, Object> map_all = new HashMap<String, Object>();
    private String space_name = "";
    /**
     * Replaced by the JSON city and later by the address result, and posted under the "city" key.
     */
    private String province="北京市";
    private String u_wxnumber;
    private String u_phone;
    private String profile;
    private String usertag;
  //从上个页面传递过来的活动的id
  	private String huodong_id = "";
  	/**
  	 * Remote addresses of the intro picture (act_img) and promo picture (act_thumb), downloaded by
  	 * savepictolocation.
  	 */
  	private String act_img;
  	private String act_thumb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_toeditactivity);
		getdatafromshare();
		init();
		getdatafromintent();
		
		initpop();
	}

	/**
	 * Reads the "userinfo" preferences. Any missing key sets its field to null.
	 */
	private void getdatafromshare() {
		SharedPreferences share = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		userid = share.getString("userid", null);
		username = share.getString("username", null);
		profile = share.getString("profile", null);
		u_wxnumber = share.getString("wxnumber", null);
		u_phone = share.getString("phone", null);
		usertag = share.getString("usertag", null);
	}
	private void getdatafromintent() {
        // Expects a string extra "alldata" holding one JSON object with every key read below.
        alldata = this.getIntent().getExtras().getString("alldata");      //得到传过来的数据
        Log.d(TAG, alldata);
        try {
			// getString throws JSONException on any absent key. The first missing key skips the
			// remaining keys and initview, so the form keeps its layout defaults.
			JSONObject obj = new JSONObject(alldata);
			title = obj.getString("title");
			catname = obj.getString("catname");
			catid = obj.getString("catid");
			acttime = obj.getString("acttime");
			actendtime = obj.getString("actendtime");
			endtime = obj.getString("endtime");
			pnumber = obj.getString("pnumber");
			pwnumber = obj.getString("pwnumber");
			city = obj.getString("city");
			// Copies city into province so the original city is posted again unless the address
			// screen returns a new one.
			province = city;
			area = obj.getString("area");
			// username and userid from the post replace the values read from preferences.
			username = obj.getString("username");
			userid = obj.getString("userid");
			space = obj.getString("space");
			is_resource = obj.getString("is_resource");
			monery_instruction = obj.getString("monery_instruction");
			info = obj.getString("info");
			
			location = obj.getString("location");
			map1 = obj.getString("map1");
			map2 = obj.getString("map2");
			is_aa = obj.getString("is_aa");
			monery = obj.getString("monery");
			
			// Assigned a second time from the same key, so it keeps the same value.
			is_resource = obj.getString("is_resource");
			resource1 = obj.getString("resource1");
			resource2 = obj.getString("resource2");
			resource3 = obj.getString("resource3");
			resource4 = obj.getString("resource4");
			resource5 = obj.getString("resource5");
			use_time = obj.getString("use_time");
			is_phone = obj.getString("is_phone");
			is_rname = obj.getString("is_rname");
			is_zheng = obj.getString("is_zheng");
			space_name =  obj.getString("space_name");
			huodong_id = obj.getString("id");
			//以下是介绍图和宣传图的网络地址
			act_img = obj.getString("img");
			act_thumb = obj.getString("thumb");
			// Reached only when every key above was present.
			initview();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Fills the editable fields and marks summary rows with "有" in green. Address, promo picture
	 * and fee are always marked; sign-up requirements, intro text and resources are marked only
	 * when their values say so, and otherwise keep the layout text.
	 */
	private void initview() {
		textview_xinyuan_title.setText(title);
		edittext_xinyuan_fenlei.setText(catname);
		edittext_starttime.setText(acttime);
		edittext_endtime.setText(actendtime);
		edittext_baomingendtime.setText(endtime);
		edittext_peopnum.setText(pnumber);
		edittext_tel.setText(pwnumber);
		// Any of the three sign-up flags other than "0" means at least one requirement is set.
		if(!is_phone.equalsIgnoreCase("0") ||!is_rname.equalsIgnoreCase("0") ||
						!is_zheng.equalsIgnoreCase("0")) {
			textview_baoming_des.setText("有");
			textview_baoming_des.setTextColor(getResources().getColor(R.color.lightgreen));
		}
		textview_address_des.setText("有");
		textview_address_des.setTextColor(getResources().getColor(R.color.lightgreen));
		
		textview_xuanchuantu_des.setText("有");
		textview_xuanchuantu_des.setTextColor(getResources().getColor(R.color.lightgreen));
		
		textview_feiyong_money.setText("有");
		textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
		//文字简介
		if(!info.equalsIgnoreCase("")) {
			textview_jieshao_des.setText("有");
			textview_jieshao_des.setTextColor(getResources().getColor(R.color.lightgreen));
		}//活动资源
		// Only a resource flag of exactly "1" marks the resource row.
		if(is_resource.equalsIgnoreCase("1")) {
			textview_huodongziyuan_des.setText("有");
			textview_huodongziyuan_des.setTextColor(getResources().getColor(R.color.lightgreen));
		}
		
		// Starts the download chain. The promo picture is fetched only after the intro picture
		// finishes.
		savepictolocation(act_img, "jieshaotu.png");
		
		
		
	}
	/**
	 * Looks up every view that initview, onClick and onTouch use, so it must run before
	 * getdatafromintent. It registers this activity as the click and touch listener.
	 */
	private void init() {
		//-------------------分类--------------------------------
		relative_tansuo_fenlei = (RelativeLayout) findViewById(R.id.relative_tansuo_fenlei);
		//-----------------发布活动--------------------------------
		textview_fabuxinyuan = (TextView) findViewById(R.id.textview_fabuxinyuan);
		edittext_xinyuan_fenlei = (EditText) findViewById(R.id.edittext_xinyuan_fenlei);
		textview_xinyuan_title = (EditText) findViewById(R.id.textview_xinyuan_title);
		edittext_starttime = (EditText) findViewById(R.id.edittext_starttime);
		edittext_endtime = (EditText) findViewById(R.id.edittext_endtime);
		edittext_baomingendtime = (EditText) findViewById(R.id.edittext_baomingendtime);
		//--------------------------
		relative_selectaddress = (RelativeLayout) findViewById(R.id.relative_selectaddress);
		relative_huodongfeiyong = (RelativeLayout) findViewById(R.id.relative_huodongfeiyong);
		relative_huodongjieshao = (RelativeLayout) findViewById(R.id.relative_huodongjieshao);
		relative_huodongxuanchuan = (RelativeLayout) findViewById(R.id.relative_huodongxuanchuan);
		relative_baomingxuqiu = (RelativeLayout) findViewById(R.id.relative_baomingxuqiu);
		relative_huodongziyuan = (RelativeLayout) findViewById(R.id.relative_huodongziyuan);
		
		textview_address_des = (TextView) findViewById(R.id.textview_address_des);
		textview_feiyong_money = (TextView) findViewById(R.id.textview_feiyong_money);
		textview_jieshao_des = (TextView) findViewById(R.id.textview_jieshao_des);
		textview_xuanchuantu_des = (TextView) findViewById(R.id.textview_xuanchuantu_des);
		textview_baoming_des = (TextView) findViewById(R.id.textview_baoming_des);
		textview_huodongziyuan_des = (TextView) findViewById(R.id.textview_huodongziyuan_des);
		edittext_peopnum = (EditText) findViewById(R.id.edittext_peopnum);
		edittext_tel = (EditText) findViewById(R.id.edittext_tel);
		//------------------------------------------------
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		//-----------------------------------------------
		//点击----------------------------------------------------------------------------
		
		relative_selectaddress.setOnClickListener(this);
		relative_huodongfeiyong.setOnClickListener(this);
		relative_huodongjieshao.setOnClickListener(this);
		relative_huodongxuanchuan.setOnClickListener(this);
		relative_baomingxuqiu.setOnClickListener(this);
		relative_huodongziyuan.setOnClickListener(this);
		textview_fabuxinyuan.setOnClickListener(this);
		//触摸
		edittext_starttime.setOnTouchListener(this);
		edittext_endtime.setOnTouchListener(this);
		edittext_baomingendtime.setOnTouchListener(this);
		
		imageview_back.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle b;
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_fabuxinyuan:
			// The progress dialog is shown before postData so it covers the whole request. Its
			// custom layout is set after show because the content view is applied to the dialog
			// window.
			dialog = new ProgressDialog(this);
			dialog.show();
			dialog.setContentView(R.layout.progress_layout);
			try {
				// postData throws FileNotFoundException when a stored image path does not exist as
				// a file.
				postData();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			break;
		// Sends the current venue values so the address screen can start from them. Its result
		// arrives as code 6.
		case R.id.relative_selectaddress:
			intent = new Intent();
			intent.setClass(TestToEditActivityActivity.this, FaxianSelectAddressActivity.class);
			b = new Bundle();
			b.putString("map1", map1);
			b.putString("map2", map2);
			b.putString("location", location);
			b.putString("space_name", space_name);
			intent.putExtras(b);
			TestToEditActivityActivity.this.startActivityForResult(intent, 6);
			break;
		// Sends the fee settings. The result arrives as code 1.
		case R.id.relative_huodongfeiyong:
			intent = new Intent();
			intent.setClass(TestToEditActivityActivity.this, HuodongFeiyongActivity.class);
			b = new Bundle();
			b.putString("is_aa", is_aa);
			b.putString("monery", monery);
			b.putString("monery_instruction", monery_instruction);
			intent.putExtras(b);
			TestToEditActivityActivity.this.startActivityForResult(intent, 1);
			break;
		// Sends the intro text and intro image paths. The result arrives as code 2.
		case R.id.relative_huodongjieshao:
			intent = new Intent();
			intent.setClass(TestToEditActivityActivity.this, HuodongJieshaoActivity.class);
			b = new Bundle();
			b.putString("jieshao", info);
			b.putStringArrayList("img", l_img);
			intent.putExtras(b);
			TestToEditActivityActivity.this.startActivityForResult(intent, 2);
			break;

		// Sends the promo image paths. The result arrives as code 3.
		case R.id.relative_huodongxuanchuan:
			intent = new Intent();
			intent.setClass(TestToEditActivityActivity.this, HuodongXuanchuantuActivity.class);
			b = new Bundle();
			b.putStringArrayList("thumb", l_thumb);
			intent.putExtras(b);
			TestToEditActivityActivity.this.startActivityForResult(intent, 3);
			break;
		// Sends the real-name and phone flags under the keys is_name and is_tel. The result
		// arrives as code 4.
		case R.id.relative_baomingxuqiu:
			intent = new Intent();
			intent.setClass(TestToEditActivityActivity.this, BaomingyaoqiuActivity.class);
			b = new Bundle();
			b.putString("is_name", is_rname);
			b.putString("is_tel", is_phone);
			intent.putExtras(b);
			TestToEditActivityActivity.this.startActivityForResult(intent, 4);
			break;
		// Sends the resource flag and the five resource strings. The result arrives as code 5.
		case R.id.relative_huodongziyuan:
			intent = new Intent();
			intent.setClass(TestToEditActivityActivity.this, HuodongZiyuanActivity.class);
			b = new Bundle();
			b.putString("huodongziyuan", is_resource);
			b.putString("resource1", resource1);
			b.putString("resource2", resource2);
			b.putString("resource3", resource3);
			b.putString("resource4", resource4);
			b.putString("resource5", resource5);
			intent.putExtras(b);
			TestToEditActivityActivity.this.startActivityForResult(intent, 5);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 创建AlertDialog.Builder对象，直接new出本类对象调用Builder()方法,再调用show()方法显示出对话框
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.data_time_dialog, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
			builder.setView(view);
			// The date picker starts at today's date, taken from the system clock.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());

			// Calendar.MONTH is zero-based and is passed as is, which is also how DatePicker
			// counts months, so the confirm handlers add 1 when formatting.
			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH), null);
			timePicker.setIs24HourView(true);

			if (v.getId() == R.id.edittext_starttime) {
				// 设置edittext光标可见status
				int inType = edittext_starttime.getInputType();
				edittext_starttime.setInputType(InputType.TYPE_NULL); // 屏蔽掉系统自带的键盘
				edittext_starttime.onTouchEvent(event); // 调用EditText的onTouch事件，显示光标
				edittext_starttime.setInputType(inType); // 恢复inputType
				edittext_starttime.setSelection(edittext_starttime.getText().length());// 重新开始位置
				builder.setTitle("选取起始时间");
				
				builder.setPositiveButton("确 定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								StringBuffer sb = new StringBuffer();
								// For example, March 5 at 9:07 gives getMonth() 2 and day 5, which
								// format as "-03-05", and the time formats as "09:07". The result
								// reads "<year>-03-05 09:07".
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth())).append(" ");
								sb.append(String.format("%02d:%02d",
										timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
								edittext_starttime.setText(sb);
								// After a start time is picked, focus moves on to the end-time
								// field.
								edittext_endtime.requestFocus();
								dialog.cancel();
							}
						});
				
			} else if(v.getId() == R.id.edittext_endtime) {
				// 设置edittext光标可见status
				int inType = edittext_endtime.getInputType();
				edittext_endtime.setInputType(InputType.TYPE_NULL); // 屏蔽掉系统自带的键盘
				edittext_endtime.onTouchEvent(event); // 调用EditText的onTouch事件，显示光标
				edittext_endtime.setInputType(inType); // 恢复inputType
				edittext_endtime.setSelection(edittext_endtime.getText().length());// 重新开始位置
				builder.setTitle("选取结束时间");
				
				builder.setPositiveButton("确 定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth())).append(" ");
								sb.append(String.format("%02d:%02d",
										timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
								// Same format as the start time, written into the end-time field.
								edittext_endtime.setText(sb);
								dialog.cancel();
							}
						});
			}else {
				if(v.getId() == R.id.edittext_baomingendtime) {
				// 设置edittext光标可见status
				int inType = edittext_baomingendtime.getInputType();
				edittext_baomingendtime.setInputType(InputType.TYPE_NULL); // 屏蔽掉系统自带的键盘
				edittext_baomingendtime.onTouchEvent(event); // 调用EditText的onTouch事件，显示光标
				edittext_baomingendtime.setInputType(inType); // 恢复inputType
				edittext_baomingendtime.setSelection(edittext_baomingendtime.getText().length());// 重新开始位置
				builder.setTitle("选取结束时间");
				
				builder.setPositiveButton("确 定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth())).append(" ");
								sb.append(String.format("%02d:%02d",
										timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
								// Same format, written into the sign-up deadline field.
								edittext_baomingendtime.setText(sb);
								dialog.cancel();
							}
						});
			}
			}
			
			// A new dialog is built on every ACTION_DOWN, and it closes through cancel in the
			// confirm handler.
			Dialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}
	
	/**
	 * Builds the category popup once and starts the network fetch that fills its grid. A grid tap
	 * copies the category name into the field and stores its catid. Tapping the category row
	 * toggles the popup below the category field.
	 */
	private void initpop() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_tansuo_select_fenlei, null);
		MyGridView gridview_tansuo_fenlei = (MyGridView) view.findViewById(R.id.gridview_tansuo_fenlei);
		// The popup is created, and the categories fetched, only while pop_fenlei is null.
		if(pop_fenlei == null) {
			pop_fenlei = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
	                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			 
			pop_fenlei.setBackgroundDrawable(getResources().getDrawable(
	                R.drawable.icon_translucent));
			// Outside-touchable and focusable let a tap outside the popup or the back key dismiss
			// it.
			pop_fenlei.setOutsideTouchable(true);
			pop_fenlei.setFocusable(true);
			//联网获取pop显示的内容
			getdatafromnet(gridview_tansuo_fenlei);
		}
		//显示的内容
		gridview_tansuo_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes l_fenlei, the list the grid adapter was built from.
				Toast.makeText(TestToEditActivityActivity.this, l_fenlei.get(position).get("catname").toString(),
						2).show();
				edittext_xinyuan_fenlei.setText(l_fenlei.get(position).get("catname").toString());
				// Only catid is posted, while catname is just shown in the field.
				catid = l_fenlei.get(position).get("catid").toString();
				//发布的参数
				pop_fenlei.dismiss();
			}

		});
		relative_tansuo_fenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击弹出分类 的 pop");
				// Tapping the row again while the popup is open closes it.
				if (pop_fenlei.isShowing()) {
					pop_fenlei.dismiss();
				} else {
					pop_fenlei.showAsDropDown(edittext_xinyuan_fenlei);
				}
			}
		});
	}
	
	/**
	 * GETs the category list. On HTTP 200 it turns each element of "data" into a map in l_fenlei
	 * and attaches a new adapter to the grid. Any JSON error stops the loop and leaves the grid
	 * without an adapter.
	 */
	private void getdatafromnet(final MyGridView gridview_fenleijingxuan) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constant.URL_FIND_CATEGORY, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if(statusCode == 200){
					try {
						// status and message are read but not used. A missing key still throws and
						// aborts the parse.
						response.getString("status");
						response.getString("message");
						// Reading "data" with getString and parsing again accepts either a JSON
						// array or a string holding one.
						String data = response.getString("data");
						JSONArray array = new JSONArray(data);
						for(int i=0;i<array.length();i++) {
							JSONObject obj = array.optJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("catid", obj.getString("catid"));
							map.put("catname", obj.getString("catname"));
							map.put("listorder", obj.getString("listorder"));
							map.put("image", obj.getString("image"));
							// Rows are appended, so l_fenlei keeps its order from the response.
							l_fenlei.add(map);
						}
						
						MyCircleAdapter adapter = new MyCircleAdapter(
								TestToEditActivityActivity.this, l_fenlei,gridview_fenleijingxuan);
						gridview_fenleijingxuan.setAdapter(adapter);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				// A failed request only reaches the library default, and the popup grid stays
				// empty.
				super.onFailure(statusCode, e, errorResponse);
			}
			
		});
	}
	
	/**
	 * Reads the six editable fields back from the form. Every other value comes from the Intent
	 * JSON or a sub-screen result. All values are posted as one multipart request to the edit URL.
	 */
	private void postData() throws FileNotFoundException{
		title = textview_xinyuan_title.getText().toString();
		acttime = edittext_starttime.getText().toString();
		actendtime = edittext_endtime.getText().toString();
		endtime = edittext_baomingendtime.getText().toString();
		pnumber = edittext_peopnum.getText().toString();
		pwnumber = edittext_tel.getText().toString();
		System.out.println("活动开始时间==="+acttime);
		System.out.println("活动结束时间==="+actendtime);
		System.out.println("报名截止时间==="+endtime);
		AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The post id that selects which activity the server updates.
			params.put("id", huodong_id);
			params.put("username", username);
		    params.put("userid", userid);
		    params.put("title", title);
		    params.put("catid", catid);
		    params.put("acttime", acttime);
		    params.put("actendtime", actendtime);
		    params.put("endtime", endtime);
		    params.put("pnumber", pnumber);
		    params.put("pwnumber", pwnumber);
		    params.put("space", space);
		    params.put("is_resource", is_resource);
		    params.put("monery_instruction", monery_instruction);
		    params.put("info", info);
		    params.put("location", location);
		    // The city key gets province, which holds either the original city or the one chosen
		    // on the address screen.
		    params.put("city", province);
		    params.put("map1", map1);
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
		    params.put("is_phone", is_phone);//param报名是否要求电话
		    params.put("is_rname", is_rname);//param报名是否要求真实姓名
		    params.put("is_zheng", is_zheng);//param报名是否要求证件照
		    
		    params.put("space_name", space_name);
		    Log.d(TAG, "预约日期============="+use_time +  "场地编号==================="+sid + "space========"+space);
		    //如果有图片文件
		    
		    if(l_img.size() > 0) {
		    	params.put("attachment", "2");
		    	for(int i=0;i<l_img.size();i++) {
		    		params.put("img", new File(l_img.get(i)), "image/jpeg");
				}
		    }
		    // Promo image paths are added under the "thumb" key with no extra flag.
		    if(l_thumb.size() > 0) {
		    	
		    	for(int i=0;i<l_thumb.size();i++) {
		    		params.put("thumb", new File(l_thumb.get(i)), "image/jpeg");
				}
		    }
		    

			Log.d("发布提交的参数为=============", params.toString());
			// Both "1" and "0" statuses only toast the server message, and any other status shows
			// nothing.
			client.post(Constant.URL_TANSUO_LIST_DETAIL_XIUGAIHUODONG, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					if(statusCode==200){
						try {
								Log.d(TAG, response.toString() );
								String status = response.getString("status");
								
								String message = response.getString("message");
								
								if(status.equals("1")){
									Toast.makeText(TestToEditActivityActivity.this,message,2).show();
									
								}else if(status.equals("0")){
									Toast.makeText(TestToEditActivityActivity.this,message,2).show();
								}
									
							} catch (Exception e) {
								e.printStackTrace();
							}
		            }else {
		            	// A non-200 status shows a fixed failure text.
		            	Toast.makeText(TestToEditActivityActivity.this, "发帖失败！", 2).show();
		            }
					// Runs after the try block, so the progress dialog closes even when parsing
					// the response fails.
					dialog.dismiss();
					super.onSuccess(statusCode, response);
				}
				@Override
				public void onFailure(Throwable e) {
					// Network failure shows the same fixed failure text and closes the progress
					// dialog.
					Toast.makeText(TestToEditActivityActivity.this, "发帖失败！", 2).show();
					dialog.dismiss();
					super.onFailure(e);
				}
			});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			if(resultCode == 1){//返回费用的界面
				Bundle b = data.getExtras();
				Log.d(TAG, "费用返回的数据位"); 
                String aa = b.getString("aa");
                monery = b.getString("monery");
                monery_instruction = b.getString("monery_instruction");
                // "yes" sets is_aa to "1" and shows "AA". Anything else sets it to "0" and shows
                // the free text for an empty amount or the amount per person, so monery "50" shows
                // "50元/人".
                if(aa.equalsIgnoreCase("yes")) {
                	is_aa = "1";
                	textview_feiyong_money.setText("AA");
                	textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
                }else {
                	is_aa = "0";
                	if(monery.equalsIgnoreCase("")) {
                		textview_feiyong_money.setText("免费");
					}else {
                		textview_feiyong_money.setText(monery + "元/人");
					}
                	textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
                }
                
			}else if (resultCode==2) {
				Bundle b = data.getExtras();
				Log.d(TAG, "活动介绍"); 
                String jieshao = b.getString("jieshaodes");
                Log.d(TAG, jieshao); 
                if(!jieshao.equalsIgnoreCase("")) {
                	textview_jieshao_des.setText("有");
                	textview_jieshao_des.setTextColor(getResources().getColor(R.color.lightgreen));
                }else {
                	textview_jieshao_des.setText("无");
                	textview_jieshao_des.setTextColor(getResources().getColor(R.color.blank));
                }
                // info takes the returned text even when empty. l_img is replaced by the returned
                // list, which drops the downloaded intro picture path.
                info = jieshao;
                l_img = b.getStringArrayList("img");
                Log.d(TAG, "介绍图的数量为：" + String.valueOf(l_img.size())); 
			}else if (resultCode==3) {
				Bundle b = data.getExtras();
				Log.d(TAG, "宣传图"); 
                String xuanchuantu = b.getString("xuanchuantu");
                Log.d(TAG, xuanchuantu); 
                if(xuanchuantu.equalsIgnoreCase("yes")) {
                	textview_xuanchuantu_des.setText("有");
                	textview_xuanchuantu_des.setTextColor(getResources().getColor(R.color.lightgreen));
                }else {
                	textview_xuanchuantu_des.setText("无");
                	textview_xuanchuantu_des.setTextColor(getResources().getColor(R.color.blank));
                }
                // The returned list replaces the downloaded promo picture path.
                l_thumb = b.getStringArrayList("thumb");
                Log.d(TAG, "宣传图的图片数量为："+ String.valueOf(l_thumb.size())); 
			}else if (resultCode==4) {
				Bundle b = data.getExtras();
				Log.d(TAG, "报名要求"); 
                String baomingyaoqiuname = b.getString("baomingyaoqiuname");
                String baomingyaoqiutel = b.getString("baomingyaoqiutel");
                String baomingyaoqiushen = b.getString("baomingyaoqiushen");
               
                // Any value other than "no" counts as required and sets the flag to "1". For
                // example, name "yes", tel "no" and ID "no" give is_rname 1, is_phone 0, is_zheng
                // 0, and the row shows "有".
                if(baomingyaoqiuname.equalsIgnoreCase("no")) {
                	is_rname = "0";
                }else {
                	is_rname = "1";
                }
                if(baomingyaoqiutel.equalsIgnoreCase("no")) {
                	is_phone = "0";
                }else {
                	is_phone = "1";
                }
                if(baomingyaoqiushen.equalsIgnoreCase("no")) {
                	is_zheng = "0";
                }else {
                	is_zheng = "1";
                }
               // The row shows "无" only when all three answers are "no".
               if(baomingyaoqiuname.equalsIgnoreCase("no") 
            		   && baomingyaoqiutel.equalsIgnoreCase("no")
            		   && baomingyaoqiushen.equalsIgnoreCase("no")
            		   ) {
            	   textview_baoming_des.setText("无");
                   textview_baoming_des.setTextColor(getResources().getColor(R.color.blank));
               }else {
            	   textview_baoming_des.setText("有");
            	   textview_baoming_des.setTextColor(getResources().getColor(R.color.lightgreen));
               }
                
			}else if (resultCode==5) {
				Bundle b = data.getExtras();
				Log.d(TAG, "活动资源"); 
                String huodongziyuan = b.getString("huodongziyuan");
                resource1 = b.getString("resource1");
                resource2 = b.getString("resource2");
                resource3 = b.getString("resource3");
                resource4 = b.getString("resource4");
                resource5 = b.getString("resource5");
               
                // Only "no" clears the resource flag, and any other answer sets it to "1".
                if(huodongziyuan.equalsIgnoreCase("no")) {
                	is_resource = "0";
                	textview_huodongziyuan_des.setText("无");
                    textview_huodongziyuan_des.setTextColor(getResources().getColor(R.color.blank));
                }else {
                	is_resource = "1";
                	textview_huodongziyuan_des.setText("有");
                	textview_huodongziyuan_des.setTextColor(getResources().getColor(R.color.lightgreen));
                }
                
			} else if (resultCode==6) {
				// The venue id comes back under changdi_id and is stored in sid.
				Bundle b = data.getExtras();
				province = b.getString("province");
				space = b.getString("space");
				use_time = b.getString("use_time");
				sid = b.getString("changdi_id");
				map1 = b.getString("map1");
			    map2 = b.getString("map2");
			    location = b.getString("location");
			    space_name = b.getString("space_name");
			    Log.d(TAG, "选择地址返回的信息space=="+ space + "time====="+ use_time + "id==="+sid + "location===="+location+"space_name===" +space_name);
			    // A space of "3" means no venue, matching the field default.
			    if(space.equalsIgnoreCase("3")) {
			    	textview_address_des.setText("无");
			    	textview_address_des.setTextColor(getResources().getColor(R.color.blank));
			    }else{
			    	textview_address_des.setText("有");
			    	textview_address_des.setTextColor(getResources().getColor(R.color.lightgreen));
				}
			}
		}
	}
	


/**
 * Loads the picture asynchronously through ImageLoader and saves it on completion. picname decides
 * which list receives the path. The intro branch then starts the promo download, so the two run in
 * sequence. If the intro load fails or is cancelled, nothing is saved and the promo picture is
 * never requested.
 */
private void savepictolocation(String url,final String picname) {
	ImageLoader.getInstance().loadImage(url,
			new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri,
						View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri,
						View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri,
						View view, Bitmap loadedImage) {
					
						// The exact name "jieshaotu.png" marks the intro picture, and any other
						// name is treated as the promo picture.
						if(picname.equalsIgnoreCase("jieshaotu.png")) {
							String jieshao = saveBitmap(picname, loadedImage);
							// A fresh list is made each time, so it holds at most the one saved
							// path, and it is empty when saving failed.
							l_img = new ArrayList<String>();
							if (jieshao != null) {
								l_img.add(jieshao);
							}
							Log.i(TAG, "已经保存jieshaotu");
							// 介绍图保存后再保存宣传图
							savepictolocation(act_thumb, "xuanchuantu.png");
						}else {
							String xuanchuan = saveBitmap(picname, loadedImage);
							// Same as the intro branch: at most one path, empty on a failed save.
							l_thumb = new ArrayList<String>();
							if (xuanchuan != null) {
								l_thumb.add(xuanchuan);
							}
							Log.i(TAG, "已经保存xuanchuantu");
						}
					
				
						
					
				}

				@Override
				public void onLoadingCancelled(String imageUri,
						View view) {

				}
			});

}
/**
 * 保存图片，保存失败时返回null
 */
public String saveBitmap(String picName,Bitmap bm) {
	// The picture name is the only variable part of the path, so each save replaces the previous
	// file of that name.
	Log.e(TAG, "保存图片");
	File f = new File("/sdcard/DCIM/Camera/", picName);
	if (f.exists()) {
		// An existing file is deleted first so the new bitmap is written fresh.
		f.delete();
	}
	try {
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so Android ignores the quality value of 90 for this format.
		bm.compress(Bitmap.CompressFormat.PNG, 90, out);
		out.flush();
		out.close();
		Log.i(TAG, "已经保存");
	} catch (FileNotFoundException e) {
		e.printStackTrace();
		return null;
	} catch (IOException e) {
		e.printStackTrace();
		return null;
	}
	// The path is returned only after the stream was flushed and closed without an exception.
	return f.getPath();
}
}
