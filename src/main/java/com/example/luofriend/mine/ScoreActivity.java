/*
 * Untitled screen that loads the URL constant into a WebView and enables JavaScript on it.
 */
package com.example.luofriend.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.teldetor.luoyh.R;

public class ScoreActivity extends Activity
{
	private static final String URL = "";
	private WebView view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		view=(WebView) findViewById(R.id.score_webview);
		view.loadUrl(URL);
		view.getSettings().setJavaScriptEnabled(true);
	}
}
