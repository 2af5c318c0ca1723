/*
 * Sends login details (type, avatar URL, nickname, openid) and hands the returned user record to
 * the caller's Handler. getInfo packs these into the query string and posts it via BaseRequest,
 * which calls back into this object. On msg "success" the data object becomes a UserInfo sent with
 * what=200; any other outcome sends MyCount.REQUEST_FAILED.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hj.daily.app.MyCount;
import com.hj.daily.bean.UserInfo;
import com.hj.daily.http.BaseRequest;
import com.hj.daily.http.RequestJsonResult;
import com.hj.daily.tools.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginService extends BaseRequest implements
		RequestJsonResult {
	private Context mContext;
	private Handler mHandler;


	public LoginService(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		setRequestJsonResult(this);
	}

	public void getInfo(String ac,String type,String avatarurl,String nickname,String openid) {
		String params = null;
		try {
			// avatarurl and nickname are URL-encoded as UTF-8 so spaces, slashes, & or non-ASCII
			// text cannot break the query, e.g. a nickname "a b" becomes a+b; type and openid are
			// appended as given, so they must already be query-safe.
			params = "http://api.news.example/index.php?g=api&m=ribao&a=" + ac + "&" + "token=" + MD5.md5(ac)+"&"+"type="+type+"&"+"avatarurl="+URLEncoder.encode(avatarurl,"UTF-8")+"&"+"nickname="+ URLEncoder.encode(nickname,"UTF-8" )+"&"+"openid="+openid;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("fasong=="+params);
		Map<String, String> postValueMap = new HashMap();

		sendPostRequest(params, postValueMap, this);

	}

	@Override
	public void requestFailed(Object id, int code) {
		mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);

	}

	@Override
	public void requestJsonSuccess(Object id, JSONObject jsonObject) {
		System.out.println("fanhui=="+jsonObject);
		if (jsonObject != null) {

			try {
				String msg = jsonObject.getString("msg");

				if ("success".equals(msg)) {

					UserInfo info = new UserInfo();
					UserInfo list = info.getJson(jsonObject.getJSONObject("data"));

					Message msgs=new Message();
					msgs.obj=list;
					msgs.what=200;
					mHandler.sendMessage(msgs);

				} else {

					mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);
			}
		} else {

			mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);

		}

	}
}
