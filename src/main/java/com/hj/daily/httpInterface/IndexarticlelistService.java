/*
 * Requests the article list for the action code ac and hands the parsed list to the caller's
 * Handler. The constructor registers this object as its own JSON callback. getInfo builds the URL
 * and posts it through BaseRequest, which then calls requestJsonSuccess or requestFailed. Each
 * path sends one message to mHandler: what=2 with an ArrayList of IndexarticlelistInfo on success,
 * or MyCount.REQUEST_FAILED otherwise.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hj.daily.app.MyCount;
import com.hj.daily.bean.IndexarticlelistInfo;
import com.hj.daily.http.BaseRequest;
import com.hj.daily.http.RequestJsonResult;
import com.hj.daily.tools.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表
 */
public class IndexarticlelistService extends BaseRequest implements
		RequestJsonResult {
	private Context mContext;
	private Handler mHandler;

	public IndexarticlelistService(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		setRequestJsonResult(this);
	}

	public void getInfo(String ac) {
		// All request data rides in the query string, so the posted form map stays empty; token is
		// the MD5 of ac itself, so ac="x" yields ...&a=x&token=MD5.md5("x").
		String params = "http://api.news.example/index.php?g=api&m=ribao&a=" + ac + "&" + "token=" + MD5.md5(ac);
		Map<String, String> postValueMap = new HashMap();

		sendPostRequest(params, postValueMap, this);

	}

	@Override
	public void requestFailed(Object id, int code) {
		mHandler.sendEmptyMessage(MyCount.REQUEST_FAILED);

	}

	@Override
	public void requestJsonSuccess(Object id, JSONObject jsonObject) {
		System.out.println("jsonObject=+" + jsonObject);
		if (jsonObject != null) {

			try {
				String msg = jsonObject.getString("msg");

				if ("success".equals(msg)) {


					IndexarticlelistInfo info = new IndexarticlelistInfo();
					ArrayList<IndexarticlelistInfo> list = info.getJson(jsonObject.getJSONArray("data"));
					Message msgs=new Message();
					msgs.obj=list;
					msgs.what=2;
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
