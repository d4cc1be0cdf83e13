/*
 * Sends the typed feedback with the stored user id to the server and shows the server's "message"
 * as a toast. The screen closes only when the reply's "status" is "1", so a rejected submission
 * keeps the text for another try.
 */
package com.example.luofriend.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.luofriend.constant.Constant;
import com.teldetor.luoyh.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈，提交到服务器，显示服务器返回的信息
 */
public class FeedBack extends Activity implements View.OnClickListener {
	private EditText feedback_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedback_message = (EditText) findViewById(R.id.feedback_message);
		findViewById(R.id.feedback_back).setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		case R.id.feedback_submit:
			// Each tap starts a new request, so repeated taps send the feedback repeatedly.
			postdata();
			break;
		}
	}

	private void postdata() {
		RequestParams params = new RequestParams();
		// Without a stored user the id is sent as an empty string.
		params.put("userid", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userid", ""));
		// The trimmed content is sent even when empty; no length check happens here.
		params.put("content", feedback_message.getText().toString().trim());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Constant.URL_MINE_FEEDBACK, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				if (statusCode == 200) {
					try {
						// The message is shown before the status is checked, so both accepted and
						// rejected replies are reported. A reply missing either field stops at the
						// JSONException.
						Toast.makeText(FeedBack.this, response.getString("message"), Toast.LENGTH_SHORT).show();
						if (response.getString("status").equals("1")) {
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, response);
			}
		});
	}
}
