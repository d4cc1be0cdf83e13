/*
 * Shows one article fetched by its id, with inline images, and offers sharing through ShareSDK's
 * OnekeyShare. onCreate shows a progress dialog, reads title and id from the intent, and requests
 * the article JSON. On success the fields are filled and the HTML content is rendered on a
 * background thread, whose image getter downloads each image and scales it to the screen width.
 * The rendered text reaches the main thread through mHandler as message 257, which sets the text
 * and dismisses the dialog. The share button uses the title and share_url taken from the response.
 */
package com.example.luofriend.faxian.activity;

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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FaxianArticleContentActivity extends Activity implements View.OnClickListener {

	private ProgressDialog dialog;
	private TextView textview_article_content;
	private ImageView imageview_back;
	private ImageView imageview_share;

	private String title, id, content, time, share_url;

	private static final String TAG = "FaxianArticleContentActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_faxian_articlecontent);
		dialog = new ProgressDialog(this);
		dialog.show();
		// Replaces the default progress dialog look with the custom progress layout.
		dialog.setContentView(R.layout.progress_layout);
		init();
		// The intent must be read before the request, because the article URL ends with the id.
		getdatafromintent();
		getdatafromnet();
	}

	private void getdatafromintent() {
		Bundle b = this.getIntent().getExtras();
		title = b.getString("title");
		id = b.getString("id");
	}

	private void init() {
		imageview_share = (ImageView) this.findViewById(R.id.imageview_share);
		imageview_share.setOnClickListener(this);
		imageview_back = (ImageView) this.findViewById(R.id.imageview_back);
		textview_article_content = (TextView) this.findViewById(R.id.textview_article_content);
		imageview_back.setOnClickListener(this);
	}

	private void initview() {
		// image 的支持
		sethtmltext(content);

		Log.d(TAG, id + title + time);

	}

	private void getdatafromnet() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.URL_FIND_ARTICLE_CONTENT + id;
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (statusCode == 200) {
					try {
						String status = response.getString("status");
						String message = response.getString("message");
						String data = response.getString("data");
						JSONObject obj = new JSONObject(data);
						// The server values overwrite the id and title from the intent; sharing
						// uses these later.
						id = obj.getString("id");
						title = obj.getString("title");
						time = obj.getString("inputtime");
						content = obj.getString("content");
						share_url = obj.getString("share_url");
						initview();
					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse error the dialog is closed here; on success it stays open
						// until mHandler receives the rendered text.
						dialog.dismiss();
					}

				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}

			@Override
			public void onFailure(Throwable e) {
				// A failed request shows a toast and closes the dialog, so the screen does not
				// stay blocked.
				Toast.makeText(FaxianArticleContentActivity.this, "网络请求失败", 2).show();
				dialog.dismiss();
				super.onFailure(e);
			}

		});
	}

	/**
	 * 从网络解析图片
	 * 
	 * @param html
	 */
	private void sethtmltext(final String html) {
		// Html.fromHtml calls the image getter, which opens network streams, so rendering runs off
		// the main thread.
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				Html.ImageGetter imgGetter = new Html.ImageGetter() {

					public Drawable getDrawable(String source) {

						Log.d("Image Path", source);
						Drawable drawable = null;
						URL url;
						try {

							url = new URL(source);

							InputStream is = url.openStream();
							drawable = Drawable.createFromStream(is, "");
							is.close();
						} catch (Exception e) {

							// Any load error gives null for that image, and the rest of the
							// article still renders.
							return null;

						}
						if (drawable == null) {
							return null;
						}

						// 按屏幕宽度等比缩放图片
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						float width = dm.widthPixels;
						float twidth = drawable.getIntrinsicWidth();
						float theight = drawable.getIntrinsicHeight();
						// The image is scaled to the screen width with its aspect ratio kept: on a
						// 1080 px wide screen, a 540x300 image gets scale 2.0 and bounds 1080x600.
						// Small images are enlarged the same way.
						float scale = width / twidth;
						float hit = theight * scale;
						drawable.setBounds(0, 0, (int) width, (int) hit);
						return drawable;

					}

				};

				CharSequence htmlstring = Html.fromHtml(html, imgGetter, null);
				// 257 must match the case in mHandler, or the text is never shown and the dialog
				// stays open.
				msg.what = 257;
				msg.obj = htmlstring;
				mHandler.sendMessage(msg);
				Log.d(TAG, "线程发送");

			}

		}.start();
	}

	/**
	 * 解析出内容
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 257:
				CharSequence cs = (CharSequence) msg.obj;
				textview_article_content.setText(cs);
				dialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.imageview_share:
			// 分享
			showShare();
			break;
		default:
			break;
		}
	}

	private void showShare() {
		// Shares the title and share_url from the last successful response. Before a response
		// arrives, title is the one from the intent and share_url is unset.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(share_url);
		// text是分享文本
		oks.setText(title + share_url);
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://www.sample-site.example/phpcms/modules/app/logo.png");
		// url是分享链接
		oks.setUrl(share_url);
		// comment是对这条分享的评论
		oks.setComment(title);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(share_url);
		// 启动分享GUI
		oks.show(this);
	}

}
