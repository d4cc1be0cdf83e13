/*
 * Shows a registration dialog for a given phone number and submits it to the server. The
 * constructor only stores the context and phone; showDialog builds a new Dialog on each call,
 * inflates the form and wires the submit button. Submit checks that the two trimmed passwords
 * match, closes the dialog, then posts username, password and mobile asynchronously, showing the
 * server's message in a toast when the JSON reply arrives.
 */
package com.example.luofriend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.luofriend.constant.Constant;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialog {

	private Context context;
	private String phone;
	private Dialog dialog;
	private LayoutInflater inflater;

	public RegisterDialog(Context context, String phone) {
		this.context = context;
		this.phone = phone;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The dialog field is replaced on every call, so later dismiss calls act on the dialog shown
	 * most recently.
	 */
	public void showDialog() {
		dialog = new Dialog(context);
		View view = inflater.inflate(R.layout.register_popwindow_view, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView image = (ImageView) view.findViewById(R.id.register_userhead);
		EditText username = (EditText) view
				.findViewById(R.id.register_username);
		EditText password1 = (EditText) view
				.findViewById(R.id.register_password);
		EditText password2 = (EditText) view
				.findViewById(R.id.register_password_too);
		Button submit = (Button) view.findViewById(R.id.register_submit);
		image.setOnClickListener(new View.OnClickListener() {
			
			// The avatar image gets a click listener that does nothing.
			@Override
			public void onClick(View view) {
				
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Compares trimmed text, so "abc " and "abc" count as equal; on a mismatch a toast
				// is shown and nothing is sent.
				if (!password1.getText().toString().trim().equals(password2.getText().toString().trim())) {
					Toast.makeText(context, "两次输入的密码不一致", 2).show();
					return;
				}
				// The dialog closes before the request is sent, so a failed registration leaves no
				// form open to correct.
				dialog.dismiss();
				try {
					postData(username,password1,phone);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			private void postData(EditText username, EditText password1,
					String phone) throws FileNotFoundException {
				AsyncHttpClient client = new AsyncHttpClient();
				// Built directly from the base URL rather than from a named constant in Constant.
				String url = Constant.URL+"?m=app&c=app2&a=register";
				final RequestParams params = new RequestParams();
				params.put("username", username.getText().toString().trim());
				params.put("password", password1.getText().toString().trim());
				params.put("mobile", phone);
				client.post(url, params,new JsonHttpResponseHandler() {
					// Runs on success with a JSON object body; the handling below applies only to
					// status 200.
					@Override
					public void onSuccess(int statusCode, JSONObject  response) {
						if (statusCode  == 200) {
							Log.d("==============", response.toString());
							try {
								// status is compared as the string "1"; if status or message is
								// missing, getString throws JSONException, which is only printed.
								if (response.getString("status").equals("1")) {
									Toast.makeText(context, response.getString("message"), 2).show();
									dialog.dismiss();
								}else{
									Toast.makeText(context, response.getString("message"), 2).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The superclass handler is called in every case, after the handling
						// above.
						super.onSuccess(statusCode,response);
					}
				});
			}
		});
		// A window feature must be requested before content is set, so this call has to stay ahead
		// of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}
}
