/*
 * Collects the fields of an activity post that starts from a venue booking and uploads them as one
 * multipart POST. onCreate reads the booked venue from the launching Intent and the user from the
 * userinfo preferences. It then shows a progress dialog that the category download in
 * getdatafromnet dismisses. Each form row opens a sub-page with startActivityForResult, and
 * onActivityResult copies what that page returns into string fields and a short status label;
 * onTouch fills the three time fields from a date-and-time dialog. Tapping the publish view runs
 * postData, which joins the on-screen text with those stored strings and image paths and posts
 * everything to Constant.URL_TANSUO_FABUXINYUAN.
 */
package com.example.luofriend.faxian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.luofriend.explore.BaomingyaoqiuActivity;
import com.example.luofriend.explore.HuodongFeiyongActivity;
import com.example.luofriend.explore.HuodongJieshaoActivity;
import com.example.luofriend.explore.HuodongSelectSpecificAddress;
import com.example.luofriend.explore.HuodongXuanchuantuActivity;
import com.example.luofriend.explore.HuodongZiyuanActivity;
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
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuyueExploreReleaseActivity extends Activity implements View.OnClickListener,View.OnTouchListener{

	
	/**
	 * Tapping this view is what triggers postData through onClick.
	 */
	private TextView textview_fabuxinyuan;
	private EditText edittext_xinyuan_fenlei;
	private EditText textview_xinyuan_title;
	/**
	 * Hold text written by the onTouch dialogs as year-MM-dd HH:mm; postData appends seconds
	 * before sending.
	 */
	private EditText edittext_starttime,edittext_endtime;
	private EditText edittext_baomingendtime;
	private RelativeLayout relative_selectaddress,relative_huodongfeiyong,relative_huodongjieshao,relative_huodongxuanchuan;
    private RelativeLayout relative_baomingxuqiu,relative_huodongziyuan;//报名要求
	
    //标签
	private static final String TAG="YuyueExploreReleaseActivity";
    
    private ImageView imageview_back;
    
	/**
	 * Status labels beside each row, set to 有, 无 or a price by onActivityResult, so the form shows
	 * which sub-pages hold data.
	 */
	private TextView textview_address_des,textview_feiyong_money,textview_jieshao_des,textview_xuanchuantu_des,
	textview_baoming_des,textview_huodongziyuan_des;//每一页相对应的description
	
	private EditText edittext_peopnum;//底下的两个输入框
	private EditText edittext_tel;
	
	/**
	 * Created once in initpop; its grid is filled from l_fenlei once the category request
	 * succeeds.
	 */
	private PopupWindow pop_fenlei;//分类选择
	/**
	 * Category rows from the server, each a map with catid, catname, listorder and image; the list
	 * index equals the grid position used by the item click handler.
	 */
	private ArrayList<HashMap<String, Object>> l_fenlei=new ArrayList<HashMap<String,Object>>();
	
	
	//用户选择 场地返回的数据，每页数据不同
	private String province="北京市";
	/**
	 * "3" is the value onActivityResult reads as no venue chosen; these defaults are overwritten
	 * by getdatafromintent before the form can be used.
	 */
	private String space="3";
	/**
	 * catid stays null until a category is tapped in the popup grid, and is posted as it stands.
	 */
	private String use_time,catid;
	
	/**
	 * The flags below are sent as the strings "0" or "1".
	 */
	private String is_resource="0";
	private String is_aa="1";
	/**
	 * Price and its note arrive from the fee page with result code 1 and are handed back to that
	 * page when it is reopened.
	 */
	private String monery,monery_instruction;
	/**
	 * info is the intro text from result code 2; is_zheng stays null until the sign-up
	 * requirements page returns with result code 4.
	 */
	private String info,is_zheng;
	/**
	 * Local image paths chosen on the intro page; postData uploads each as an img part, and a
	 * non-empty list also adds attachment=2.
	 */
	private ArrayList<String> l_img=new ArrayList<String>();
	private String location="示例市示例区示例路1号";
	private String space_name="";
	private String map1="116.481018";//地图的经度
	private String map2="39.989631";//地图的纬度
	
	//发布自愿的
	private String resource1="";
	private String resource2="";
	private String resource3="";
	private String resource4="";
	private String resource5="";
	/**
	 * Venue id read from the changdi_id extra and sent as sid.
	 */
	private String id="";
	private String is_phone="1";
	private String is_rname="1";
	private ArrayList<String> listfile=new ArrayList<String>();//图片文件
	/**
	 * Local paths of promo images from result code 3, uploaded as thumb parts.
	 */
	private ArrayList<String> l_thumb=new ArrayList<String>();
	
	
	//公共数据
	private String userid,username,profile,u_wxnumber,u_phone,usertag,title,acttime,actendtime,endtime,pnumber,pwnumber;
	/**
	 * Shared by onCreate, the publish click and both network callbacks; the publish click replaces
	 * it with a new dialog, and each callback dismisses whichever dialog the field holds when it
	 * runs.
	 */
	private ProgressDialog dialog;
	
	private Map<String,String> map=new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_release);
		// init must run first: getdatafromintent writes to textview_address_des, and initpop
		// replaces the click listener that init put on edittext_xinyuan_fenlei.
		init();
		getdatafromintent();
		getdatafromshare();
		// This dialog stays up until the category request in getdatafromnet succeeds, fails or
		// returns bad JSON.
		dialog=new ProgressDialog(this);//加入dialog，加载数据
		dialog.show();
		dialog.setContentView(R.layout.progress_layout);
		
		initpop();
		
	}
	
	
	/**
	 * Reads the booked venue from the launching Intent's extras, which must be present, since a
	 * null Bundle makes the first getString throw; missing keys leave the fields null. The address
	 * label is marked as booked without checking any of the values.
	 */
	private void getdatafromintent(){
		Bundle b=getIntent().getExtras();
		province=b.getString("province");
		space=b.getString("space");
		use_time=b.getString("use_time");
		id=b.getString("changdi_id");
		map1=b.getString("map1");
		map2=b.getString("map2");
		location=b.getString("location");
		space_name=b.getString("space_name");
		
		textview_address_des.setText("有预约");
		textview_address_des.setTextColor(getResources().getColor(R.color.lightgreen));
		
	}
	//从SharedPreferences读取用户信息
	private void getdatafromshare(){
		// Any key absent from the userinfo preferences yields null, and username and userid are
		// posted as they stand.
		SharedPreferences share=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userid=share.getString("userid", null);
		username=share.getString("username", null);
		profile=share.getString("profile", null);
		u_wxnumber=share.getString("wxnumber", null);
		u_phone=share.getString("phone", null);
		usertag=share.getString("usertag", null);
	}
	/**
	 * 初始化设置
	 */
	private void init() {
		// Every row, time field, the back view and the publish view send clicks to onClick, but
		// only the rows, back and publish have cases there; the time fields open their dialogs
		// through the touch listener instead.
		textview_fabuxinyuan=(TextView) findViewById(R.id.textview_fabuxinyuan);
		edittext_xinyuan_fenlei=(EditText) findViewById(R.id.edittext_xinyuan_fenlei);
		textview_xinyuan_title=(EditText) findViewById(R.id.textview_xinyuan_title);
		
		edittext_starttime=(EditText) findViewById(R.id.edittext_starttime);
		edittext_endtime=(EditText) findViewById(R.id.edittext_endtime);
		edittext_baomingendtime=(EditText) findViewById(R.id.edittext_baomingendtime);
		relative_selectaddress=(RelativeLayout) findViewById(R.id.relative_selectaddress);
		relative_huodongfeiyong=(RelativeLayout) findViewById(R.id.relative_huodongfeiyong);
		relative_huodongjieshao=(RelativeLayout) findViewById(R.id.relative_huodongjieshao);
		relative_huodongxuanchuan=(RelativeLayout) findViewById(R.id.relative_huodongxuanchuan);
		relative_baomingxuqiu=(RelativeLayout) findViewById(R.id.relative_baomingxuqiu);
		relative_huodongziyuan=(RelativeLayout) findViewById(R.id.relative_huodongziyuan);
		
		textview_address_des=(TextView) findViewById(R.id.textview_address_des);
		textview_feiyong_money=(TextView) findViewById(R.id.textview_feiyong_money);
		textview_jieshao_des=(TextView) findViewById(R.id.textview_jieshao_des);
		textview_xuanchuantu_des=(TextView) findViewById(R.id.textview_xuanchuantu_des);
		textview_baoming_des=(TextView) findViewById(R.id.textview_baoming_des);
		textview_huodongziyuan_des=(TextView) findViewById(R.id.textview_huodongziyuan_des);
		
		edittext_peopnum=(EditText) findViewById(R.id.edittext_peopnum);
		edittext_tel=(EditText) findViewById(R.id.edittext_tel);
		
		imageview_back=(ImageView) findViewById(R.id.imageview_back);
		
		//设置监听器
		relative_selectaddress.setOnClickListener(this);
		relative_huodongfeiyong.setOnClickListener(this);
		relative_huodongjieshao.setOnClickListener(this);
		relative_huodongxuanchuan.setOnClickListener(this);
		relative_baomingxuqiu.setOnClickListener(this);
		relative_huodongziyuan.setOnClickListener(this);
		
		edittext_xinyuan_fenlei.setOnClickListener(this);
		edittext_starttime.setOnClickListener(this);
		edittext_endtime.setOnClickListener(this);
		edittext_baomingendtime.setOnClickListener(this);
		textview_xinyuan_title.setOnClickListener(this);
		edittext_peopnum.setOnClickListener(this);
		edittext_tel.setOnClickListener(this);
		
		textview_fabuxinyuan.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
		
		
		// Because onTouch returns true, these fields only receive the ACTION_DOWN that onTouch
		// forwards itself.
		edittext_starttime.setOnTouchListener(this);
		edittext_endtime.setOnTouchListener(this);
		edittext_baomingendtime.setOnTouchListener(this);
		
	}


	@Override
	public void onClick(View v) {
		// One Bundle per click carries the currently stored values into the sub-page, so reopening
		// a page shows what was chosen before.
		Bundle b=new Bundle();
		switch (v.getId()) {
		//返回按钮返回到上一个页面
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_fabuxinyuan:
			// A fresh progress dialog replaces the field; the publish callbacks dismiss it.
			dialog=new ProgressDialog(this);
			dialog.show();
			dialog.setContentView(R.layout.progress_layout);
			try {
				// If an image path does not exist, the exception stops postData before any request
				// is sent and is only printed here.
				postData();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.relative_selectaddress:
			Intent intent_selectaddress=new Intent();
			intent_selectaddress.setClass(YuyueExploreReleaseActivity.this, FaxianSelectAddressActivity.class);
			// The sub-pages use request codes 1 to 6, but onActivityResult switches on resultCode,
			// so each page has to finish with the matching result code for its data to be read.
			startActivityForResult(intent_selectaddress, 6);
			break;
		case R.id.relative_huodongfeiyong:
			//费用选择
			Intent intent_chufafei=new Intent();
			intent_chufafei.setClass(YuyueExploreReleaseActivity.this, HuodongFeiyongActivity.class);
			b.putString("is_aa", is_aa);
			b.putString("monery", monery);
			b.putString("monery_instruction", monery_instruction);
			intent_chufafei.putExtras(b);
			startActivityForResult(intent_chufafei, 1);
			break;
		case R.id.relative_huodongjieshao:
			//活动介绍
			Intent intent_reserved=new Intent();
			intent_reserved.setClass(YuyueExploreReleaseActivity.this, HuodongJieshaoActivity.class);
			b.putString("jieshao", info);
			b.putStringArrayList("img", l_img);
			intent_reserved.putExtras(b);
			startActivityForResult(intent_reserved, 2);
			break;
		case R.id.relative_huodongxuanchuan:
			//活动宣传图
			Intent intent_huodongxuanchuantu=new Intent();
			intent_huodongxuanchuantu.setClass(YuyueExploreReleaseActivity.this, HuodongXuanchuantuActivity.class);
			b.putStringArrayList("thumb", l_thumb);
			intent_huodongxuanchuantu.putExtras(b);
			startActivityForResult(intent_huodongxuanchuantu, 3);
			break;
		case R.id.relative_baomingxuqiu:
			// 报名要求
			Intent intent_baomingyaoqiu=new Intent();
			intent_baomingyaoqiu.setClass(YuyueExploreReleaseActivity.this, BaomingyaoqiuActivity.class);
			b.putString("is_name", is_rname);
			b.putString("is_tel", is_phone);
			intent_baomingyaoqiu.putExtras(b);
			startActivityForResult(intent_baomingyaoqiu, 4);
			
			break;
		case R.id.relative_huodongziyuan:
			//活动资源
			Intent intent_huodongziyuan=new Intent();
			intent_huodongziyuan.setClass(YuyueExploreReleaseActivity.this, HuodongZiyuanActivity.class);
			b.putString("huodongziyuan", is_resource);
			b.putString("resource1", resource1);
			b.putString("resource2", resource2);
			b.putString("resource3", resource3);
			b.putString("resource4", resource4);
			b.putString("resource5", resource5);
			intent_huodongziyuan.putExtras(b);
			startActivityForResult(intent_huodongziyuan, 5);
			
			
			break;
		default:
			break;
		}
	}

	
	//input控件获取焦点事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the down event opens a dialog; every such touch builds a new dialog from
		// data_time_dialog, with the date picker set to today and the time picker in 24-hour mode.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {   
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
           
            final  View  view = View.inflate(this, R.layout.data_time_dialog, null);

            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
           
            final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
            builder.setView(view);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            		cal.get(Calendar.DAY_OF_MONTH), null);
            timePicker.setIs24HourView(true);
            
            if (v.getId() == R.id.edittext_starttime) {
            	 // Input type is cleared while the down event is forwarded, so the field places
            	 // its cursor without opening the soft keyboard; the type is then restored.
            	 int inType = edittext_starttime.getInputType();  
                 edittext_starttime.setInputType(InputType.TYPE_NULL);  
                 edittext_starttime.onTouchEvent(event);  
                 edittext_starttime.setInputType(inType);  
                 edittext_starttime.setSelection(edittext_starttime.getText().length());  //将光标移至文字末尾
            	
                 builder.setTitle("选取起始时间");
            	 builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {   
                     public void  onClick(DialogInterface dialog,  int  which) {   
                      // DatePicker months are zero-based, hence +1; an hour of 9 and a minute of 5
                      // give "09:05", appended after the date and a space.
                      StringBuffer  sb =  new  StringBuffer ();   
                      sb.append(String.format("%d-%02d-%02d",
                              datePicker.getYear(), 
                              datePicker.getMonth() + 1,
                              datePicker.getDayOfMonth()));
                      sb.append(" ");   
                      sb.append(String.format("%02d:%02d",
                              timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                      edittext_starttime.setText(sb);   
                      // Moving focus to the end-time field leads the user from the start pick to
                      // the end pick.
                      edittext_endtime.requestFocus();//获取第二个输入框的焦点
                      dialog.cancel();   
                     }   
                    });   
			   }else if (v.getId() == R.id.edittext_endtime) {
				 int inType = edittext_endtime.getInputType();  
                 edittext_endtime.setInputType(InputType.TYPE_NULL);  
                 edittext_endtime.onTouchEvent(event);  
                 edittext_endtime.setInputType(inType);  
                 edittext_endtime.setSelection(edittext_endtime.getText().length());  //将光标移至文字末尾
                 builder.setTitle("选取结束时间");
           	 	builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {   
                    public void  onClick(DialogInterface dialog,  int  which) {   
                     StringBuffer  sb =  new  StringBuffer ();   
                     sb.append(String.format("%d-%02d-%02d",
                             datePicker.getYear(), 
                             datePicker.getMonth() + 1,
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
                 edittext_baomingendtime.setSelection(edittext_baomingendtime.getText().length());  //将光标移至文字末尾

                 // The registration-deadline dialog reuses the end-time title.
                 builder.setTitle("选取结束时间");
           	 	builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {   
                         public void  onClick(DialogInterface dialog,  int  which) {   
                          StringBuffer  sb =  new  StringBuffer ();   
                          sb.append(String.format("%d-%02d-%02d",
                                  datePicker.getYear(), 
                                  datePicker.getMonth() + 1,
                                  datePicker.getDayOfMonth()));
                          sb.append(" ");   
                          sb.append(String.format("%02d:%02d",
                                  timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                          edittext_baomingendtime.setText(sb);   
                          dialog.cancel();   
                         }   
                        });   
			   }
            
            // The dialog is shown even if the touched view matches none of the three ids, then
            // with no title or button; only these three fields register this listener.
            Dialog dialog = builder.create();
            dialog.show();
        }
		// Returning true consumes every event, moves and ups included, so the EditText's own
		// handling sees only the down event forwarded above.
		return true;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Bundle b;
		// A page that returns without data, for example through back, leaves every stored value
		// untouched.
		if(data!=null){
			// Fee page: aa "yes" means split costs and shows AA; otherwise an empty monery shows
			// 免费 and "30" shows 30元/人. aa must be non-null, and monery too when aa is not yes, or
			// equalsIgnoreCase throws.
			if(resultCode==1){
				b=data.getExtras();
				Log.d(TAG, "费用返回的数据位");
				String aa=b.getString("aa");
				monery=b.getString("monery");
				monery_instruction=b.getString("monery_instruction");
				if(aa.equalsIgnoreCase("yes")){
					is_aa="1";
					textview_feiyong_money.setText("AA");
					textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
				}else{
					is_aa="0";
					if(monery.equalsIgnoreCase("")){
						textview_feiyong_money.setText("免费");
					}else{
						textview_feiyong_money.setText(monery+"元/人");
					}
					textview_feiyong_money.setTextColor(getResources().getColor(R.color.lightgreen));
				}
					
			}else if(resultCode==2){
				b=data.getExtras();
				Log.d(TAG, "活动介绍");
				String jieshao=b.getString("jieshaodes");  //介绍的内容
				Log.d(TAG, jieshao);
				if(!(jieshao.equalsIgnoreCase(""))){
					textview_jieshao_des.setText("有");
					textview_jieshao_des.setTextColor(getResources().getColor(R.color.lightgreen));
				}else{
					textview_jieshao_des.setText("无");
					textview_jieshao_des.setTextColor(getResources().getColor(R.color.blank));
				}
				info=jieshao;
				l_img=b.getStringArrayList("img");
				Log.d(TAG, "介绍图的数量为："+String.valueOf(l_img.size()));
			}else if(resultCode==3){
				b=data.getExtras();
				Log.d(TAG, "宣传图");
				String xuanchuantu=b.getString("xuanchuantu");  
				Log.d(TAG, xuanchuantu);
				if(xuanchuantu.equalsIgnoreCase("yes")){
					textview_xuanchuantu_des.setText("有");
					textview_xuanchuantu_des.setTextColor(getResources().getColor(R.color.lightgreen));
				}else{
					textview_xuanchuantu_des.setText("无");
					textview_xuanchuantu_des.setTextColor(getResources().getColor(R.color.blank));
				}
				l_thumb=b.getStringArrayList("thumb");
				Log.d(TAG, "宣传图的图片数量为："+String.valueOf(l_thumb.size()));
			}else if(resultCode==4){
				b=data.getExtras();
				Log.d(TAG, "报名要求");
				String baomingyaoqiuname=b.getString("baomingyaoqiuname");
				String baomingyaoqiutel=b.getString("baomingyaoqiutel");
				String baomingyaoqiushen=b.getString("baomingyaoqiushen");
				if(baomingyaoqiuname.equalsIgnoreCase("no")){
					is_rname="0";
				}else{
					is_rname="1";
				}
				if(baomingyaoqiutel.equalsIgnoreCase("no")){
					is_phone="0";
				}else{
					is_phone="1";
				}
				if(baomingyaoqiushen.equalsIgnoreCase("no")){
					is_zheng="0";
				}else{
					is_zheng="1";
				}
				if(baomingyaoqiuname.equalsIgnoreCase("no") && baomingyaoqiutel.equalsIgnoreCase("no") && baomingyaoqiushen.equalsIgnoreCase("no")){
					textview_baoming_des.setText("无");
					textview_baoming_des.setTextColor(getResources().getColor(R.color.blank));
				}else{
					textview_baoming_des.setText("有");
					textview_baoming_des.setTextColor(getResources().getColor(R.color.lightgreen));
				}
				
				
			}else if(resultCode==5){
				b=data.getExtras();
				Log.d(TAG, "活动资源");
				String huodongziyuan=b.getString("huodongziyuan");
				resource1=b.getString("resource1");
				resource2=b.getString("resource2");
				resource3=b.getString("resource3");
				resource4=b.getString("resource4");
				resource5=b.getString("resource5");
				if(huodongziyuan.equalsIgnoreCase("no")){
					is_resource="0";
					textview_huodongziyuan_des.setText("无");
					textview_huodongziyuan_des.setTextColor(getResources().getColor(R.color.blank));
				}else{
					is_resource="1";
					textview_huodongziyuan_des.setText("有");
					textview_huodongziyuan_des.setTextColor(getResources().getColor(R.color.lightgreen));
				}
			}else if(resultCode==6){
				b=data.getExtras();
				province=b.getString("province");
				space=b.getString("space");
				use_time=b.getString("use_time");
				id=b.getString("changdi_id");
				map1=b.getString("map1");
				map2=b.getString("map2");
				location=b.getString("location");
				space_name=b.getString("space_name");
				Log.d(TAG, "选择地址返回的信息space=="+space+"time====="+use_time+"id==="+id+
						"location===="+location+"space_name==="+space_name );
				if(space.equalsIgnoreCase("3")){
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
	 * 发送信息到服务器上
	 */
	private void postData() throws FileNotFoundException {
		// Only these on-screen fields are read at publish time; everything else comes from fields
		// filled earlier by the Intent, preferences, popup and sub-pages.
		title=textview_xinyuan_title.getText().toString();
		// The dialogs write minutes only, so seconds are appended: "... 09:05" becomes "...
		// 09:05:00". An untouched field is sent as just ":00".
		acttime=edittext_starttime.getText().toString()+":"+"00";
		actendtime=edittext_endtime.getText().toString()+":"+"00";
		endtime=edittext_baomingendtime.getText().toString()+":"+"00";
		pnumber=edittext_peopnum.getText().toString();
		pwnumber=edittext_tel.getText().toString();
		// A new client per publish; the result arrives on the handler passed to post below.
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		
		params.put("username", username);
		params.put("userid", userid);
		params.put("title", title);
		params.put("catid", catid);//活动分类
		params.put("acttime", acttime);//活动开始的时间
		params.put("actendtime", actendtime);//活动结束的时间
		params.put("endtime", endtime);//报名截止时间
		params.put("pnumber", pnumber);//人数
		params.put("pwnumber", pwnumber);//联系电话
		params.put("space", space);//场地类型
		params.put("is_resource", is_resource);//活动资源
		params.put("monery_instruction", monery_instruction);//费用说明
		params.put("info", info);//介绍
		params.put("location", location);//活动地点
		params.put("city", province);//所在城市
		params.put("map1", map1);//地图的经度
		params.put("map2", map2);//地图的纬度
		params.put("is_aa", is_aa);//是否是aa制
		params.put("monery", monery);//每个人缴纳的费用
		params.put("resource1", resource1);
		params.put("resource2", resource2);
		params.put("resource3", resource3);
		params.put("resource4", resource4);
		params.put("resource5", resource5);
		params.put("sid", id);//场地编号
		params.put("use_time", use_time);//预约的时间
		params.put("is_phone", is_phone);//报名是否要求电话
		params.put("is_rname", is_rname);//报名是否要求真实姓名
		params.put("is_zheng", is_zheng);//报名要求是否需要证件
		params.put("space_name", space_name);//场地名称
		Log.d(TAG, "预约日期============="+use_time+"场地编号==================="+id+"space========"+space);
		// attachment=2 is added only when intro images exist; each path becomes a JPEG file part
		// under img, and a missing file throws FileNotFoundException here.
		if(l_img.size()>0){
			params.put("attachment", "2");
			for(int i=0;i<l_img.size();i++){
				params.put("img", new File(l_img.get(i)),"image/jpeg");//图片路径
			}
		}
		// Promo images are added under thumb in the same way, without an attachment flag.
		if(l_thumb.size()>0){
			for(int i=0;i<l_thumb.size();i++){
				params.put("thumb", new File(l_thumb.get(i)),"image/jpeg");//图片路径
			}
		}
		
		
		Log.d("=============", params.toString());
		client.post(Constant.URL_TANSUO_FABUXINYUAN,params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				// Status 1 and status 0 both show the server's message, while any other status
				// shows nothing; the dialog is dismissed after the try block in every case, and
				// the activity stays open after success.
				if(statusCode==200){
					try {
						Log.d(TAG, response.toString());
						String status=response.getString("status");
						String message=response.getString("message");
						if(status.equals("1")){
							Toast.makeText(YuyueExploreReleaseActivity.this, message, 2).show();
						}else if(status.equals("0")){
							Toast.makeText(YuyueExploreReleaseActivity.this, message, 2).show();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(YuyueExploreReleaseActivity.this, "发帖失败！", 2).show();
				}
				dialog.dismiss();
				super.onSuccess(statusCode, response);
			
			}

			// A transport failure shows a fixed error toast and closes the dialog.
			@Override
			public void onFailure(Throwable e) {
				Toast.makeText(YuyueExploreReleaseActivity.this, "发帖失败！", 2).show();
				dialog.dismiss();
				super.onFailure(e);
			}
		});
	
	}

	/**
	 * Called once from onCreate. The popup and the category request are created only while
	 * pop_fenlei is null, but both click listeners below are attached on every call.
	 */
	private void initpop(){
		View view = LayoutInflater.from(YuyueExploreReleaseActivity.this).inflate(R.layout.popup_tansuo_select_fenlei, null);
		MyGridView gridview_tansuo_fenlei=(MyGridView) view.findViewById(R.id.gridview_tansuo_fenlei);
		if(pop_fenlei==null){
			pop_fenlei=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			pop_fenlei.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_translucent));
			// Alpha 100 out of 255 makes the backdrop partly see-through; outside-touchable plus
			// focusable lets a tap outside close the popup.
			pop_fenlei.getBackground().setAlpha(100);
			pop_fenlei.setOutsideTouchable(true);
			pop_fenlei.setFocusable(true);
			
			getdatafromnet(gridview_tansuo_fenlei);
		}
		
		gridview_tansuo_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// position indexes l_fenlei directly, which holds because the adapter is built on
				// that same list; the catid chosen here is what postData sends.
				Toast.makeText(YuyueExploreReleaseActivity.this, l_fenlei.get(position).get("catname").toString(), 2).show();
				edittext_xinyuan_fenlei.setText(l_fenlei.get(position).get("catname").toString());
				catid = l_fenlei.get(position).get("catid").toString();//获取分类的id
				pop_fenlei.dismiss();
				
			}
			
		});
		
		// Replaces the listener that init set on this field, so taps toggle the popup below the
		// field instead of reaching onClick.
		edittext_xinyuan_fenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击弹出分类 的 pop");
				// 已显示则收起，否则在输入框下方弹出
				if (pop_fenlei.isShowing()) {
					pop_fenlei.dismiss();
					
				} else {
					pop_fenlei.showAsDropDown(edittext_xinyuan_fenlei);
				}
			}
		});
		
	}
	
	//从网络上获取分类的名称
		private void getdatafromnet(final MyGridView gridview_fenleijingxuan) {
			// On success the rows are appended to l_fenlei and the adapter is bound, which is also
			// what closes the startup dialog.
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(Constant.URL_FIND_CATEGORY, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (statusCode == 200) {
						String status, message, data;
						try {
							status = response.getString("status");
							message = response.getString("message");
							// data is read as a string and parsed again as an array; each element
							// must carry all four keys, or a JSONException ends the loop with the
							// rows so far already added and the grid left without an adapter.
							data = response.getString("data");
							JSONArray array = new JSONArray(data);
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.optJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("catid", obj.getString("catid"));
								map.put("catname", obj.getString("catname"));
								map.put("listorder", obj.getString("listorder"));
								map.put("image", obj.getString("image"));
								l_fenlei.add(map);
							}
							MyCircleAdapter adapter=new MyCircleAdapter(YuyueExploreReleaseActivity.this, l_fenlei,gridview_fenleijingxuan);
							gridview_fenleijingxuan.setAdapter(adapter);
							dialog.dismiss();
							
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
						}
					}
					super.onSuccess(statusCode, headers, response);
				}
	
				// This variant only defers to the library handler.
				@Override
				public void onFailure(int statusCode, Throwable e,
						JSONObject errorResponse) {
					super.onFailure(statusCode, e, errorResponse);
				}

				// A network failure shows a toast and closes the startup dialog; the popup grid
				// stays empty.
				@Override
				public void onFailure(Throwable e) {
					Toast.makeText(YuyueExploreReleaseActivity.this, "网络请求失败", 2).show();
					dialog.dismiss();
					super.onFailure(e);
				}
			});
	
		}

	
}
