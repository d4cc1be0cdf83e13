/*
 * Lets the user set one promotional image from the gallery or the camera, previews it, and
 * enlarges it in a full-screen popup on tap. listfile holds the chosen file paths; it starts as
 * the caller's thumb extra, and every gallery or camera result replaces it with a one-element
 * list. Saving returns the list under thumb, plus xuanchuantu set to yes or no depending on
 * whether the list is empty, with result code 3; back returns nothing.
 */
package com.example.luofriend.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetor.luoyh.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HuodongXuanchuantuActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "HuodongXuanchuantuActivity";
	private ImageView imageview_back;
	private ImageView imageview_xuanchuantu;
	private ImageView imageview_tianjiatupian;

	private TextView textview_baocun;
	private PopupWindow popupWindow;
	private ArrayList<String> listfile = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tansuo_huodongxuanchuantu);
		init();
		getdatafromintent();
	}

	private void getdatafromintent() {
		Bundle bundle = getIntent().getExtras();
		// The caller must supply a thumb list; only its first path is previewed, decoded down to
		// 400x500.
		listfile = bundle.getStringArrayList("thumb");
		Log.d(TAG,String.valueOf(listfile.size()));
		if (listfile.size() > 0) {
			System.out.println(listfile.get(0));
			Bitmap bb = convertToBitmap(listfile.get(0), 400, 500);
			imageview_xuanchuantu.setImageBitmap(bb);
		}
	}

	private void init() {
		imageview_xuanchuantu = (ImageView) findViewById(R.id.imageview_xuanchuantu);
		imageview_xuanchuantu.setOnClickListener(this);
		imageview_tianjiatupian = (ImageView) findViewById(R.id.imageview_tianjiatupian);
		textview_baocun = (TextView) findViewById(R.id.textview_baocun);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		imageview_back.setOnClickListener(this);
		textview_baocun.setOnClickListener(this);
		imageview_tianjiatupian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_baocun:
			Intent intent = new Intent();
			// The class set here does not route a result; setResult delivers the intent to
			// whichever activity started this one.
			intent.setClass(this, ExploreReleaseActivity.class);
			Bundle bundle = new Bundle();
			if (listfile.size() > 0) {
				bundle.putString("xuanchuantu", "yes");
			} else {
				bundle.putString("xuanchuantu", "no");
			}
			bundle.putStringArrayList("thumb", listfile);
			intent.putExtras(bundle);
			setResult(3, intent);
			finish();
			break;
		case R.id.imageview_tianjiatupian:
			showPickDialog();
			break;
		case R.id.imageview_xuanchuantu:
			// Tapping the preview does nothing until a path exists.
			if (listfile.size() > 0) {
				initpopupwindow(imageview_xuanchuantu, listfile.get(0));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 选择图库
	 */
	private void showPickDialog() {
		new AlertDialog.Builder(this)
				.setTitle("选择图片")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// Request code 1 marks gallery results in onActivityResult.
						startActivityForResult(intent, 1);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// With no output URI given, the camera result carries the picture as a
						// bitmap in the data extra, which case 3 writes to a file.
						Intent intentpz = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						startActivityForResult(intentpz, 3);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			if (data != null) {
				Bitmap bm = null;
				ContentResolver resolver = getContentResolver();
				try {
					Uri originalUri = data.getData();
					// Loads the full bitmap for the preview; the file path for listfile comes
					// separately from the DATA column of the media query.
					bm = MediaStore.Images.Media
							.getBitmap(resolver, originalUri);

					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Log.d("====sdfsfsdfs", data.getDataString());

					listfile = new ArrayList<String>();
					listfile.add(path);

				} catch (IOException e) {
					// A failed load returns before listfile or the preview change and before super
					// is called.
					return;
				}
				imageview_xuanchuantu.setImageBitmap(bm);

			} else {
				return;
			}
			break;
		case 3:
			if (data != null) {
				// sd card
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}

				// 自动生成照片名称
				DateFormat df = new DateFormat();
				// The name is the local capture time in the form yyyyMMdd_HHmmss plus .jpg, so
				// names sort by time.
				String name = df.format("yyyyMMdd_HHmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Toast.makeText(this, name, Toast.LENGTH_LONG).show();

				// 获取相机返回的数据，并转换为图片格式
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileOutputStream fout = null;
				File photoFile = new File("/sdcard/myImage/");
				photoFile.mkdirs();

				String fileName = "/sdcard/myImage/" + name;

				try {
					fout = new FileOutputStream(fileName);
					// Written at JPEG quality 100; listfile and the preview change only if the
					// file could be opened.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					listfile = new ArrayList<String>();
					listfile.add(fileName);
					Log.d("0000000000000", listfile.toString());
					imageview_xuanchuantu.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fout != null) {
							fout.flush();
							fout.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				Log.d("===tupian===", sdStatus);
			} else {
				return;
			}
			break;

		// Code 4 is never requested here; it only logs and falls through to super.
		case 4:

			Log.d(TAG, "执行上传服务器操作");
			if (data == null) {
				return;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Decodes in two passes: the bounds-only pass reads the size, then inSampleSize is the integer
	 * part of the larger of width/w and height/h. For example, a 1600x1000 file with w 400 and h
	 * 500 gives ratios 4.0 and 2.0, sample 4, a 400x250 decode, then a stretch to exactly 400x500.
	 * A file within both limits keeps ratio 0, which BitmapFactory treats as sample 1.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {
		float width1 = 0;
		float height1 = 0;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		// 获取图片宽高
		int width = opts.outWidth;
		int height = opts.outHeight;
		if (width > w || height > h) {
			width1 = (float) width / w;// 设置宽度比例
			height1 = (float) height / h;// 设置高度比例
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(width1, height1); // 选取最大的
		opts.inSampleSize = (int) scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// Returns null when the file cannot be decoded.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * 加载大图
	 * 
	 * @param anchor
	 */
	private void initpopupwindow(ImageView anchor, String imgpic) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_myself_largeimage, null);
		ImageView imageview_largepic = (ImageView) view
				.findViewById(R.id.imageview_largepic);

		// A new popup is built only when none is showing, so further taps while it is open do
		// nothing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			popupWindow = new PopupWindow(this);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(view);
			popupWindow.setWidth(LayoutParams.FILL_PARENT);
			popupWindow.setHeight(LayoutParams.FILL_PARENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);

			Bitmap bitmap = convertToBitmap(imgpic, 400, 500);
			imageview_largepic.setImageBitmap(bitmap);

			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						// Clearing the field lets the next tap build a fresh popup; returning
						// false leaves the touch unconsumed.
						popupWindow = null;
					}
					return false;
				}
			});
			// The anchor only provides the window to show in; the popup fills the whole window.
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		}
	}

}
