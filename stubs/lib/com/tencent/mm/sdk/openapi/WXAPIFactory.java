// Stand-in for the WeChat SDK, a sign-in and share service that cannot be had here. WeChat is
// "installed" only when the package com.tencent.mm is on the device; requests then go to it as an
// Intent, and its answers come back to the app as an Intent with these extras:
// wx_command_type (a ConstantsAPI command), wx_err_code (a BaseResp.ErrCode) and, for a sign-in,
// wx_auth_code. An intent with wx_command_type and no wx_err_code is a request from WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String EXTRA_COMMAND_TYPE = "wx_command_type";
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_AUTH_CODE = "wx_auth_code";

	/**
	 * checkSignature is ignored here; in the WeChat SDK, true makes the handle verify the
	 * installed WeChat's signature before use.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// This always gives true and registers nothing, even with no WeChat on the device;
				// the WeChat SDK's registerApp gives false when it cannot find a valid WeChat.
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				Intent intent = new Intent("com.tencent.mm.action.SEND_REQ").setPackage(WECHAT_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("wx_app_id", appId)
						.putExtra(EXTRA_COMMAND_TYPE, req.getType())
						.putExtra("wx_transaction", req.transaction);
				if (req instanceof SendAuth.Req) {
					intent.putExtra("wx_scope", ((SendAuth.Req) req).scope)
							.putExtra("wx_state", ((SendAuth.Req) req).state);
				} else if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req send = (SendMessageToWX.Req) req;
					intent.putExtra("wx_scene", send.scene)
							.putExtra("wx_title", send.message.title)
							.putExtra("wx_description", send.message.description);
					if (send.message.mediaObject instanceof WXWebpageObject) {
						intent.putExtra("wx_url", ((WXWebpageObject) send.message.mediaObject).webpageUrl);
					} else if (send.message.mediaObject instanceof WXTextObject) {
						intent.putExtra("wx_text", ((WXTextObject) send.message.mediaObject).text);
					}
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					handler.onReq(new BaseReq() {
						@Override
						public int getType() {
							return type;
						}
					});
					return true;
				}
				BaseResp resp;
				if (type == ConstantsAPI.COMMAND_SENDAUTH) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
					resp = auth;
				} else {
					resp = new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
