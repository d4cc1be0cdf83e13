/*
 * Shows a web page in a WebView, using the address passed in the "chuye_url" extra, with a back
 * button and a share button. getdatafromintent runs before init because init hands url to
 * MyWebViewUtil along with the activity and the WebView id. The share button initialises ShareSDK
 * and opens a OnekeyShare panel filled with fixed title, text, comment and links. onKeyDown uses
 * the WebView field bound in init to step back through the page history before the screen is left.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.teldetor.luoyh.R;

import org.example.util.MyWebViewUtil;

public class TansuodetailToWebActivity extends Activity {
	/**
	 * Read from the "chuye_url" extra and logged; it is used only when init passes it to
	 * MyWebViewUtil.
	 */
	private String url;
	private WebView webview_tansuodetail;
	private ImageView imageview_back;
	private ImageView imageview_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuodetail_weburl);
		getdatafromintent();
		init();
	}

	private void getdatafromintent() {
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("chuye_url");
		Log.d("TansuodetailToWebActivity", "想请跳转过来的网页地址为=========="+url);
	}

	private void init() {
		// This field must be bound before any key press, because onKeyDown calls canGoBack on it.
		webview_tansuodetail = (WebView) findViewById(R.id.webview_tansuodetail);
		// Receives the view id rather than the bound field, along with the activity and the
		// address read earlier.
		MyWebViewUtil.myWebViewUtil(this, R.id.webview_tansuodetail, url);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imageview_share = (ImageView) findViewById(R.id.imageview_share);
		imageview_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});

	}

	private void showShare() {
		// Called on every share tap, before the panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// Every value set on the panel is a fixed string; neither the loaded address nor the page
		// title is passed in.
		oks.setTitle("分享阿伯");
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText("我是分享文本");
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("我是测试评论文本");
		// The site name comes from the app_name string resource.
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		oks.show(TansuodetailToWebActivity.this);
	}

	// 初始化webview
	private void setwebview() {
		webview_tansuodetail = (WebView) findViewById(R.id.webview_tansuodetail);
		webview_tansuodetail.getSettings().setJavaScriptEnabled(true);
		webview_tansuodetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webview_tansuodetail.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview_tansuodetail.loadUrl(url);
		webview_tansuodetail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					setTitle("加载完成");
				} else {
					setTitle("加载中.......");
				}
			}
		});
		webview_tansuodetail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps one page back while the WebView has history. Every other case goes to the
		// parent handler, so Back leaves the page.
		boolean intercepted = false;
		if ((webview_tansuodetail.canGoBack()) && keyCode == KeyEvent.KEYCODE_BACK) {
			webview_tansuodetail.goBack();
			intercepted = true;
		}
		return intercepted || super.onKeyDown(keyCode, event);
	}

}
