/*
 * Edits an activity's introduction text and a single picture. The caller passes the current text
 * as jieshao and image paths as img; the first path is previewed, and a gallery pick replaces the
 * list with the one chosen file path. Saving returns both; going back finishes without setResult,
 * so the caller gets RESULT_CANCELED and no data.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldetor.luoyh.R;

import java.util.ArrayList;

/**
 * 活动介绍：文字和一张介绍图，以结果码2返回 "jieshaodes" 和 "img"
 */
public class HuodongJieshaoActivity extends Activity implements View.OnClickListener {
	private EditText edittext_jieshao_content;
	private ImageView imageview_huodong_jieshaotu;
	private ArrayList<String> l_img = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuo_huodongjieshao);
		edittext_jieshao_content = (EditText) findViewById(R.id.edittext_jieshao_content);
		imageview_huodong_jieshaotu = (ImageView) findViewById(R.id.imageview_huodong_jieshaotu);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.textview_baocun).setOnClickListener(this);
		findViewById(R.id.imageview_tianjiatupian).setOnClickListener(this);
		// Requires the starting intent to carry extras; if the img list is missing, the empty
		// default stays.
		Bundle b = getIntent().getExtras();
		edittext_jieshao_content.setText(b.getString("jieshao"));
		if (b.getStringArrayList("img") != null) {
			l_img = b.getStringArrayList("img");
		}
		showimage();
	}

	private void showimage() {
		// Only the first path is ever shown; a file that cannot be decoded gives a null bitmap and
		// a blank view.
		if (l_img.size() > 0) {
			imageview_huodong_jieshaotu.setImageBitmap(BitmapFactory.decodeFile(l_img.get(0)));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_baocun:
			Intent intent = new Intent();
			intent.putExtra("jieshaodes", edittext_jieshao_content.getText().toString());
			intent.putStringArrayListExtra("img", l_img);
			setResult(2, intent);
			finish();
			break;
		case R.id.imageview_tianjiatupian:// 从相册选择介绍图
			Intent pick = new Intent(Intent.ACTION_PICK, null);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// The URI's own path is the fallback when the media query returns no cursor or no row;
			// otherwise the DATA column supplies the file path.
			String path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			// The new list holds only the picked path, so any earlier paths passed in are dropped.
			l_img = new ArrayList<String>();
			l_img.add(path);
			showimage();
		}
	}
}
