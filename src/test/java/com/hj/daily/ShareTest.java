/*
 * Exercises the app's sharing paths under Robolectric. These are a company page in WebActivity
 * that adds a token to company links only for a user with a stored email, the share dialog's three
 * targets, WXEntryActivity's outgoing shares and incoming auth answers, and WBsinoActivity's
 * authorize-then-post flow against the stub backend. install registers a package so the app sees
 * WeChat or Weibo as present, and next pops the next activity started from the application.
 * Intents taken from one screen are fed to the next through buildActivity, so each test walks the
 * chain step by step.
 */
package com.hj.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hj.daily.tools.MD5;
import com.hj.daily.tools.MySharePreference;
import com.hj.daily.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WebActivity, the share dialog, the Weibo share and WeChat's entry screen. */
public class ShareTest extends StubTest {
	static final String COMPANY = "http://company.example/company/14.html?id=14";

	/**
	 * Adds a bare PackageInfo to the shadow package manager; only the package name is set.
	 */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Pops the next started activity, or gives null when none remains.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Opens a company page titled by the id extra, with company id 14.
	 */
	private static WebActivity companyPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("id", "蠡湖智能").putExtra("url", COMPANY).putExtra("companyid", "14");
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void aCompanyPageGetsTheTokenOnlyForAUserWithAMailbox() {
		WebActivity page = companyPage();
		assertEquals("蠡湖智能", ((TextView) page.findViewById(R.id.text_title1)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.image_fenxiang).getVisibility());
		WebView web = (WebView) page.findViewById(R.id.webView1);
		assertEquals(COMPANY, shadowOf(web).getLastLoadedUrl());
		String link = "http://company.example/company/14.html?id=14&view=contact";
		// The WebViewClient is called directly, as the WebView would call it on a link tap. With
		// no email stored, the link is refused with a toast and the last loaded URL stays the
		// company page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals("亲，没有登陆哦。。", ShadowToast.getTextOfLatestToast());
		assertEquals(COMPANY, shadowOf(web).getLastLoadedUrl());

		MySharePreference.getInstance().storeUser_email("13800000000@mail.example");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link + "#top");
		// With an email stored, the link with #top loads as the link, then top&token= with the MD5
		// of the salt string followed by company id 14, then a trailing #.
		assertEquals(link + "top&token=" + MD5.md5("YOUR_TOKEN_SALT14") + "#", shadowOf(web).getLastLoadedUrl());
		// A link outside the company pages loads unchanged.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/page/other.html");
		assertEquals("http://news.example/page/other.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theShareDialogReachesWeChatAndWeibo() {
		install("com.tencent.mm");
		WebActivity page = companyPage();
		int[] buttons = { R.id.weixinhaoyou, R.id.weixinquan, R.id.sinoweibo };
		for (int i = 0; i < buttons.length; i++) {
			// The dialog closes after each choice, so it is reopened for every button.
			page.findViewById(R.id.image_fenxiang).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			Intent share = next();
			if (i == 2) {
				assertEquals(WBsinoActivity.class.getName(), share.getComponent().getClassName());
				WBsinoActivity weibo = Robolectric.buildActivity(WBsinoActivity.class, share).setup().get();
				// The Weibo screen is prefilled with the page title followed by the URL with
				// ?app=1 appended.
				assertEquals("蠡湖智能" + COMPANY + "?app=1",
						((TextView) weibo.findViewById(R.id.editText1)).getText().toString());
				continue;
			}
			// For the WeChat buttons, NUM is the button index; the scene sent to WeChat equals it,
			// and the page title goes as description.
			assertEquals(String.valueOf(i), share.getStringExtra("NUM"));
			Activity entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
			assertTrue(entry.isFinishing());
			Intent wechat = next();
			assertEquals("com.tencent.mm", wechat.getPackage());
			assertEquals(COMPANY + "?app=1", wechat.getStringExtra("wx_url"));
			assertEquals("蠡湖智能", wechat.getStringExtra("wx_description"));
			assertEquals(i, wechat.getIntExtra("wx_scene", -1));
		}
	}

	@Test
	public void eachNumBuildsItsShareAndWithoutWeChatNothingIsSent() {
		String[][] expected = { { "0", "wx_url" }, { "1", "wx_url" }, { "2", "wx_text" }, { "3", "wx_text" } };
		Intent entry = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("URL", "http://news.example/page/x.html").putExtra("message", "分享内容");
		Robolectric.buildActivity(WXEntryActivity.class, new Intent(entry).putExtra("NUM", "0")).setup();
		// Without WeChat installed, the entry screen shows a toast and starts nothing.
		assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		install("com.tencent.mm");
		for (String[] share : expected) {
			Robolectric.buildActivity(WXEntryActivity.class, new Intent(entry).putExtra("NUM", share[0])).setup();
			Intent wechat = next();
			int num = Integer.parseInt(share[0]);
			// Even NUM values use scene 0 and odd ones scene 1; NUM 0 and 1 share the URL, 2 and 3
			// the message text. For NUM 3 that gives scene 1 and the text 分享内容.
			assertEquals(num % 2, wechat.getIntExtra("wx_scene", -1));
			assertEquals(num < 2 ? "http://news.example/page/x.html" : "分享内容", wechat.getStringExtra(share[1]));
		}
	}

	@Test
	public void anAuthAnswerBroadcastsItsCodeAndACancelSaysSo() {
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wx_command_type", 1).putExtra("wx_err_code", 0).putExtra("wx_auth_code", "code_wx_1");
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent sent = broadcasts.get(broadcasts.size() - 1);
		// A successful auth answer is rebroadcast with the auth code under the MyMainActivity
		// action, and the entry screen finishes.
		assertEquals("com.hj.daily.MyMainActivity", sent.getAction());
		assertEquals("code_wx_1", sent.getStringExtra("code"));

		Robolectric.buildActivity(WXEntryActivity.class, new Intent(answer).putExtra("wx_err_code", -2)).setup();
		// Error code -2 shows the cancel toast.
		assertEquals("取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWeiboShareAuthorizesPostsTheEditedTextAndClosesAndTheSameTextIsRefused() {
		install("com.sina.weibo");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBsinoActivity.class)
				.putExtra("message", "城市日报分享 http://news.example/page/x.html");
		// The same edited text is posted twice. The first post succeeds and closes the screen; the
		// second is refused as a duplicate and the screen stays open.
		for (String toast : new String[] { "发送成功", "发送内容重复" }) {
			WBsinoActivity weibo = Robolectric.buildActivity(WBsinoActivity.class, intent).setup().get();
			((TextView) weibo.findViewById(R.id.editText1)).setText("推荐一读 http://news.example/page/x.html");
			weibo.findViewById(R.id.button1).performClick();
			// Posting first starts authorization in the Weibo app for a result, which the test
			// answers with a uid, token and expiry.
			Intent authorize = shadowOf(weibo).getNextStartedActivityForResult().intent;
			assertEquals("com.sina.weibo", authorize.getPackage());
			Intent result = new Intent().putExtra("uid", "1001").putExtra("access_token", "weibo_token_1")
					.putExtra("expires_in", "3600");
			shadowOf(weibo).receiveResult(authorize, Activity.RESULT_OK, result);
			assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(toast.equals("发送成功"), weibo.isFinishing());
		}
		// Only the first post reached the server's status list.
		assertEquals(1, server.statuses().size());
		assertEquals("推荐一读 http://news.example/page/x.html", server.statuses().get(0).optString("text"));
	}
}
