/*
 * Edits the fee settings of an activity and hands them back to the screen that opened it. The
 * views must be bound by init before getdatafromintent runs, because initview writes the "is_aa",
 * "monery" and "monery_instruction" extras into them. A switch image flips is_ok, which shows or
 * hides the per-person amount panel. Save packs "aa", "monery" and "monery_instruction" into a
 * result with code 1 and closes the screen.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.luoyh.R;

public class HuodongFeiyongActivity extends Activity implements
		View.OnClickListener {

	private ImageView imageview_is_open;
	private LinearLayout linearlayout_is_money;
	private EditText edittext_every_money;
	private EditText edittext_money_describe;
	private String is_aa;
	private String monery;
	private String monery_instruction;
	private ImageView imageview_back;
	private static final String TAG = "HuodongFeiyongActivity";
	private TextView textview_baocun;
	/**
	 * True means the switch is on: the icon_open image is shown, the amount panel is hidden, and
	 * save reports "aa" as "yes" with an empty amount.
	 */
	private boolean is_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only a starting value; initview overwrites it from the "is_aa" extra.
		is_ok = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuo_huodongfeiyong);
		init();
		getdatafromintent();
	}

	private void getdatafromintent() {
		Bundle b = this.getIntent().getExtras();
		monery = b.getString("monery");
		monery_instruction = b.getString("monery_instruction");
		is_aa = b.getString("is_aa");
		Log.d(TAG, is_aa);
		initview();
	}

	private void initview() {
		// Only "0" (case ignored) turns the switch off and shows the amount panel; any other
		// value, such as "1", turns it on.
		if (is_aa.equalsIgnoreCase("0")) {
			is_ok = false;
			linearlayout_is_money.setVisibility(View.VISIBLE);
			imageview_is_open.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_tuisong_off));
		} else {
			is_ok = true;
			linearlayout_is_money.setVisibility(View.GONE);
			imageview_is_open.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_open));
		}
		// Both fields are filled even when the panel is hidden, so the given amount is still there
		// if the user turns the switch off.
		edittext_every_money.setText(monery);
		edittext_money_describe.setText(monery_instruction);
	}

	private void init() {
		linearlayout_is_money = (LinearLayout) findViewById(R.id.linearlayout_is_money);
		imageview_is_open = (ImageView) findViewById(R.id.imageview_is_open);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		edittext_money_describe = (EditText) findViewById(R.id.edittext_money_describe);
		edittext_every_money = (EditText) findViewById(R.id.edittext_every_money);
		textview_baocun = (TextView) findViewById(R.id.textview_baocun);

		textview_baocun.setOnClickListener(this);
		imageview_is_open.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_baocun:
			// The intent only carries data back to the caller through setResult; it does not start
			// ExploreReleaseActivity.
			Intent intent = new Intent();
			intent.setClass(HuodongFeiyongActivity.this,
					ExploreReleaseActivity.class);
			Bundle b = new Bundle();
			if (is_ok) {
				b.putString("aa", "yes");
				// When the switch is on, the typed amount is dropped and an empty string is sent;
				// the description is sent in both cases.
				b.putString("monery", "");
				b.putString("monery_instruction", edittext_money_describe
						.getText().toString());
			} else {
				b.putString("aa", "no");
				b.putString("monery", edittext_every_money.getText().toString());
				b.putString("monery_instruction", edittext_money_describe
						.getText().toString());
			}
			intent.putExtras(b);
			// The caller receives result code 1 together with this bundle.
			setResult(1, intent);
			finish();
			break;
		case R.id.imageview_is_open:
			// Uses the same two branches as initview, so a tap only inverts the switch state and
			// its image and panel.
			if (is_ok) {
				is_ok = false;
				linearlayout_is_money.setVisibility(View.VISIBLE);
				imageview_is_open.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_tuisong_off));
			} else {
				is_ok = true;
				linearlayout_is_money.setVisibility(View.GONE);
				imageview_is_open.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_open));
			}

			break;
		default:
			break;
		}
	}

}
