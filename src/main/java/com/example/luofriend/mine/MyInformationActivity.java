/*
 * Shows the signed-in user's profile from the "userinfo" preferences, lets the user edit it and
 * choose a new avatar, and posts the changes to the update endpoint. onCreate binds the views,
 * loads the stored fields, fills the editors and starts the avatar download. The download thread
 * hands its bitmap over through bitmap_download and a what=1 message, so the handler can set it on
 * the main thread. pic_new is the link between picking and saving: onActivityResult sets it to a
 * local file path, and postdata uploads that file only when it is set. A successful save writes
 * the server's returned record back into both the fields and the preferences.
 */
package com.example.luofriend.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.luofriend.methond.RoundImageView;
import com.teldetor.luoyh.R;
import com.example.luofriend.constant.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInformationActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "MyInformationActivity";
	// 定义头部布局
	private ImageView imageview_back;
	private TextView save;
	// 定义内容布局
	private RoundImageView icon;
	private EditText name;
	private EditText wxnumber;
	private EditText phone;
	private EditText techang;
	private EditText biaoqian;
	// 定义本地获取数据字段
	private String userid, username, pic,pic_new, profile, u_wxnumber, u_phone,
			usertag;

	/**
	 * Created on each save tap and dismissed by either HTTP callback.
	 */
	private ProgressDialog dialog;
	private List<String> l_thumb = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_information);
		init();
		getdatafromshare();
		initview();
	}

	/**
	 * Copies the current fields into the editors, where a null value shows as empty text. It is
	 * also called again after a refresh from the network so the screen matches the new fields.
	 */
	private void initview() {
		name.setText(username);
		wxnumber.setText(u_wxnumber);
		phone.setText(u_phone);
		biaoqian.setText(usertag);
		techang.setText(profile);
		setuserpic();

	}
	/**
	 * Network reads are not allowed on the main thread, so the download runs on a new thread. A
	 * failed or unparseable address is only logged, and the icon keeps its layout image.
	 */
	private void setuserpic(){
		Log.d(TAG,"用户的头像为pic================="+pic);
		new Thread(){
			public void run() {
				try {
					URL url = new URL(pic);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					bitmap_download = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
					// what=1 is the only case the handler acts on.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	/**
	 * Only back, save and the avatar are clickable, and all three are routed to onClick.
	 */
	private void init() {
		imageview_back = (ImageView) findViewById(R.id.information_back);
		save = (TextView) findViewById(R.id.information_save);
		icon = (RoundImageView) findViewById(R.id.information_icon);
		name = (EditText) findViewById(R.id.information_name);
		wxnumber = (EditText) findViewById(R.id.information_wxnumber);
		phone = (EditText) findViewById(R.id.information_phone);
		techang = (EditText) findViewById(R.id.information_techang);
		biaoqian = (EditText) findViewById(R.id.information_biaoqian);

		imageview_back.setOnClickListener(this);
		save.setOnClickListener(this);
		icon.setOnClickListener(this);
	}

	/**
	 * Reads the same seven keys that getdatafromlogin writes; any missing key comes back as null.
	 */
	private void getdatafromshare() {
		SharedPreferences share = getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		userid = share.getString("userid", null);
		username = share.getString("username", null);
		pic = share.getString("pic", null);
		profile = share.getString("profile", null);
		u_wxnumber = share.getString("wxnumber", null);
		u_phone = share.getString("phone", null);
		usertag = share.getString("usertag", null);
		Log.d(TAG,"用户的头像信息为============"+pic);
	}

	/**
	 * Written by the download thread and read by the handler only after the what=1 message
	 * arrives.
	 */
	private Bitmap bitmap_download;
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch the icon.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				icon.setImageBitmap(bitmap_download);
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_back:
			finish();
			break;
		case R.id.information_save:
			dialog = new ProgressDialog(this);
			dialog.show();
			dialog.setContentView(R.layout.progress_layout);
			postdata();
			break;
		case R.id.information_icon:
			showPickDialog();
			break;
		}
	}

	/**
	 * The editor text is copied into the fields first, so the posted values and the later state
	 * match what is on screen. userid is not editable and always comes from the preferences.
	 */
	private void postdata() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		username = name.getText().toString();
		u_wxnumber = wxnumber.getText().toString();
		u_phone = phone.getText().toString();
		profile = techang.getText().toString();
		usertag = biaoqian.getText().toString();

		params.put("userid", userid);
		params.put("username", username);
		params.put("profile", profile);
		params.put("wxnumber", u_wxnumber);
		params.put("phone", u_phone);
		params.put("usertag", usertag);
		System.out.println("pic是否有数据啊==================="
				+ pic_new);

		// The picture is attached only when one was chosen on this screen. If that file can no
		// longer be opened, the exception is logged and the request still goes out without it.
		if(pic_new!=null){
		try {
			params.put("pic", new File(pic_new),
					"image/jpeg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		}
		Log.d("=============", params.toString());
		client.post(Constant.URL_MY_UPDATAUSER_INFOR,
				params, new JsonHttpResponseHandler() {
					// A status of "1" shows the server message and refreshes the stored profile,
					// "0" only shows the message, and any other value does nothing. A missing key
					// is caught. Because the dismiss call comes after the try block, the dialog
					// closes on every path through this callback.
					public void onSuccess(int statusCode, JSONObject response) {
						if (statusCode == 200) {
							try {
								Log.d(TAG, response.toString());
								String str = response.getString("status");
								String msgdata = response.getString("message");
								if (str.equals("1")) {
									Toast.makeText(MyInformationActivity.this,
											msgdata, 2).show();
									// getString("data") returns the text of a nested object as
									// well as a string value, so getdatafromlogin can parse either
									// form.
									getdatafromlogin(response.toString());
									
								} else if (str.equals("0")) {
									Toast.makeText(MyInformationActivity.this,
											msgdata, 2).show();
								}

							} catch (Exception e1) {

								e1.printStackTrace();
							}
						} else {
							Toast.makeText(MyInformationActivity.this, "发帖失败！", 2)
									.show();
						}
						dialog.dismiss();
						super.onSuccess(statusCode, response);
					}

					@Override
					public void onFailure(Throwable e) {
						Toast.makeText(MyInformationActivity.this, "发帖失败！", 2).show();
						dialog.dismiss();
						super.onFailure(e);
					}
				});
	}

	/**
	 * The gallery choice uses request code 1 and the camera uses 3; onActivityResult switches on
	 * these same codes.
	 */
	private void showPickDialog() {
		new AlertDialog.Builder(this)
				.setTitle("选择图片")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										Intent.ACTION_PICK, null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 1);
							}
						})
				.setPositiveButton("拍照",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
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
			// 选择本地图片处理
			if (data != null) {
				// The bitmap is shown as a preview, but the upload needs a file path. The path is
				// therefore looked up through the DATA column of the returned uri.
				ContentResolver cr = getContentResolver();
				try {
					Uri originalUri = data.getData(); // 获得图片的uri
					Bitmap bm = MediaStore.Images.Media.getBitmap(cr,
							originalUri); // 先得到bitmap图片
					// 这里开始的第二部分，获取图片的路径：
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// 图片路径所在列的索引
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					Log.d("====sdfsfsdfs", data.getDataString());
					icon.setImageBitmap(bm);
			     	// If getBitmap throws an IOException, this line is skipped and any earlier
			     	// choice stays in pic_new.
			     	pic_new = path;
					Log.d(TAG,
							"图片的路径为================================"
									+ pic_new);

				} catch (IOException e) {
				}
			} else {
				return;
			}
			break;
		case 3:
			// 拍照获得的图片
			if (data != null) {

				// Without mounted external storage the photo is not saved, and pic_new stays
				// unchanged.
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}
				
				DateFormat df = new DateFormat();
				// The file name is the current time in the pattern yyyyMMdd_HHmmss, with .jpg
				// appended.
				String name = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Toast.makeText(this, name, Toast.LENGTH_LONG).show();
				
				Bundle bundle = data.getExtras();
				// With no output uri given, the camera returns only a small bitmap in the "data"
				// extra, and that bitmap is what gets saved.
				Bitmap bitmap = (Bitmap) bundle.get("data");//获取相机返回的数据，并转换为Bitmap图片格式 
				FileOutputStream b = null;		

				File file = new File("/sdcard/myImage/");

				// mkdirs does nothing when the folder already exists.
				file.mkdirs();// 创建文件夹

				String pathpz = "/sdcard/myImage/" + name;

				try {
					// If the file cannot be opened, the method returns before pic_new is set. The
					// finally block still flushes and closes any stream that was opened.
					b = new FileOutputStream(pathpz);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} finally {
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				Log.d("===tupian===", sdStatus);
				icon.setImageBitmap(bitmap);
				pic_new = pathpz;
				Log.d(TAG, "图片的路径为================================" + pic_new);
			} else {
				return;
			}
			break;
		// No picker in this class uses code 4, and this branch only logs.
		case 4:
			Log.d(TAG,"执行上传服务器操作");
			if (data == null) {
				return;
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Expects an object whose "data" entry holds the user record; the phone number is read from
	 * "mobile" but stored under "phone". A missing key throws before commit, so the preferences
	 * stay unchanged, but fields assigned before that key keep their new values.
	 */
	private void getdatafromlogin(String data) {
		try {
			JSONObject result = new JSONObject(data);
			String str_result_login = result.getString("data");
			JSONObject login_result = new JSONObject(str_result_login);
			userid = login_result.getString("userid");
			u_phone = login_result.getString("mobile");
			username = login_result.getString("username");
			usertag = login_result.getString("usertag");
			pic = login_result.getString("pic");
			u_wxnumber = login_result.getString("wxnumber");
			profile = login_result.getString("profile");
			// 将用户信息保存到本地首选项
			SharedPreferences share = getSharedPreferences("userinfo",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("userid", userid).putString("phone", u_phone)
					.putString("username", username)
					.putString("usertag", usertag).putString("pic", pic)
					.putString("wxnumber", u_wxnumber)
					.putString("profile", profile).commit();

		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	// 从本地获取用户的id，得到网络用户的信息,刷新首选项的信息
	private void getdatafromnet() {

		// The user id is appended directly to the base URL, and the request body is empty. On a
		// 200 response the fields and preferences are refreshed, the dialog is dismissed and the
		// editors are refilled.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.URL_MINE_MYINFORMATION;
		url += userid;

		RequestParams params = new RequestParams();
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, JSONObject response) {
				if (statusCode == 200) {
					Log.d("==========", response.toString());
					try {
						String msgdata = response.getString("message");
						getdatafromlogin(response.toString());
						Toast.makeText(MyInformationActivity.this, msgdata, 2)
								.show();
						dialog.dismiss();
						initview();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, response);
			};
		});
	}
}
