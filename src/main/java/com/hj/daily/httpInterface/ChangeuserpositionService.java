/*
 * Updates a user's job position through the member API and reports the stored value to the
 * caller's Handler with what = 7. Construction registers this object for results before getInfo is
 * called. getInfo encodes username and position into the query URL and posts with an empty body.
 * requestJsonSuccess parses the reply, and every branch other than a "success" msg with a
 * data.user_position string ends in MyCount.REQUEST_FAILED.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hj.daily.app.MyCount;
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
 * 修改职位
 * 
 */
public class ChangeuserpositionService extends BaseRequest implements
		RequestJsonResult {

	private Context mContext;
	private Handler mHandler;

	public ChangeuserpositionService(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;

		setRequestJsonResult(this);
	}

	public void getInfo(String method, String username, String position) {
		String url = null;
		try {
			// position is URL-encoded as UTF-8, so "Dev / QA" is sent as "Dev+%2F+QA".
			url = "http://member.example/index.php?g=api&m=ribao&a=" + method + "&token="
					+ MD5.md5(method, username) + "&username=" + URLEncoder.encode(username, "UTF-8")
					+ "&position=" + URLEncoder.encode(position,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		sendPostRequest(url, params, this);
	}

	@Override
	public void requestFailed(Object code, int requestCode) {

		mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);
	}

	@Override
	public void requestJsonSuccess(Object code, JSONObject result) {
		// A null result is handled apart from parse errors but ends in the same REQUEST_FAILED
		// message.
		if (result != null) {
			try {

				String status = result.getString("msg");
				if ("success".equals(status)) {

					Message message = new Message();
					message.obj = result.getJSONObject("data").getString(
							"user_position");
					// what = 7 marks the position result for the handler.
					message.what = 7;

					mHandler.sendMessage(message);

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
