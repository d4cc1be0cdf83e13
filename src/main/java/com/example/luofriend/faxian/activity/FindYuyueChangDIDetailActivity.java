/*
 * Shows the details of a bookable venue identified by the "id" extra. onCreate shows a progress
 * dialog, binds the views and requests the venue JSON. A successful parse fills the activity list
 * through an adapter, or shows an empty-state image. It then stores the location, map coordinates,
 * thumbnail, title, content and description, and initview writes them to the views. The content
 * HTML is rendered on a background thread, with each image scaled to the screen width, and is
 * handed to mHandler. The map row opens a map screen with the coordinates, and the book button
 * opens a calendar screen with the venue data. The dialog closes after parsing, before the HTML
 * has been rendered.
 */
package com.example.luofriend.faxian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cache.ImageLoader;
import com.example.luofriend.constant.Constant;
import com.example.luofriend.find.adapter.YuYueChangdiHuodongAdapter;
import com.example.luofriend.map.TansuoDetailActionMapActivity;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *发现模块下预约场地的详情页面
 *场地的详情正文通过Html.fromHtml来解析
 */
public class FindYuyueChangDIDetailActivity extends Activity implements OnClickListener {
	private TextView textview_yuyuechangdi_title, // 标题标签
			textview_yuyuechangdi_shuoming, // 场地描述
			textview_yuyuechangdi_address, // 场地地址
			textview_yuyuechangdi_content; // 场地详情
	private ImageView imageview_yuyuechangdi_thumb,imageview_yuyue_zanwuhuodong, // 暂无活动的提示图片
			imageview_back; // 返回键
	private RelativeLayout  // 活动预约场地
			relative_yuyuechangdi_activityaddress;
	private ListView listview_faxian_changdi_huodonglist;
	/**
	 * title starts as the intent value and is replaced by the server's title; map1, map2 and
	 * location stay null until the reply is parsed.
	 */
	private String changdi_id, title,  map1,
			map2, location, province;// 把详情需要的参数传递给跳转项
	private static final String TAG = "TanSuoDetail";
	private String url_thumb;
	private String content, address, changdi_miaoshu;
	private Button button_yuyuechangdi;
	private ProgressDialog dialog;// 新建一个进度条
	/**
	 * Runs on the UI thread; 257 equals the 0x101 that sethtmltext sends. It does not touch the
	 * dialog, which onSuccess has already dismissed.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 257:
				CharSequence cs = (CharSequence) msg.obj;// 获得Spanned
				// 对象
				textview_yuyuechangdi_content.setText(cs);// 放到标签中

				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faxian_yuyuechangdi_detail);
		getdatafromintent();
		dialog = new ProgressDialog(FindYuyueChangDIDetailActivity.this);// 新建一个进度条
		dialog.show();// 进度条弹出来
		dialog.setContentView(R.layout.progress_layout);
		init();
		getdatafromnet();
		// Must follow init, because imageview_back is assigned there; calling it earlier would
		// dereference null.
		setclient();

	}

	private void getdatafromintent() {// 获得intent传递过来的信息
		// getExtras() returns null when the intent has no extras, so this screen needs at least
		// the "id" extra.
		Bundle b = getIntent().getExtras();// 获得传递过来的bundle对象
		changdi_id = b.getString("id");
		title = b.getString("title");
		
		province =b.getString("province");
	}

	private void init() {// 参数初始化
		// 初始化button
		button_yuyuechangdi = (Button) findViewById(R.id.button_yuyuechangdi);//跳转到预约页面
		button_yuyuechangdi.setOnClickListener(this);
		
		
		// 场地活动展示
		imageview_yuyue_zanwuhuodong = (ImageView) findViewById(R.id.imageview_yuyue_zanwuhuodong);
		imageview_yuyuechangdi_thumb = (ImageView) findViewById(R.id.imageview_yuyuechangdi_thumb);
		textview_yuyuechangdi_title = (TextView) findViewById(R.id.textview_yuyuechangdi_title);
		textview_yuyuechangdi_shuoming = (TextView) findViewById(R.id.textview_yuyuechangdi_shuoming);
		listview_faxian_changdi_huodonglist=(ListView) findViewById(R.id.listview_faxian_changdi_huodonglist);//场地的活动列表
		
		
		// 初始化场地地理位置的相关设置
		relative_yuyuechangdi_activityaddress = (RelativeLayout) findViewById(R.id.relative_yuyuechangdi_activityaddress);
		relative_yuyuechangdi_activityaddress.setOnClickListener(this);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		textview_yuyuechangdi_address = (TextView) findViewById(R.id.textview_yuyuechangdi_address);
		textview_yuyuechangdi_content = (TextView) findViewById(R.id.textview_yuyuechangdi_content);

	}

	private void setclient() {
		imageview_back.setOnClickListener(this);
	}

	private void initview() {
		textview_yuyuechangdi_title.setText(title);
		textview_yuyuechangdi_shuoming.setText(changdi_miaoshu);//场地的描述文字
		textview_yuyuechangdi_address.setText(address);
		sethtmltext(content);// 配置文章的正文
		ImageLoader imageloader = new ImageLoader(FindYuyueChangDIDetailActivity.this);
		imageloader.DisplaycircleImage(url_thumb, imageview_yuyuechangdi_thumb, false);
	}

	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The id is appended directly to the base URL.
		String url=Constant.URL_FIND_YUYUECHANGDI_DETAIL + changdi_id;
		client.get(url, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (statusCode == 200) {
					try {
						String status = response.getString("status");
						String message = response.getString("message");
						String data = response.getString("data");
						// An empty "data" means there is nothing to show: the views stay blank,
						// and only the dialog is dismissed.
						if(!data.equalsIgnoreCase("")){//当请求的数据不为空的时候进行parse
							// 解析data中的具体内容
							System.out.println("活动详情的数据为===="+data);
							JSONObject obj = new JSONObject(data);//整个data
							//actlist数据列表（要执行parse操作）
							String actlist=obj.getString("actlist");//该场地所包含的活动列表
							ArrayList<HashMap<String, Object>> l_huodong = new ArrayList<HashMap<String, Object>>();
							if(actlist!=null){
								JSONArray array=new JSONArray(actlist);
								// Every element must carry id, catid, title, thumb and catname; if
								// one is missing, get throws and the whole parse stops.
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj_item= array.optJSONObject(i);
									HashMap<String, Object> map=new HashMap<String, Object>();
									map.put("id", obj_item.get("id"));
									map.put("catid", obj_item.get("catid"));//分类id
									map.put("title", obj_item.get("title"));//标题
									map.put("thumb", obj_item.get("thumb"));//缩略图
									map.put("catname", obj_item.get("catname"));//分类名称
									l_huodong.add(map);
								}
							}
							// For example, an actlist of three items shows the list and hides the
							// empty image; "[]" shows the empty image instead.
							if(l_huodong.size()>0){//代表获得数据
								listview_faxian_changdi_huodonglist.setVisibility(View.VISIBLE);
								imageview_yuyue_zanwuhuodong.setVisibility(View.GONE);
								YuYueChangdiHuodongAdapter adapter=new YuYueChangdiHuodongAdapter(FindYuyueChangDIDetailActivity.this, l_huodong);
								listview_faxian_changdi_huodonglist.setAdapter(adapter);
							}else{//否则的话代表无活动数据
								listview_faxian_changdi_huodonglist.setVisibility(View.GONE);
								imageview_yuyue_zanwuhuodong.setVisibility(View.VISIBLE);
							}
							// 获取相应的值
							location = obj.getString("location");
							map1 = obj.getString("map1");
							map2 = obj.getString("map2");
							// Uses get().toString() rather than getString, so a JSON null thumb
							// becomes the text "null".
							url_thumb = obj.get("thumb").toString();
							title = obj.getString("title");//场地名称
							address =location;//具体的地址值
							content = obj.getString("content");
							changdi_miaoshu=obj.getString("description");//场地描述
							// Reached only if every read above succeeded; one missing field leaves
							// all the views empty.
							initview();// 显示数据到相应的文本控件上
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after both a successful parse and a JSON error, but only for a 200
					// reply; any other status leaves the dialog showing.
					dialog.dismiss();

				}
				super.onSuccess(statusCode, headers, response);
			};

			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}

			@Override
			public void onFailure(Throwable e) {
				Toast.makeText(FindYuyueChangDIDetailActivity.this, "网络请求失败", 2).show();
				dialog.dismiss();
				super.onFailure(e);
			}
		});
	}

	private void sethtmltext(final String str) {// str为服务器返回的内容
		// The image downloads inside fromHtml block, so they run off the UI thread, and the text
		// reaches the view only through mHandler.
		new Thread() {// 创建一个线程
			@Override
			public void run() {
				Message msg = Message.obtain();// 创建Message，指定msg的数据
				Html.ImageGetter imgGetter = new Html.ImageGetter() {

					// 该方法会被Html.fromHtml解析文本时被调用(图文混排解析)
					@Override
					public Drawable getDrawable(String source) {// 返回图片
						Log.d("Image Path", source);
						Drawable drawable = null;
						URL url;
						try {
							url = new URL(source);// 根据服务器返回的source的图片来源，来新建一个drawable
							InputStream is = url.openStream();
							drawable = Drawable.createFromStream(is, "");
							is.close();
						} catch (Exception e) {
							// Any failure, such as a bad URL or an IO error, gives a null drawable
							// for that image instead of stopping the parse.
							return drawable;
						}
						if (drawable == null) {
							return null;
						}
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						float width = dm.widthPixels;// 屏幕宽度
						float twidth = drawable.getIntrinsicWidth();// 图片真实的宽度
						float theight = drawable.getIntrinsicHeight();
						// Fits each image to the screen width and keeps its aspect ratio; for
						// example, a 720 px screen and a 360x200 image give a ratio of 2.0 and
						// bounds of 720x400.
						float ratio = width / twidth;// 计算屏幕宽度与图片宽度的宽度比
						float height = ratio * theight;
						drawable.setBounds(0, 0, (int) width, (int) height);// 设置图片的宽度和高度
						return drawable;
					}
				};
				CharSequence test = Html.fromHtml(str, imgGetter, null);// 设置显示的字符串，字符串中的标签可被解析
				// Must match case 257 in mHandler, or the content is never shown.
				msg.what = 0x101;// 通过消息的方式把前面处理好的spanned 对象放到消息中去
				msg.obj = test;
				mHandler.sendMessage(msg);// 利用Handler 完成子线程和UI 线程的通信
				Log.d(TAG, "线程发送");
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.relative_yuyuechangdi_activityaddress:// 地图点击,进入场地的地理位置页面
			Intent intent = new Intent();
			intent.setClass(FindYuyueChangDIDetailActivity.this,
					TansuoDetailActionMapActivity.class);
			Bundle b = new Bundle();
			// These values come from the server reply; a tap before the reply arrives sends null
			// coordinates and location.
			b.putString("title", title);// 场地标题
			b.putString("map1", map1);// 地图的经纬度
			b.putString("map2", map2);
			b.putString("location", location);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.button_yuyuechangdi:// 预约场地按钮的点击
			jumptopost();// 跳转到预约日历界面
			break;
		}
	}

	/**
	 * 带着场地信息跳转到预约日历界面
	 */
	private void jumptopost() {
		// changdi_id comes from the intent and title from the server once it is loaded; province
		// is passed through unchanged from the intent.
		Intent intent4 = new Intent();
		intent4.setClass(FindYuyueChangDIDetailActivity.this,
				YuyueCalendarActivity.class);//跳转到预约页面
		Bundle b1 = new Bundle();
		b1.putString("changdi_id", changdi_id);// 具体场地的id号码
		b1.putString("title", title);// 场地的名字
		b1.putString("map1", map1);
		b1.putString("map2", map2);
		b1.putString("location", location);

		b1.putString("province",province);//城市
		
		intent4.putExtras(b1);
		startActivity(intent4);
	}
}
