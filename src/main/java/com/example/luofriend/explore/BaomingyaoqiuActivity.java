/*
 * Shows three sign-up requirement switches (real name, phone, ID number) and hands the organiser's
 * choices back to whichever activity opened this one. The name and phone switches start from
 * string flags in the launching intent, and every tap flips a boolean and swaps its icon together.
 * Tapping save packs all three booleans as "yes"/"no" strings, returns them with result code 4 and
 * closes, while back closes without setting any result.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.luoyh.R;

public class BaomingyaoqiuActivity extends Activity implements View.OnClickListener {
	private ImageView imageview_back;
	private TextView textview_baocun;
	private boolean is_name = true;// 是否显示真实姓名
	private boolean is_tel = true;// 是否显示电话
	/**
	 * Nothing in the intent sets this flag, so the ID-number switch starts off on every launch.
	 */
	private boolean is_shen = false;// 是否显示身份证号码
	private ImageView imageview_isname, imageview_istel, imageview_isshen;
	/**
	 * Raw flags from the intent, where "1" means the requirement is on; initview turns them into
	 * the booleans above.
	 */
	private String is_rname,is_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuo_baomingyaoqiu);
		init();
		// Must follow init, because initview draws icons into image views that init looks up
		// first.
		getdatafromintent();
	}

	private void getdatafromintent() {
		Bundle bundle=getIntent().getExtras();
		is_rname=bundle.getString("is_name");
		is_phone=bundle.getString("is_tel");
		initview();
	}

	private void initview() {
		// Only "1" (any case) turns a switch on; any other value, such as "0", turns it off. Both
		// extras must be present, since equalsIgnoreCase is called on them directly.
		if(is_rname.equalsIgnoreCase("1")){
			is_name=true;
			imageview_isname.setImageDrawable(getResources().getDrawable(R.drawable.icon_open));
		}else{
			is_name=false;
			imageview_isname.setImageDrawable(getResources().getDrawable(R.drawable.icon_tuisong_off));
		}
		
		if(is_phone.equalsIgnoreCase("1")){
			is_tel=true;
			imageview_istel.setImageDrawable(getResources().getDrawable(R.drawable.icon_open));
		}else{
			is_tel=false;
			imageview_istel.setImageDrawable(getResources().getDrawable(R.drawable.icon_tuisong_off));
		}
	}

	private void init() {
		textview_baocun = (TextView) findViewById(R.id.textview_baocun);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		imageview_isname = (ImageView) findViewById(R.id.imageview_isname);
		imageview_istel = (ImageView) findViewById(R.id.imageview_istel);
		imageview_isshen = (ImageView) findViewById(R.id.imageview_isshen);
		imageview_back.setOnClickListener(this);
		textview_baocun.setOnClickListener(this);
		imageview_isname.setOnClickListener(this);
		imageview_istel.setOnClickListener(this);
		imageview_isshen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_baocun:
			// The three switches go back as "yes"/"no" strings under fixed keys, and the caller
			// receives them with result code 4. For example, name on, phone off and ID off gives
			// "yes", "no", "no".
			Intent intent = new Intent();
			intent.setClass(this, ExploreReleaseActivity.class);
			Bundle bundle = new Bundle();
			if(is_name==false){
				bundle.putString("baomingyaoqiuname", "no");
			}else{
				bundle.putString("baomingyaoqiuname", "yes");
			}
			if(is_tel==false){
				bundle.putString("baomingyaoqiutel", "no");
			}else{
				bundle.putString("baomingyaoqiutel", "yes");
			}
			if(is_shen==false){
				bundle.putString("baomingyaoqiushen", "no");
			}else{
				bundle.putString("baomingyaoqiushen", "yes");
			}
			intent.putExtras(bundle);
			setResult(4, intent);
			finish();
			break;
		case R.id.imageview_isname:// 真实姓名
			// Each tap flips the flag and sets the matching icon in the same branch, so the icon
			// always shows the current flag.
			if (is_name) {
				is_name = false;
				imageview_isname.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_tuisong_off));
			} else {
				is_name = true;
				imageview_isname.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_open));
			}
			break;
		case R.id.imageview_istel:// 电话号码
			if (is_tel) {
				is_tel = false;
				imageview_istel.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_tuisong_off));
			} else {
				is_tel = true;
				imageview_istel.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_open));
			}
			break;
		case R.id.imageview_isshen:// 身份证号
			if (is_shen) {
				is_shen = false;
				imageview_isshen.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_tuisong_off));
			} else {
				is_shen = true;
				imageview_isshen.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_open));
			}
			break;
		default:
			break;
		}
	}

}
