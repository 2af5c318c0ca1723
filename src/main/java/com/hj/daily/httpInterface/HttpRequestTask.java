/*
 * Runs one HTTP request on a new thread and posts the raw response text to a Handler. The
 * constructor fixes the URL, a request code and a method name. startTask spawns the thread, whose
 * run prepares a Looper and calls sendRequest. The reply always arrives as a Message whose what is
 * the request code and whose obj is the response string, or null.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequestTask implements Runnable{
	/**
	 * 发送给后台的参数
	 */
	private List<NameValuePair> params;
	/**
	 * 后台url
	 */
	private String url;
	/**
	 * 表示request的值
	 */
	private int which;
	/**
	 * 表示请求的方法，目前只处理get
	 */
	private String method;
	/**
	 * 消息处理器
	 */
	private Handler handler;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 设置请求参数
	 * @param url	url
	 * @param params 请求参数
	 */
	public void setParams(String url, List<NameValuePair> params) {
		this.url = url;
		this.params = params;
	}
	/**
	 * 构造方法此处which和method必传
	 * @param context
	 * @param handler
	 * @param url
	 */
	public HttpRequestTask(Context context, Handler handler,String url,int which,String method) {
		this.url = url;
		this.params = null;
		this.mContext = context;
		this.handler = handler;
		this.which = which;
		this.method = method;
	}
	public void startTask() {
		new Thread(this).start();
	}
	@Override
	public void run() {
		Looper.prepare();
		sendRequest();
	}
	private void sendRequest() {
		String result = null;
		//启动请求任务  
		if(method!=null&&method.equals("get")){
			result = HttpUtil.queryStringForGet(url);
		}
		//消息处理，将更新UI的数据po到Message
		Message msg = Message.obtain();
        msg.what=which;
        msg.obj=result;
        // sendMessage from this worker thread queues the message on the handler's own looper
        // thread, so the receiver can update views there.
        handler.sendMessage(msg);
	}
}
