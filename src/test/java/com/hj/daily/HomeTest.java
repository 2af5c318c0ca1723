/*
 * Checks the home feed of MyMainActivity against the server from StubTest: banners with their
 * indicator dots and titles, article rows opening XiangqingWebview, the hot image, the footer ad,
 * the offline panel, the shortcut buttons, the mailbox entry and the profile popup. openHome
 * builds the activity and waits for the list to fill, and it keeps the activity in main so that
 * started() can read the next intent that activity started. Robolectric hands out each started
 * intent once, so each click is followed by exactly one started() call. The preferences stored
 * during a test change what later clicks do.
 */
package com.hj.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hj.daily.bean.IndexarticlelistInfo;
import com.hj.daily.fragment.Shezhi_activity;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.tools.MySharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class HomeTest extends StubTest {
	private MyMainActivity main;

	private MyMainActivity openHome() {
		main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		XListView list = (XListView) main.findViewById(R.id.list__View1);
		// More than four adapter rows is the sign used here that the feed answer has been bound.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
		return main;
	}

	private Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Maps the nth article among mixed feed rows to its adapter position, counting only
	 * IndexarticlelistInfo items; seen++ compares before incrementing, so if rows 0 and 1 are
	 * other kinds and row 2 is the first article, article 0 returns 2.
	 */
	private static int articleRow(ListAdapter adapter, int article) {
		int seen = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof IndexarticlelistInfo && seen++ == article) {
				return i;
			}
		}
		// Fails the test when there are fewer articles than requested.
		throw new AssertionError("no article " + article);
	}

	@Test
	public void theFeedShowsBannersArticlesHotImagesAndTheFooterAd() {
		openHome();
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		// The banners come in their own answer, which may follow the articles.
		waitFor(() -> dots.getChildCount() > 0);
		// Three dots, one for each banner in the server's answer.
		assertEquals(3, dots.getChildCount());
		TextView title = (TextView) main.findViewById(R.id.text_group);
		// The banner turns by itself after a second and shows its title.
		waitFor(() -> title.getText().length() > 0);
		assertEquals("地铁新线年底通车", title.getText().toString());
		// After the automatic turn the current banner is index 1, so yuan12x marks the current dot
		// and yuan22x the others.
		assertEquals(R.drawable.yuan12x, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.yuan22x, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		XListView list = (XListView) main.findViewById(R.id.list__View1);
		int row = articleRow(list.getAdapter(), 0);
		// Inflates the row straight from the adapter, so its click listener can be fired without
		// laying out the list.
		View view = list.getAdapter().getView(row, null, list);
		assertEquals("市政府召开常务会议", ((TextView) view.findViewById(R.id.textView1)).getText().toString());
		view.findViewById(R.id.item).performClick();
		Intent detail = started();
		assertEquals(XiangqingWebview.class.getName(), detail.getComponent().getClassName());
		XiangqingWebview page = Robolectric.buildActivity(XiangqingWebview.class, detail).setup().get();
		ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1));
		// The detail page loads its URL asynchronously; waiting on the WebView's last loaded URL
		// confirms that the intent's data reached it.
		waitFor(() -> "http://news.example/article/101.html".equals(web.getLastLoadedUrl()));

		ImageView hot = (ImageView) main.findViewById(R.id.img2);
		// An intrinsic width of 40 identifies the downloaded hot image; until it arrives the image
		// opens nothing, as the offline test shows.
		waitFor(() -> hot.getDrawable() != null && hot.getDrawable().getIntrinsicWidth() == 40);
		hot.performClick();
		Intent hotPage = started();
		assertEquals("http://news.example/page/hot2.html", hotPage.getStringExtra("url"));
		// The id extra carries the hot item's title text, not a number.
		assertEquals("热点二：文化惠民周", hotPage.getStringExtra("id"));

		main.findViewById(R.id.imageView4).performClick();
		assertEquals("http://news.example/page/footer.html", started().getStringExtra("url"));
	}

	@Test
	public void withNoNetworkThePanelShowsAndItsButtonRetries() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetUtil.isNetConnected false.
		shadowOf(cm).setActiveNetworkInfo(null);
		offline(() -> {
			main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
			waitFor(() -> "网络链接失败。。".equals(ShadowToast.getTextOfLatestToast()));
			// The footer and hot images open nothing before their answers.
			main.findViewById(R.id.imageView4).performClick();
			main.findViewById(R.id.img1).performClick();
			// A null intent means neither click started an activity.
			assertNull(started());
		});
		View panel = main.findViewById(R.id.wangluo_re);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// After offline returns, the retry button's request succeeds and the panel is set GONE,
		// even though the active network is still null.
		main.findViewById(R.id.button1_wangluo).performClick();
		waitFor(() -> panel.getVisibility() == View.GONE);
	}

	@Test
	public void theShortcutsReopenTheMainScreenOnTheirTab() {
		openHome();
		// Each shortcut restarts MyMainActivity with extra a set to i + 3, giving 3, 4 and 5, and
		// the current instance finishes.
		int[] shortcuts = { R.id.lin_xun_app, R.id.lin_zhao_gs, R.id.lin_kan_net };
		for (int i = 0; i < shortcuts.length; i++) {
			main.findViewById(shortcuts[i]).performClick();
			Intent intent = started();
			assertEquals(MyMainActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(i + 3, intent.getIntExtra("a", 0));
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void theMailboxEntryOpensTheMailboxAsksToBindOrAsksToLogIn() {
		openHome();
		View mailbox = main.findViewById(R.id.lin_e_youjian);
		// Three states in turn: with no login the entry only toasts, with a login but no email it
		// shows the bind dialog, and with an email it opens the mail page with abc set to 3.
		mailbox.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		MySharePreference.getInstance().storeUser_login("weixin_example_user");
		mailbox.performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.dia).getVisibility());
		main.findViewById(R.id.button1_dia).performClick();
		assertEquals(PhotoActivity.class.getName(), started().getComponent().getClassName());

		MySharePreference.getInstance().storeUser_email("13800000000@mail.example");
		mailbox.performClick();
		Intent intent = started();
		assertEquals("http://mail.example/", intent.getStringExtra("url"));
		assertEquals(3, intent.getIntExtra("abc", 0));
	}

	private View openPopup() {
		main.findViewById(R.id.imageView1111).performClick();
		// Each call takes the latest PopupWindow from the application shadow, so reopening after
		// preference changes checks a popup that reflects them.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return popup.getContentView();
	}

	@Test
	public void theProfilePopupShowsWeatherAndUserAndLeadsOn() {
		openHome();
		View popup = openPopup();
		assertEquals("晴 12℃~20℃ 东南风3级", ((TextView) popup.findViewById(R.id.textView3)).getText().toString());
		// While logged out, the phone line is hidden, the avatar leads to login and the messages
		// entry only toasts.
		assertEquals(View.GONE, popup.findViewById(R.id.text_phone).getVisibility());
		popup.findViewById(R.id.imageView1).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		popup.findViewById(R.id.wodexiaoxi).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		popup.findViewById(R.id.shezhi).performClick();
		assertEquals(Shezhi_activity.class.getName(), started().getComponent().getClassName());

		MySharePreference share = MySharePreference.getInstance();
		share.storeUser_login("weixin_example_user");
		share.storeUser_nicename("示例用户");
		share.storeAvatar("http://img.example/avatar1.jpg");
		popup = openPopup();
		assertEquals("示例用户", ((TextView) popup.findViewById(R.id.text_dengru)).getText().toString());
		// Logged in without an email, the phone line invites binding; once an email is stored it
		// shows the address and the mailbox entry opens the mail page.
		assertEquals("绑定手机送云邮箱", ((TextView) popup.findViewById(R.id.text_phone)).getText().toString());
		popup.findViewById(R.id.imageView1).performClick();
		assertEquals(UserInfoActivity.class.getName(), started().getComponent().getClassName());
		popup.findViewById(R.id.wodexiaoxi).performClick();
		assertEquals(MsgActivity.class.getName(), started().getComponent().getClassName());
		share.storeUser_email("13800000000@mail.example");
		popup = openPopup();
		assertEquals("13800000000@mail.example", ((TextView) popup.findViewById(R.id.text_phone)).getText().toString());
		popup.findViewById(R.id.wodeyouxiang).performClick();
		assertEquals("http://mail.example/", started().getStringExtra("url"));
	}
}
