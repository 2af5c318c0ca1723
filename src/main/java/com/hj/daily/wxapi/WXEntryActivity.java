/*
 * Shares a link or text to WeChat and passes WeChat's replies back into the app. onCreate reads
 * the URL, NUM and message extras, creates and registers the api handle, and calls one of four
 * send methods chosen by NUM; each send method builds a WXMediaMessage, calls sendReq and finishes
 * the activity. Replies reach onResp through handleIntent, and onResp either broadcasts a login
 * code or shows a toast before finishing.
 */
package com.hj.daily.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hj.daily.R;
import com.hj.daily.utils.MyApplication;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created and registered in onCreate; onNewIntent and every send method call through it, so
	 * they rely on that setup having run.
	 */
	private IWXAPI api;
	private String APP_ID = "YOUR_WECHAT_APP_ID";
	private Context context;

	private String num;
	private String message;

	private String codeString = "https://api.weixin.qq.com/sns/oauth2/access_token?&grant_type=authorization_code";

	private String urlss;

	private String urls = "http://203.0.113.10:8012/record.aspx?rid=CD02188642F64B95B9E2C1AC596D74FF1411542505";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		urlss = getIntent().getStringExtra("URL");
		num = getIntent().getStringExtra("NUM");
		context = this;
		message = getIntent().getStringExtra("message");
		// number starts at 1 on each new instance, so a freshly created activity takes this setup
		// branch.
		if (number != 2) {
			if (number == 1) {
				// 微信初始化分享的回调
				api = WXAPIFactory.createWXAPI(this, APP_ID, false);
				api.registerApp(APP_ID);
				// A missing WeChat install only shows a toast; the chosen send still runs.
				boolean isInstalled = api.isWXAppInstalled();
				if (isInstalled == false) {
					Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();
				}

				// Without NUM nothing is sent and the activity closes. For example, NUM "1" posts
				// the URL link to the timeline, using message as its title and description.
				if (num != null) {
					if (Integer.parseInt(num) == 0) {
						updateWXStatus("123", "123", urlss, message);
					} else if (Integer.parseInt(num) == 1) {
						updateWXStatus2("123", "123", urlss, message);
					} else if (Integer.parseInt(num) == 2) {
						updateWXStatus(message, message);

					} else if (Integer.parseInt(num) == 3) {
						updateWXStatus2(message, message);
					}
				} else {
					finish();
				}
			}
		}
		// Passes a WeChat callback carried by the starting intent to onReq or onResp.
		api.handleIntent(getIntent(), this);

	}

	/**
	 * 分享链接给朋友
	 * 
	 * @param res
	 * @param urls
	 */
	public void updateWXStatus(String res, String text, String urls, String mess) {
		// Shares the link into a single chat (WXSceneSession); the activity finishes right after
		// sendReq without waiting for WeChat's reply.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = urls;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = mess;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		WXEntryActivity.this.finish();
	}

	/**
	 * 分享链接到朋友圈
	 * 
	 * @param pageHead
	 * @param pagerDesc
	 * @param pageUrl
	 */
	public void updateWXStatus2(String pageHead, String pagerDesc, String pageUrl, String mess) {
		// 初始化WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = pageUrl;

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mess;
		msg.description = mess;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		WXEntryActivity.this.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it, then lets the SDK read the
		// callback it carries.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 传给朋友内容
	 * 
	 * @param res
	 * @param text
	 */
	public void updateWXStatus(String res, String text) {
		// 初始化一个 WXTextObject 对象
		WXTextObject textObj = new WXTextObject();
		// For a text message, res becomes the body and text the description.
		textObj.text = res;

		// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		api.sendReq(req);
		WXEntryActivity.this.finish();
	}

	/**
	 * 传给朋友圈内容
	 * 
	 * @param res
	 * @param text
	 */
	public void updateWXStatus2(String res, String text) {
		// 初始化一个 WXTextObject 对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = res;

		// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// Sends the same text message as updateWXStatus(String, String), but posts it to the
		// timeline.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送数据到微信
		api.sendReq(req);
		WXEntryActivity.this.finish();

	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond count to the type, so "text" at 1234 ms gives
		// "text1234"; a null type yields the bare count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Checked in onCreate; onResp sets it to 2 after a cancelled login or a successful or
	 * cancelled share.
	 */
	int number = 1;

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		Intent intent = null;
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:


			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:

				// On a successful login, the auth code is broadcast with this app's package set,
				// so only receivers for that action inside this app get it.
				String code = ((SendAuth.Resp) resp).code;
				intent = new Intent("com.hj.daily.MyMainActivity");
				intent.setPackage(getPackageName());
				intent.putExtra("code", code);
				MyApplication.getContextObject().sendBroadcast(intent);
				finish();
				return;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "失败";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				finish();
				return;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "取消";
				number = 2;
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				finish();
				finish();
				return;
			default:
				result = "出现异常";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		// Every login case returns above, so control never falls through into this share case.
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "发送成功";
				number = 2;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "取消";
				number = 2;
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "失败";
				break;
			default:
				result = "出现异常";
				break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		case ConstantsAPI.COMMAND_PAY_BY_WX:
			// Payment responses and unknown responses only show the raw error code.
			Toast.makeText(this, "" + resp.errCode, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "" + resp.errCode, Toast.LENGTH_SHORT).show();
			break;
		}
		// Closes the activity for share, payment and other responses after the toast.
		finish();

	}
}
