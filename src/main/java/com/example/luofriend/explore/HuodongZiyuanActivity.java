/*
 * Edits the list of resources for an activity, up to five text fields, and hands the list back to
 * the screen that opened it. The views are bound first, then the "huodongziyuan" extra sets the
 * switch and the resource1 to resource5 extras fill the fields. Fields with text become visible
 * and set extra_shown, and the add button then reveals the next hidden field. Save returns result
 * code 5 with "huodongziyuan" set to "yes" and all five texts, or to "no" with five empty strings.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetor.luoyh.R;

public class HuodongZiyuanActivity extends Activity implements View.OnClickListener {

	private ImageView imageview_is_open;
	private String huodongziyuan;
	private String resource1;
	private String resource2;
	private String resource3;
	private String resource4;
	private String resource5;
	private EditText edittext_ziyuan_one;
	private EditText edittext_ziyuan_two;
	private EditText edittext_ziyuan_three;
	private EditText edittext_ziyuan_four;
	private EditText edittext_ziyuan_five;
	/**
	 * Counts how many extra fields are shown, from 0 to 4. initview sets it past the prefilled
	 * fields that it showed, so the next tap reveals the next hidden field.
	 */
	private int extra_shown = 0;
	private ImageView imageview_addimage;
	private LinearLayout linearlayout_textviews;
	private static final String TAG = "HuodongZiyuanActivity";
	private TextView textview_baocun;
	private LayoutInflater inflater;
	private ImageView imageview_back;
	/**
	 * Tracks the switch: it decides whether the fields container is shown, whether the add button
	 * does anything, and what save returns.
	 */
	private boolean is_ziyuan = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuo_huodongziyuan);
		init();
		// Must follow init, because initview writes into the EditTexts bound there.
		getdatafromintent();

	}

	private void getdatafromintent() {
		Bundle b = getIntent().getExtras();
		huodongziyuan = b.getString("huodongziyuan");
		resource1 = b.getString("resource1");
		resource2 = b.getString("resource2");
		resource3 = b.getString("resource3");
		resource4 = b.getString("resource4");
		resource5 = b.getString("resource5");
		initview();
	}

	private void initview() {
		// Only "1" (case ignored) turns the switch on and shows the container; any other value
		// leaves it off and hidden.
		if (huodongziyuan.equalsIgnoreCase("1")) {
			is_ziyuan = true;
			imageview_is_open.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_open));
			linearlayout_textviews.setVisibility(View.VISIBLE);
		} else {
			is_ziyuan = false;
			imageview_is_open.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_tuisong_off));
			linearlayout_textviews.setVisibility(View.GONE);
		}
		// Field one never changes extra_shown, because the counter only covers fields two to five.
		if (!resource1.equalsIgnoreCase("")) {
			edittext_ziyuan_one.setVisibility(View.VISIBLE);
			edittext_ziyuan_one.setText(resource1);
		}
		if (!resource2.equalsIgnoreCase("")) {
			edittext_ziyuan_two.setVisibility(View.VISIBLE);
			edittext_ziyuan_two.setText(resource2);
			// The later checks overwrite this value, so extra_shown ends at the index of the last
			// non-empty extra; for example, resources one to three filled give 2, and the next add
			// tap reveals field four.
			extra_shown = 1;
		}
		if (!resource3.equalsIgnoreCase("")) {
			edittext_ziyuan_three.setVisibility(View.VISIBLE);
			edittext_ziyuan_three.setText(resource3);
			extra_shown = 2;
		}
		if (!resource4.equalsIgnoreCase("")) {
			edittext_ziyuan_four.setVisibility(View.VISIBLE);
			edittext_ziyuan_four.setText(resource4);
			extra_shown = 3;
		}
		if (!resource5.equalsIgnoreCase("")) {
			edittext_ziyuan_five.setVisibility(View.VISIBLE);
			edittext_ziyuan_five.setText(resource5);
			extra_shown = 4;
		}

		// All five fields are written again, the empty ones included, so every field, hidden or
		// not, holds exactly its extra.
		edittext_ziyuan_one.setText(resource1);
		edittext_ziyuan_two.setText(resource2);
		edittext_ziyuan_three.setText(resource3);
		edittext_ziyuan_four.setText(resource4);
		edittext_ziyuan_five.setText(resource5);
	}

	private void init() {
		imageview_is_open = (ImageView) findViewById(R.id.imageview_ziyuan_is_open);
		imageview_addimage = (ImageView) findViewById(R.id.imageview_addimage);
		linearlayout_textviews = (LinearLayout) findViewById(R.id.linearlayout_textviews);
		edittext_ziyuan_one = (EditText) findViewById(R.id.edittext_ziyuan_one);
		edittext_ziyuan_two = (EditText) findViewById(R.id.edittext_ziyuan_two);
		edittext_ziyuan_three = (EditText) findViewById(R.id.edittext_ziyuan_three);
		edittext_ziyuan_four = (EditText) findViewById(R.id.edittext_ziyuan_four);
		edittext_ziyuan_five = (EditText) findViewById(R.id.edittext_ziyuan_five);
		textview_baocun = (TextView) findViewById(R.id.textview_baocun);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);

		imageview_back.setOnClickListener(this);
		textview_baocun.setOnClickListener(this);
		imageview_addimage.setOnClickListener(this);
		imageview_is_open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:// 返回
			finish();
			break;
		case R.id.textview_baocun:// 保存
			Intent intent = new Intent();
			intent.setClass(HuodongZiyuanActivity.this,
					ExploreReleaseActivity.class);
			Bundle b = new Bundle();
			if (is_ziyuan) {
				b.putString("huodongziyuan", "yes");
				// Reads all five fields whether or not they are visible; a hidden field still
				// holds what initview wrote into it.
				b.putString("resource1", edittext_ziyuan_one.getText()
						.toString());
				b.putString("resource2", edittext_ziyuan_two.getText()
						.toString());
				b.putString("resource3", edittext_ziyuan_three.getText()
						.toString());
				b.putString("resource4", edittext_ziyuan_four.getText()
						.toString());
				b.putString("resource5", edittext_ziyuan_five.getText()
						.toString());
			} else {
				// With the switch off, any typed text is dropped and five empty strings are sent.
				b.putString("huodongziyuan", "no");
				b.putString("resource1", "");
				b.putString("resource2", "");
				b.putString("resource3", "");
				b.putString("resource4", "");
				b.putString("resource5", "");
			}

			intent.putExtras(b);
			// The caller receives result code 5 together with this bundle.
			setResult(5, intent);
			finish();
			break;
		case R.id.imageview_ziyuan_is_open:// 开关按钮
			// Turning the switch off only hides the container; the field texts stay, so they come
			// back when it is turned on again.
			if (is_ziyuan) {
				is_ziyuan = false;
				imageview_is_open.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_tuisong_off));
				linearlayout_textviews.setVisibility(View.GONE);
			} else {
				is_ziyuan = true;
				imageview_is_open.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_open));
				linearlayout_textviews.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageview_addimage:// 添加edittext按钮
			// While the switch is off, the add button does nothing.
			if (is_ziyuan) {
				addtextview();
			}
			break;
		default:
			break;
		}

	}

	private void addtextview() {
		// Each tap reveals the next field, from two to five. After four taps extra_shown stays at 4
		// and every further tap shows the limit toast.
		if (extra_shown == 0) {
			extra_shown++;
			edittext_ziyuan_two.setVisibility(View.VISIBLE);
		} else if (extra_shown == 1) {
			extra_shown++;
			edittext_ziyuan_three.setVisibility(View.VISIBLE);
		} else if (extra_shown == 2) {
			extra_shown++;
			edittext_ziyuan_four.setVisibility(View.VISIBLE);
		} else if (extra_shown == 3) {
			extra_shown++;
			edittext_ziyuan_five.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "资源数量不能超过五个", 2).show();
		}
	}

}
