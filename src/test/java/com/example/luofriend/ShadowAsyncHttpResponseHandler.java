package com.example.luofriend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: android-async-http 1.4.4 posts each result to the main looper through a handler that
 * holds the response handler only weakly, so a garbage collection in between drops the callback.
 * Here the result still goes to the main looper, holding the response handler until it is handled.
 */
@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
public class ShadowAsyncHttpResponseHandler {
	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	protected void sendMessage(final Message msg) {
		new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(AsyncHttpResponseHandler.class, real,
				"handleMessage", ClassParameter.from(Message.class, msg)));
	}
}
