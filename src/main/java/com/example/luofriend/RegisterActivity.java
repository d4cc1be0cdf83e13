/*
 * Shows the register_popwindow_view layout as a plain activity, with no further logic.
 */
package com.example.luofriend;

import android.app.Activity;
import android.os.Bundle;

import com.teldetor.luoyh.R;

public class RegisterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_popwindow_view);
	}
}
