// Stand-in for the ShareSDK framework (not served by any registry): sharing is handed to
// Android's own share sheet by OnekeyShare, so there is nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
