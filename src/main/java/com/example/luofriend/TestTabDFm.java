/*
 * Switches the mine tab between a login form and the signed-in user's name and avatar; the only
 * test is whether userid is present in the userinfo preferences. Login and profile refresh both
 * post through postuser, and a reply with status "1" saves the user fields and redraws. showuser
 * runs on every resume and after the settings screen returns, so changes made to userinfo
 * elsewhere appear there. share is set in onCreateView and must be set before any other method
 * runs.
 */
package com.example.luofriend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cache.ImageLoader;
import com.example.luofriend.constant.Constant;
import com.example.luofriend.dialog.RegisterDialog;
import com.example.luofriend.methond.RoundImageView;
import com.example.luofriend.mine.MyInformationActivity;
import com.example.luofriend.mine.MySettingActivity;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的：未登录时登录和注册，登录后显示头像和用户名，进入我的资料和设置
 */
public class TestTabDFm extends Fragment implements View.OnClickListener {
	private View relative_userid_no, linear_userid_yes;
	private EditText login_account, login_password;
	private RoundImageView tab_d_userhead;
	private TextView tab_d_username;
	private SharedPreferences share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_d_test, container, false);
		share = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		relative_userid_no = view.findViewById(R.id.relative_userid_no);
		linear_userid_yes = view.findViewById(R.id.linear_userid_yes);
		login_account = (EditText) view.findViewById(R.id.login_account);
		login_password = (EditText) view.findViewById(R.id.login_password);
		tab_d_userhead = (RoundImageView) view.findViewById(R.id.tab_d_userhead);
		tab_d_username = (TextView) view.findViewById(R.id.tab_d_username);
		view.findViewById(R.id.login_submit).setOnClickListener(this);
		view.findViewById(R.id.reg_btn).setOnClickListener(this);
		view.findViewById(R.id.linearlayout_myinformation).setOnClickListener(this);
		view.findViewById(R.id.imageview_mine_setting).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showuser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			login();
			break;
		case R.id.reg_btn:
			// The registration dialog is pre-filled with whatever account text was typed.
			new RegisterDialog(getActivity(), login_account.getText().toString().trim()).showDialog();
			break;
		case R.id.linearlayout_myinformation:
			startActivity(new Intent(getActivity(), MyInformationActivity.class));
			break;
		case R.id.imageview_mine_setting:
			startActivityForResult(new Intent(getActivity(), MySettingActivity.class), 11);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; showuser re-reads userinfo, so a removed userid brings
		// back the login form.
		if (resultCode == 11) {// 退出登录
			showuser();
		}
	}

	/**
	 * 从服务器刷新用户信息
	 */
	public void updatadataformine() {
		String userid = share.getString("userid", null);
		if (userid != null) {
			// Posted with no parameters because the user id travels in the URL; the reply is
			// handled the same way as a login reply.
			postuser(Constant.URL_MINE_MYINFORMATION + userid, new RequestParams());
		}
	}

	private void login() {
		RequestParams params = new RequestParams();
		params.put("username", login_account.getText().toString().trim());
		params.put("password", login_password.getText().toString().trim());
		postuser(Constant.URL_MINE_LOGIN, params);
	}

	private void postuser(String url, RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				if (statusCode == 200 && getActivity() != null) {
					try {
						// status and message must both be present; a missing one throws, is caught
						// below, and no toast is shown.
						if (response.getString("status").equals("1")) {
							saveuser(response.getJSONObject("data"));
						}
						// The server's message is shown whether or not status was 1.
						Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, response);
			}
		});
	}

	// 保存到首选项 userinfo，键与 MyInformationActivity.getdatafromlogin 一致
	private void saveuser(JSONObject user) throws JSONException {
		// Each getString throws if its key is absent, and that happens before commit runs, so
		// either all seven fields are stored or none are; mobile is stored under the key phone.
		share.edit().putString("userid", user.getString("userid")).putString("phone", user.getString("mobile"))
				.putString("username", user.getString("username")).putString("usertag", user.getString("usertag"))
				.putString("pic", user.getString("pic")).putString("wxnumber", user.getString("wxnumber"))
				.putString("profile", user.getString("profile")).commit();
		showuser();
	}

	private void showuser() {
		String userid = share.getString("userid", null);
		relative_userid_no.setVisibility(userid == null ? View.VISIBLE : View.GONE);
		linear_userid_yes.setVisibility(userid == null ? View.GONE : View.VISIBLE);
		if (userid != null) {
			tab_d_username.setText(share.getString("username", ""));
			// Creating a new loader per call is cheap because its memory cache and thread pool are
			// static; an empty pic makes DisplayImage return at once.
			new ImageLoader(getActivity()).DisplayImage(share.getString("pic", ""), tab_d_userhead, false);
		}
	}
}
