/*
 * Keeps link navigation inside the same WebView.
 */
package org.example.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接仍在本WebView中打开
 */
public class MyCustomWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loading tells the WebView the URL was handled, so no other app is
		// asked to open it.
		return true;
	}
}
