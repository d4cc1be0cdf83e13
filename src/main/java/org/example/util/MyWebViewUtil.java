/*
 * Sets up a WebView in an activity's layout to run JavaScript, use a custom client and overlay
 * scrollbars, then loads a URL.
 */
package org.example.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 
 * @Description:该类封装了WebView及其Client的操作
 */
public class MyWebViewUtil extends Activity {

	/**
	 * webViewId must name a WebView in the activity's current layout.
	 */
	public static void myWebViewUtil(Activity activity, int webViewId, String url) {
		WebView mainWebView = (WebView) activity.findViewById(webViewId);
		
		// 设置支持Javascript脚本  
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.setWebViewClient(new MyCustomWebViewClient());
		
		mainWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// 加载url
		mainWebView.loadUrl(url);
		
	}

}
