// Stand-in for the Weibo SDK's sign-in, a service that cannot be had here. With the Weibo client
// (package com.sina.weibo) on the device, authorize() starts it for a result; the client's answer,
// handed to authorizeCallBack, completes the sign-in with its extras, or cancels it. Without the
// client it reports that the client is not installed.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final int REQUEST_CODE = 0x5742;
	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		try {
			activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Without the client this stub only reports an exception, while the Weibo SDK's
			// authorize falls back to signing in through a web page.
			listener.onWeiboException(new WeiboException("Weibo client is not installed"));
			return;
		}
		Intent intent = new Intent("com.sina.weibo.action.AUTHORIZE").setPackage(WEIBO_PACKAGE)
				.putExtra("appKey", authInfo.getAppKey())
				.putExtra("redirectUri", authInfo.getRedirectUrl())
				.putExtra("scope", authInfo.getScope());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(data == null ? null : data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		}
	}
}
