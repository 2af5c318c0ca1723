/*
 * Requests a phone verification code and reports the outcome to the caller's Handler. getInfo puts
 * mobile and code into the query string and posts via BaseRequest. On msg "success" the Handler
 * gets an empty message with what=300, otherwise MyCount.REQUEST_FAILED.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.hj.daily.app.MyCount;
import com.hj.daily.http.BaseRequest;
import com.hj.daily.http.RequestJsonResult;
import com.hj.daily.tools.MD5;
import com.hj.daily.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送手机验证码
 */
public class SendsmslService extends BaseRequest implements
		RequestJsonResult {
	private Context mContext;
	private Handler mHandler;

	public SendsmslService(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		setRequestJsonResult(this);
	}


	public void getInfo(String ac,String code,String mobile) {
		String params = "http://api.news.example/index.php?g=api&m=ribao&a=" + ac + "&" + "token=" + MD5.md5(ac)+"&mobile="+mobile+"&code="+code;

		System.out.println("短信验证码发送===="+ac);
		Map<String, String> postValueMap = new HashMap();

		sendPostRequest(params, postValueMap, this);

	}

	@Override
	public void requestFailed(Object id, int code) {
		mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);

	}

	@Override
	public void requestJsonSuccess(Object id, JSONObject jsonObject) {
		System.out.println("发送验证码返回============="+jsonObject);
		if (jsonObject != null) {

			try {
				String msg = jsonObject.getString("msg");

				if ("success".equals(msg)) {

					mHandler.sendEmptyMessage(300);
				} else {

					// On a non-success reply the server's msg text is shown as a Toast using the
					// application context, so no Activity is needed, and failure is then
					// signalled; a Toast must be created on a thread with a Looper, so this
					// callback has to run on one.
					Toast.makeText(MyApplication.getContextObject(),msg,Toast.LENGTH_SHORT).show();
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
