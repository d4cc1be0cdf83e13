/*
 * Static screen whose only behaviour is closing when its back view is tapped; all content comes
 * from the layout.
 */
package com.example.luofriend.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.teldetor.luoyh.R;

/**
 * 关于我们
 */
public class AboutOurActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_out);
		findViewById(R.id.about_our_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
