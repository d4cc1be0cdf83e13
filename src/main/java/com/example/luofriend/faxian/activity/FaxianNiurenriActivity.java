/*
 * Shows one article, fetched by the id passed in the launching intent. onCreate shows a progress
 * dialog, binds the views and starts the request. When the request succeeds, the "content" HTML is
 * parsed on a background thread. Its image getter downloads each embedded image and scales it to
 * the screen width. The finished text is posted to mHandler, which fills the text view and
 * dismisses the dialog. A JSON error or a network failure also dismisses the dialog. The share
 * button opens a one-key share panel built from fixed strings.
 */
package com.example.luofriend.faxian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.luofriend.constant.Constant;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FaxianNiurenriActivity extends Activity implements OnClickListener {
	private static final String TAG = "FaxianNiurenriActivity";
	private TextView textview_article_content;
	private ImageView imageview_back,imageview_share;
	private ArrayList<HashMap<String, Object>> l_xin = new ArrayList<HashMap<String, Object>>();
	private String niuren_id;// 牛人日的id编号
	private String title,time,content;
	private ProgressDialog dialog;//弹出的进度条
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 257 is the 0x101 that sethtmltext puts in msg.what; on a successful load, this is
			// the only place the dialog is dismissed.
			case 257:
				CharSequence cs = (CharSequence) msg.obj;// 获得Spanned 对象
				textview_article_content.setText(cs);// 放到标签中
				dialog.dismiss();// 文章显示出来后，进度条消失
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faxian_niurenri);
		// Must run before getdatafromnet, because the request URL is built from niuren_id.
		getdatafromintent();
		dialog=new ProgressDialog(FaxianNiurenriActivity.this);//新建一个进度条
		dialog.show();//进度条弹出来
		// Called after show(), so the custom layout replaces the content the dialog installs when
		// it is first shown.
		dialog.setContentView(R.layout.progress_layout);
		// Binds the views before the request starts, so they exist when the async callback arrives
		// on the UI thread.
		init();
		getdatafromnet();
	}

	private void getdatafromintent() {//获得intent传递过来的信息
		// Needs an "id" extra; getExtras() returns null when the intent has no extras, and this
		// line would then throw.
		niuren_id = getIntent().getExtras().getString("id");//牛人日的id号
		
	}

	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The id is appended to the base URL as is, so id "12" requests base + "12".
		String url=Constant.URL_FIND_ARTICLE_CONTENT+niuren_id;
		client.get(url, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Only a 200 reply is parsed; any other code leaves the progress dialog on screen.
				if (statusCode == 200) {
					try {
						String status = response.getString("status");
						String message = response.getString("message");
						// "data" holds a JSON string that is parsed a second time; a missing key
						// makes getString throw and lands in the catch.
						String data = response.getString("data");
						JSONObject obj = new JSONObject(data);

						//获取到相应的数据
						title = obj.getString("title");										
						time = obj.getString("inputtime");
						content=obj.getString("content");
						
						// Only content is displayed; title and time are kept in fields.
						initview();//加载到控件上
						
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
					}
				}
				super.onSuccess(statusCode, headers, response);
			};

			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}

			@Override
			public void onFailure(Throwable e) {
				Toast.makeText(FaxianNiurenriActivity.this, "网络请求失败", 2).show();
				dialog.dismiss();
				super.onFailure(e);
			}
		});
	}

	private void init() {
		textview_article_content = (TextView) findViewById(R.id.textview_article_content);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		imageview_back.setOnClickListener(this);
		imageview_share = (ImageView) findViewById(R.id.imageview_share);
		imageview_share.setOnClickListener(this);
	}

	private void initview() {
		sethtmltext(content);// 配置文章的正文
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			FaxianNiurenriActivity.this.finish();
			break;
		case R.id.imageview_share:
			showShare();
			break;
		default:
			break;
		}
	}
	private void showShare() {
		  // Initializes the SDK on every share before the panel is built; the shared text and
		  // links are fixed, not taken from the article.
		  ShareSDK.initSDK(this);
		  OnekeyShare oks = new OnekeyShare();
		  //关闭sso授权
		  oks.disableSSOWhenAuthorize(); 

		 // 标题
		 oks.setTitle("分享阿伯");
		 // 标题的网络链接
		 oks.setTitleUrl("http://sharesdk.cn");
		 // 分享文本
		 oks.setText("我是分享文本");
		 // 分享的链接
		 oks.setUrl("http://sharesdk.cn");
		 // 对这条分享的评论
		 oks.setComment("我是测试评论文本");
		 // 分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		 // 分享此内容的网站地址
		 oks.setSiteUrl("http://sharesdk.cn");
		 
		// 启动分享GUI
		 oks.show(this);
		 }
	
	
	//点击文字图片混合的文章详情
	private void sethtmltext(final String str) {// str为服务器返回的html元素
		// Parsing runs off the UI thread because getDrawable makes blocking network reads for
		// every image; the result reaches the view only through mHandler.
		new Thread() {// 创建一个线程
			@Override
	   		public void run() {
				Message msg = Message.obtain();// 创建Message，指定msg的数据
				Html.ImageGetter imgGetter = new Html.ImageGetter() {

					
					@Override
					public Drawable getDrawable(String source) {// 返回图片
						Log.d("Image Path", source);
						Drawable drawable = null;
						URL url;
						try {
							url = new URL(source);
							InputStream is = url.openStream();
							drawable = Drawable.createFromStream(is, "");
							is.close();
						} catch (Exception e) {
							// Any failure, such as a malformed URL or an IO error, yields a null
							// drawable for that image instead of stopping the parse.
							return drawable;
						}
						if (drawable == null) {
							return null;
						}
						DisplayMetrics dm = new DisplayMetrics();
						//获取到当前窗口和设备的显示信息，存放在dm 中
						getWindowManager().getDefaultDisplay().getMetrics(dm);//得到手机屏幕的宽高，按屏幕宽度缩放图片
						float width = dm.widthPixels;//屏幕的宽度
						float twidth = drawable.getIntrinsicWidth();//图片的真正宽度
						float theight = drawable.getIntrinsicHeight();
						// Scales every image to the full screen width and keeps its aspect ratio;
						// for example, a 1080 px screen and a 540x300 image give a ratio of 2.0, a
						// height of 600 and bounds of 1080x600.
						float ratio = width / twidth;// 计算屏幕宽度与图片宽度的宽度比。变量ratio
						float height = ratio * theight;//乘以一个比值表示高度
						drawable.setBounds(0, 0, (int) width, (int) height);// 设置图片的大小
						return drawable;
					}
				};
				// fromHtml calls imgGetter synchronously for each img tag, so this line waits for
				// every download in turn.
				CharSequence test = Html.fromHtml(str, imgGetter, null);// 设置显示的字符串，字符串中的标签可被解析
				// Must match case 257 in mHandler, or the text is never shown and the dialog
				// stays.
				msg.what = 0x101;// 通过消息的方式把前面处理好的spanned 对象放到消息中去
				msg.obj = test;
				mHandler.sendMessage(msg);// 利用Handler 完成子线程和UI 线程的通信
				Log.d(TAG, "线程发送");
			}
		}.start();//开启线程
	}



}
