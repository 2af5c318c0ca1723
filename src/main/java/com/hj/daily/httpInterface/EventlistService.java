/*
 * Loads one page of the event list and delivers it to the caller's Handler. The request is built
 * like the news list request: method, a token from MD5.md5(method) and the page number go in the
 * query string, the POST body is empty, and results come back through the overridden callbacks.
 * The reply's data array is parsed with indexbannerlistInfo.getJson, the same item type the banner
 * service uses.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hj.daily.app.MyCount;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.http.BaseRequest;
import com.hj.daily.http.RequestJsonResult;
import com.hj.daily.tools.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动列表
 * 
 */
public class EventlistService extends BaseRequest implements
		RequestJsonResult {

	private Context mContext;
	private Handler mHandler;

	public EventlistService(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;

		setRequestJsonResult(this);
	}

	public void getInfo(String method, int page) {
		String url = "http://news.example/index.php?g=api&m=ribao&a=" + method + "&token="
				+ MD5.md5(method) + "&page=" + page;
		Map<String, String> params = new HashMap<String, String>();
		sendPostRequest(url, params, this);
	}

	@Override
	public void requestFailed(Object code, int requestCode) {

		mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);
	}

	@Override
	public void requestJsonSuccess(Object code, JSONObject result) {
		if (result != null) {
			try {

				String status = result.getString("msg");
				// Any msg other than exactly "success" is treated as failure without reading data.
				if ("success".equals(status)) {

					indexbannerlistInfo articleInfo = new indexbannerlistInfo();
					ArrayList<indexbannerlistInfo> typeInfoList = articleInfo.getJson(result
							.getJSONArray("data"));

					// obj carries the ArrayList of indexbannerlistInfo; what is not set, so it
					// keeps the Message default of 0.
					Message message = new Message();
					message.obj = typeInfoList;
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
