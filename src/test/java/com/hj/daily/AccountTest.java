/*
 * Drives login, profile editing and mobile binding through Robolectric against the server
 * inherited from StubTest, checking toasts, started intents and what MySharePreference stores.
 * Social logins are simulated in three steps: ShareTest.install marks a client package installed,
 * ShareTest.next reads the request the app sends out, and the test then feeds back the answer that
 * client would return. The tests that need a login store it before building the screen that reads
 * it.
 */
package com.hj.daily;

import static com.hj.daily.ShareTest.install;
import static com.hj.daily.ShareTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.hj.daily.tools.MySharePreference;
import com.hj.daily.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login, the profile and binding a mobile. */
public class AccountTest extends StubTest {
	/**
	 * Shorthand for the preference singleton that the assertions read.
	 */
	private static MySharePreference prefs() {
		return MySharePreference.getInstance();
	}

	@Test
	public void withoutTheAppsLoginSaysTheyAreMissing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No client package is installed here, so each social button only toasts instead of
		// starting an authorization.
		login.findViewById(R.id.imageView2).performClick();
		assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.imageView3).performClick();
		assertEquals("Auth exception : Weibo client is not installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginThroughWeChatStoresTheUserAndCloses() {
		// Marking the package installed makes the button send an authorization request, whose
		// scope extra is read back through next().
		install("com.tencent.mm");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.imageView2).performClick();
		assertEquals("snsapi_userinfo", next().getStringExtra("wx_scope"));
		// Builds the reply the client would deliver to WXEntryActivity, with error code 0 and an
		// auth code; launching that activity hands the code back so login can finish.
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wx_command_type", 1).putExtra("wx_err_code", 0).putExtra("wx_auth_code", "code_wx_1");
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		// Login finishes asynchronously, so the test waits until the login screen closes before
		// reading the stored user.
		waitFor(login::isFinishing);
		assertEquals("weixin_wx_openid_1", prefs().getUser_login());
		assertEquals("微信用户乙", prefs().getUser_nicename());
		assertEquals("http://img.example/avatar_wx1.jpg", prefs().getAvatar());
	}

	@Test
	public void loginThroughWeiboStoresTheUserAndCloses() throws Exception {
		install("com.sina.weibo");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A user-info answer that is not JSON signs nobody in.
		Field handler = LoginActivity.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(login)).obtainMessage(20, "<html>").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.isFinishing());
		login.findViewById(R.id.imageView3).performClick();
		// The button starts an activity for result; its intent is returned with RESULT_OK plus
		// uid, token and expiry extras, as the authorization screen would send them.
		Intent authorize = shadowOf(login).getNextStartedActivityForResult().intent;
		Intent result = new Intent().putExtra("uid", "1001").putExtra("access_token", "weibo_token_2")
				.putExtra("expires_in", "3600");
		shadowOf(login).receiveResult(authorize, Activity.RESULT_OK, result);
		waitFor(login::isFinishing);
		// The stored login is the uid with a weibo_ prefix: uid 1001 gives weibo_1001.
		assertEquals("weibo_1001", prefs().getUser_login());
		assertEquals("微博用户甲", prefs().getUser_nicename());
		assertEquals("weibo_token_2", prefs().getSinaToken());
	}

	@Test
	public void editingAFieldShowsAndStoresTheNewValue() {
		// Both values are stored before setup, because the nickname must already be on textView1
		// right after setup.
		prefs().storeUser_login("weixin_example_user");
		prefs().storeUser_nicename("示例用户");
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = controller.get();
		TextView nickname = (TextView) info.findViewById(R.id.textView1);
		assertEquals("示例用户", nickname.getText().toString());
		info.findViewById(R.id.relativeLayout1).performClick();
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
		// Type 3 opens the nickname editor, whose title is checked next.
		assertEquals("3", edit.getStringExtra("type"));

		ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, edit).setup().get();
		assertEquals("修改昵称", ((TextView) change.findViewById(R.id.textView1)).getText().toString());
		((EditText) change.findViewById(R.id.editText1)).setText("新昵称");
		change.findViewById(R.id.button1).performClick();
		waitFor(change::isFinishing);
		// The editor finishes with result code 3, the same as the type; Robolectric does not route
		// results between separately built activities, so that code and its intent are handed to
		// UserInfoActivity by hand.
		assertEquals(3, shadowOf(change).getResultCode());
		shadowOf(info).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		// The new nickname must reach the label, the preferences and the server's user record.
		assertEquals("新昵称", nickname.getText().toString());
		assertEquals("新昵称", prefs().getUser_nicename());
		assertEquals("新昵称", server.user("weixin_example_user").optString("user_nicename"));
	}

	@Test
	public void bindingAMobileChecksTheNumberAndTheCodeThenOpensTheMailbox() {
		prefs().storeUser_login("weixin_example_user");
		PhotoActivity bind = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		EditText mobile = (EditText) bind.findViewById(R.id.editText1);
		EditText code = (EditText) bind.findViewById(R.id.editText2);
		// The number is validated before any code is sent: empty gives one toast, and the
		// seven-digit 1380000 gives another.
		bind.findViewById(R.id.button2).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		mobile.setText("1380000");
		bind.findViewById(R.id.button2).performClick();
		assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
		mobile.setText("13800000000");
		bind.findViewById(R.id.button2).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The last outbox entry holds the number and the code that was sent to it.
		List<String[]> outbox = server.outbox();
		String[] sms = outbox.get(outbox.size() - 1);
		assertEquals("13800000000", sms[0]);
		// Chooses a code that surely differs from the one sent, so the mismatch toast is tested
		// whatever code the server chose.
		code.setText(sms[1].equals("123456") ? "654321" : "123456");
		bind.findViewById(R.id.queding).performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		code.setText(sms[1]);
		bind.findViewById(R.id.queding).performClick();
		waitFor(bind::isFinishing);
		// A matching code closes the screen and starts Bangding_success, which is then built so it
		// runs.
		assertEquals(Bangding_success.class.getName(), next().getComponent().getClassName());
		Robolectric.buildActivity(Bangding_success.class).setup();

		MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// Once bound, the user's email is derived from the mobile number; when it arrives, the
		// mailbox entry opens the mail page instead of asking to bind.
		waitFor(() -> prefs().getUser_email().equals("13800000000@mail.example"));
		main.findViewById(R.id.lin_e_youjian).performClick();
		assertEquals("http://mail.example/", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		assertTrue(prefs().getUser_mobile().equals("13800000000"));
	}
}
