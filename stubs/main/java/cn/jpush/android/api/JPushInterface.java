// Stand-in for the JPush push service (not served by any registry): no messages arrive; it
// only keeps whether push is stopped or resumed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean stopped = false;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
