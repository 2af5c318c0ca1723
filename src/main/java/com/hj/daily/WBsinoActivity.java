/*
 * Lets the user post the text passed in the "message" extra to Weibo. Pressing the share button
 * starts SSO authorization through SsoHandler, and the result returns through onActivityResult
 * into AuthListener. On a valid token, AuthListener stores the token and requests the user profile
 * through HttpRequestTask with request code 20. The handler reacts to that reply by starting
 * SinaWBTask with the current edit text. SinaWBTask replies on the same handler with what 100 and
 * a result code, which decides the toast and whether the stored token is cleared.
 */
package com.hj.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.hj.daily.bean.SinaUserInfo;
import com.hj.daily.httpInterface.HttpRequestTask;
import com.hj.daily.httpInterface.SinaWBTask;
import com.hj.daily.tools.MySharePreference;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WBsinoActivity extends Activity implements View.OnClickListener {
	private EditText textView;
	private Context mContext;
	private ImageView imageView;
	private ImageButton close;
	private File file;
	private Bitmap bitmap;

	/**
	 * Result codes that handleMessage compares against the text SinaWBTask posts with what 100;
	 * the last three also clear the stored token.
	 */
	private int CONTEXT_TOO_FAST = 20016;// 发送内容过快
	private int REPEAT_CONTENT = 20017;// 发送内容重复
	private int AUTH_FAIL = 20301;// 认证失效
	private int TOKEN_EXPIRED = 21315;// token过期
	private int EXPIRED_TOKEN = 21317;// 过期的token

	private boolean isShow = false;
	// APP_KEY换上你自己申请的
	private String APP_KEY = "YOUR_SINA_APP_KEY";
	// REDIRECT_URL换上你自己定义的
	private String REDIRECT_URL = "http://api.example";
	/**
	 * Comma-separated scope list handed to AuthInfo in onCreate together with APP_KEY and
	 * REDIRECT_URL.
	 */
	private String SCOPE = // 应用申请的高级权限
			"email," + "direct_messages_read," + "direct_messages_write,"
					+ "friendships_groups_read," + "friendships_groups_write,"
					+ "statuses_to_me_read," + "follow_app_official_microblog,"
					+ "invitation_write";

	// 授权认证类

	private SsoHandler mHandler;
	/**
	 * Set only in AuthListener.onComplete; updateTokenView and the profile request read it, so
	 * neither may run before authorization completes.
	 */
	private Oauth2AccessToken mAccessToken;
	private String cString;

	/**
	 * Base of the profile URL; it ends in '?' so getSinaUserInfoUrl can append parameters
	 * directly.
	 */
	private String sina_UserInfoPath = "https://api.weibo.com/2/users/show.json?";
	private SinaUserInfo sinaUserInfo;

	private int screenW;
	private AuthInfo mAuthInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wbsino);

		mContext = this;
		initView();

		// Built after initView; onClick and onActivityResult both use mHandler, and
		// onActivityResult guards against it being null.
		mAuthInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
		mHandler = new SsoHandler(this, mAuthInfo);
		
	}

	public void initView() {
		Button share = (Button) findViewById(R.id.button1);

		textView = (EditText) findViewById(R.id.editText1);
		imageView = (ImageView) findViewById(R.id.imageView1);
		close = (ImageButton) findViewById(R.id.close);
		textView.setText(WBsinoActivity.this.getIntent().getStringExtra(
				"message"));

		share.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:

			try {
				// The authorization result comes back through onActivityResult, which must forward
				// it to mHandler before AuthListener is called; any exception thrown here only
				// shows a toast.
				mHandler.authorize(new AuthListener());

			} catch (Exception e) {
				Toast.makeText(mContext, "启动客户端失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.close:

			finish();
			break;
		}

	}

	/**
	 * Joins uid, APP_KEY as source and the token onto sina_UserInfoPath without encoding; for uid
	 * 123 and token abc the query reads uid=123&source=...&access_token=abc.
	 */
	public String getSinaUserInfoUrl(String uid, String access_token) {

		String url = sina_UserInfoPath + "uid=" + uid + "&source=" + APP_KEY

		+ "&access_token=" + access_token;

		return url;

	}

	class AuthListener implements // 授权认证监听器，在回调中获取uid，token
			WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {

			// parseAccessToken reads uid, token and expiry from the callback bundle;
			// isSessionValid picks the success or failure branch.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {

				updateTokenView(false);

				// Request code 20 routes the reply to the first branch of handleMessage, which
				// then starts the post itself.
				requestAuthData(getSinaUserInfoUrl(mAccessToken.getUid(),
						mAccessToken.getToken()), "get", 20);
				//将accessToken存储至本地
        MySharePreference.getInstance().storeSinaToken(mAccessToken.getToken());
				Toast.makeText(WBsinoActivity.this,
						R.string.weibosdk_demo_toast_auth_success,
						Toast.LENGTH_SHORT).show();

			} else {

				Toast.makeText(mContext, "2", Toast.LENGTH_SHORT).show();
				// 以下几种情况，您会收到 Code：

				// 1. 当您未在平台上注册的应用程序的包名与签名时；

				// 2. 当您注册的应用程序包名与签名不正确时；

				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。

				String code = values.getString("code");

				// On failure the bundle may carry a code; it is appended to the message only when
				// non-empty.
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);

				if (!TextUtils.isEmpty(code)) {

					message = message + "\nObtained the code: " + code;

				}

				Toast.makeText(WBsinoActivity.this, message, Toast.LENGTH_SHORT)
						.show();

			}

		}

		@Override
		public void onCancel() {

			Toast.makeText(WBsinoActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(WBsinoActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reply channel shared by HttpRequestTask and SinaWBTask; it is created on the main thread
	 * with the default constructor, so its callbacks can show toasts and call finish.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

		
			// what 20 is the profile reply; any non-null obj is enough to go on and its content is
			// not read. The text is taken from the edit box at this moment, so edits made during
			// authorization are posted.
			if (msg.what == 20) {

				if (msg.obj != null) {
					SinaWBTask sinaWBTask = new SinaWBTask(
							WBsinoActivity.this, handler, textView.getText().toString());
					sinaWBTask.startTask();

				}

			} else if (msg.what == 100) {
				// what 100 is the send reply: a null obj means a network problem; otherwise obj is
				// the result code as text. "0" finishes the activity, the listed codes get their
				// own toasts, and anything else gets the generic failure toast.
				if (msg.obj != null) {
					if (msg.obj.equals("0")) {
						finish();
						Toast.makeText(WBsinoActivity.this, "发送成功",
								Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(msg.obj.toString()) == CONTEXT_TOO_FAST) {
						Toast.makeText(WBsinoActivity.this, "发送过于频繁",
								Toast.LENGTH_SHORT).show();

					} else if (Integer.parseInt(msg.obj.toString()) == REPEAT_CONTENT) {
						Toast.makeText(WBsinoActivity.this, "发送内容重复",
								Toast.LENGTH_SHORT).show();

					} else if (Integer.parseInt(msg.obj.toString()) == AUTH_FAIL) {
						// Auth failure and both token-expiry codes remove the token saved in
						// onComplete.
						MySharePreference.getInstance()
								.clearSinaToken();
						Toast.makeText(WBsinoActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(msg.obj.toString()) == TOKEN_EXPIRED) {
						MySharePreference.getInstance()
								.clearSinaToken();
						Toast.makeText(WBsinoActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(msg.obj.toString()) == EXPIRED_TOKEN) {
						MySharePreference.getInstance()
								.clearSinaToken();
						Toast.makeText(WBsinoActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WBsinoActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(WBsinoActivity.this, "网络不正常",
							Toast.LENGTH_SHORT).show();

				}

			}

		}

	};

	private void updateTokenView(boolean hasExisted) {

		// Formats the token's expiry time as local date and time, then fills it and the token into
		// the format string; with hasExisted the existing-token notice is prefixed.
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new Date(mAccessToken.getExpiresTime()));

		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);

		String message = String.format(format, mAccessToken.getToken(), date);

		if (hasExisted) {

			message = getString(R.string.weibosdk_demo_token_has_existed)

			+ "\n" + message;

		}

	}

	/**
	 * Starts an HttpRequestTask that replies on handler with requestcode as its message code;
	 * method is passed through as given, e.g. "get".
	 */
	public void requestAuthData(String url, String method, int requestcode) {

		HttpRequestTask requestTask = new HttpRequestTask(mContext, handler,
				url, requestcode, method);

		requestTask.startTask();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// SSO results reach AuthListener only through this forward; without it the authorization
		// started in onClick never completes.
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调

		// 重要：发起 SSO 登陆的Activity 必须重写onActivityResult

		if (mHandler != null)

		{

			mHandler.authorizeCallBack(requestCode, resultCode, data);

		}

	}

	

}
