/*
 * Trades a WeChat authorization code for an access token and openid, then fetches that user's
 * profile, all on a new thread, and reports back through the handler. Both requests go through
 * HttpUtil in order, since the second needs the first's access_token and openid. Success sends
 * what 100 with a WeChatUserInfo. Any exception, whether from the network, parsing or a missing
 * key, sends MyCount.REQUEST_FAILED.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hj.daily.app.MyCount;
import com.hj.daily.bean.WeChatUserInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 微信登录: 用微信给的 code 换 access_token 和 openid, 再取用户信息
 */
public class WeCharLoginService {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?&grant_type=authorization_code";
	private static final String USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo?";
	private Context mContext;
	private Handler mHandler;

	public WeCharLoginService(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	public void sendLoginInfoPost(Context context, final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject token = new JSONObject(HttpUtil.queryStringForGet(TOKEN_URL + "&appid=" + APP_ID
							+ "&secret=" + APP_SECRET + "&code=" + URLEncoder.encode(code, "UTF-8")));
					JSONObject user = new JSONObject(HttpUtil.queryStringForGet(USERINFO_URL + "access_token="
							+ token.getString("access_token") + "&openid=" + token.getString("openid")));
					WeChatUserInfo info = new WeChatUserInfo();
					info.setOpenid(user.getString("openid"));
					info.setNickname(user.getString("nickname"));
					info.setHeadimgurl(user.getString("headimgurl"));
					Message msg = Message.obtain();
					msg.what = 100;
					msg.obj = info;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);
				}
			}
		}).start();
	}
}
