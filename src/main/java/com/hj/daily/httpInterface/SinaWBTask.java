/*
 * Runs the Weibo post off the calling thread and reports back through the caller's Handler.
 * startTask starts a new Thread on this Runnable, and run posts through SinaWBService. The result
 * code, or null, arrives as msg.obj with what=100.
 */
package com.hj.daily.httpInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SinaWBTask implements Runnable {

	private String result;
	private Context context;
	private Handler handler;
	private String message;

	public SinaWBTask(Context context, Handler handler,String message) {
		super();
		this.context = context;
		this.handler = handler;
		this.message=message;
	}

	public void startTask() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		Looper.prepare();
		postStatus();
	}

	/**
	 * 发布微博并把结果发给handler
	 */
	private void postStatus() {
		SinaWBService service = new SinaWBService();
		result = service.postGetResult(message);
		Message msg = new Message();
		msg.what=100;
		msg.obj = result;
		handler.sendMessage(msg);

	}

}
