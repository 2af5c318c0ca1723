/*
 * Signs a user in with WeChat or Weibo and stores the server's profile. For Weibo, SsoHandler
 * authorises, AuthListener checks the token, and requestAuthData fetches the Weibo user info,
 * which reaches the handler as message 20. For WeChat, login sends an auth request, and the code
 * comes back as a broadcast that the receiver passes to WeCharLoginService, whose result reaches
 * the handler as message 100. Both paths call LoginService with the avatar, nickname and user id,
 * and its reply (message 200) is saved to MySharePreference before the screen closes.
 */
package com.hj.daily;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hj.daily.bean.SinaUserInfo;
import com.hj.daily.bean.UserInfo;
import com.hj.daily.bean.WeChatUserInfo;
import com.hj.daily.httpInterface.HttpRequestTask;
import com.hj.daily.httpInterface.LoginService;
import com.hj.daily.httpInterface.WeCharLoginService;
import com.hj.daily.tools.MySharePreference;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * This activity itself, used as the context for services, the receiver and toasts.
	 */
	private Context mContext;
	// 第三方登录
	private ImageView imageView2, imageView3, back;

	// 新浪微博
	/** 显示认证后的信息，如 AccessToken */
	private Oauth2AccessToken mAccessToken;

	/**
	 * Used twice: in AuthInfo for authorisation and as the source parameter of the user-info
	 * request.
	 */
	private String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private String REDIRECT_URL = "http://app-api.example";
	/**
	 * Comma-joined Weibo permission list passed to AuthInfo.
	 */
	private String SCOPE =
			"email," + "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";
	/** 微博 Web 授权接口，提供登录等功能 */
	private AuthInfo mAuthInfo;
	/**
	 * Set only when the Weibo icon is tapped, which is why onActivityResult checks it for null.
	 */
	private SsoHandler mHandler;
	private SinaUserInfo sinaUserInfo;

	/**
	 * The base path ends in "?", so getSinaUserInfoUrl appends its parameters directly.
	 */
	private String sina_UserInfoPath = "https://api.weibo.com/2/users/show.json?";

	// 20: 新浪用户信息, 100: 微信用户信息, 200: 服务器返回的用户信息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 20) {
				if (msg.obj != null) {
					// The raw Weibo reply is turned into a SinaUserInfo, whose avatar, screen name
					// and uid feed the server sync.
					sinaUserInfo = parseSinaUserInfo(msg.obj.toString());
					// 请求服务器; an answer that is not JSON parses to null and signs nobody in.
					if (sinaUserInfo != null) {
						new LoginService(mContext, handler).getInfo("syncuserinfo", "weibo", sinaUserInfo.avatar_large, sinaUserInfo.screen_name, sinaUserInfo.uid);
					}

				}

			} else if (msg.what == 100) {

				if (msg.obj != null) {
					// The cast assumes that messages with what 100 carry a WeChatUserInfo.
					WeChatUserInfo weChatUserInfo = (WeChatUserInfo) msg.obj;
					new LoginService(mContext, handler).getInfo("syncuserinfo", "weixin", weChatUserInfo.getHeadimgurl(), weChatUserInfo.getNickname(), weChatUserInfo.getOpenid());
					System.out.println("昵称==" + weChatUserInfo.getNickname());

				}
			} else if (msg.what == 200) {
				if (msg.obj != null) {
					UserInfo userInfo = (UserInfo) msg.obj;
					// The profile is saved before finish, so it is already stored when the
					// previous screen resumes.
					SaveUserInfo(userInfo);
					finish();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		back = (ImageView) findViewById(R.id.erweima);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		// Registered here and unregistered in onDestroy; the action must match the one that
		// onReceive checks.
		registerReceiver(receiver, new IntentFilter("com.hj.daily.MyMainActivity"));
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
	}

	/**
	 * Checks that WeChat is installed before sending the SendAuth request; the resulting code
	 * arrives later through the broadcast receiver, not here.
	 */
	private void login() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		boolean isInstalled = api.isWXAppInstalled();
		if (!isInstalled) {
			Toast.makeText(mContext, "微信未安装", Toast.LENGTH_SHORT).show();
		} else {
			final SendAuth.Req rep = new SendAuth.Req();
			rep.scope = "snsapi_userinfo";
			rep.state = "";
			api.sendReq(rep);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:
			login();
			break;
		case R.id.imageView3:
			// Any exception while creating the SsoHandler or starting authorisation ends in a
			// toast instead of a crash.
			try {
				// 微博
				mAuthInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
				mHandler = new SsoHandler(this, mAuthInfo);
				mHandler.authorize(new AuthListener());
			} catch (Exception e) {
				Toast.makeText(mContext, "启动客户端失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// With a valid session the user-info request is sent as message 20 and the token is
			// stored; the request runs asynchronously, so the storing does not wait for it.
			if (mAccessToken.isSessionValid()) {
				// 显示 Token
				updateTokenView(false);
				// 保存 Token 到 SharedPreferences
				requestAuthData(getSinaUserInfoUrl(mAccessToken.getUid(), mAccessToken.getToken()), "get", 20);
				MySharePreference.getInstance().storeSinaToken(mAccessToken.getToken());
				Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(mContext, "2", Toast.LENGTH_SHORT).show();
				// On an invalid session the bundle may carry a "code", which is appended to the
				// failure message when it is non-empty.
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onDestroy() {
		// Unregistering matches the registerReceiver call in onCreate; without it the receiver
		// would outlive the activity.
		if (receiver != null)
			mContext.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Example: uid 123 and token abc give sina_UserInfoPath followed by "uid=123&source=" +
	 * APP_KEY + "&access_token=abc".
	 */
	public String getSinaUserInfoUrl(String uid, String access_token) {
		return sina_UserInfoPath + "uid=" + uid + "&source=" + APP_KEY + "&access_token=" + access_token;
	}

	/**
	 * Formats the token's expiry as yyyy/MM/dd HH:mm:ss into the format string, and prefixes the
	 * has-existed text when hasExisted is true.
	 */
	private void updateTokenView(boolean hasExisted) {
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(mAccessToken.getExpiresTime()));
		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
		}
	}

	/**
	 * HttpRequestTask sends the result to handler under the given what code; the Weibo path uses
	 * 20.
	 */
	public void requestAuthData(String url, String method_type, int what) {
		HttpRequestTask task = new HttpRequestTask(mContext, handler, url, what, method_type);
		task.startTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 微博

		if (mHandler != null) {
			// The Weibo SSO result returns through onActivityResult, and forwarding it here is
			// what triggers AuthListener.
			mHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Fills only the fields whose keys are present: a token reply sets token data and uid, an
	 * error reply sets the error fields, and a user-show reply sets the name, avatar and uid. Text
	 * that is not JSON returns null, while a JSON object with none of these keys returns an object
	 * with every field unset.
	 */
	public static SinaUserInfo parseSinaUserInfo(String data) {
		SinaUserInfo sinaUserInfo = new SinaUserInfo();
		try {
			JSONObject dataObject = new JSONObject(data);
			if (dataObject.has("access_token")) {
				sinaUserInfo.access_token = dataObject.getString("access_token");
				sinaUserInfo.expires_in = dataObject.getString("expires_in");
				sinaUserInfo.remind_in = dataObject.getString("remind_in");
				sinaUserInfo.uid = dataObject.getString("uid");
			}

			if (dataObject.has("error")) {
				sinaUserInfo.error = dataObject.getString("error");
				sinaUserInfo.error_code = dataObject.getString("error_code");
			}

			if (dataObject.has("screen_name")) {
				sinaUserInfo.screen_name = dataObject.getString("screen_name");
				sinaUserInfo.avatar_large = dataObject.getString("avatar_large");
				// In the user-show reply the user id is under "id", and it overwrites any uid
				// taken from a token reply.
				sinaUserInfo.uid = dataObject.getString("id");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			sinaUserInfo = null;
		}

		return sinaUserInfo;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The code is used only when the action matches and the code is present and
				// non-empty.
				if (intent.getAction().equals("com.hj.daily.MyMainActivity") && intent.getStringExtra("code") != null && !intent.getStringExtra("code").equals("")) {
					String weixin_code = intent.getStringExtra("code");
					WeCharLoginService charLoginService = new WeCharLoginService(mContext, handler);
					charLoginService.sendLoginInfoPost(mContext, weixin_code);
				}
			}
		}
	};
	/**
	 * Copies ten profile fields from the server's UserInfo into the MySharePreference singleton,
	 * one store call per field.
	 */
	private void SaveUserInfo(UserInfo userInfo) {
		MySharePreference mySharePreference = MySharePreference.getInstance();
		mySharePreference.storeUser_company(userInfo.getUser_company());
		mySharePreference.storeId(userInfo.getId());
		mySharePreference.storeUser_login(userInfo.getUser_login());
		mySharePreference.storeAvatar(userInfo.getAvatar());
		mySharePreference.storeUser_email(userInfo.getUser_email());
		mySharePreference.storeUser_mobile(userInfo.getUser_mobile());
		mySharePreference.storeUser_nicename(userInfo.getUser_nicename());
		mySharePreference.storeUser_position(userInfo.getUser_position());
		mySharePreference.storeUser_relname(userInfo.getUser_relname());
		mySharePreference.storeUser_status(userInfo.getUser_status());
	}

}
