/*
 * Pins down the behaviour the app's jobs depend on: MD5 tokens and the backend's token check,
 * Unicode unescaping, BaseRequest's form encoding, post and multipart upload paths, the bean
 * parsers' tolerance, XListView's pull and load-more gestures, the HttpUtils failure codes and the
 * profile edit result codes. Network calls go through the stub backend or a local HttpServer. The
 * helpers send, post and Outcome.first all block on waitFor, so callbacks posted to the main
 * looper have run before the assertions.
 */
package com.hj.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.hj.daily.bean.UserInfo;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.http.BaseRequest;
import com.hj.daily.http.RequestJsonResult;
import com.hj.daily.http.RequestResult;
import com.hj.daily.http.RequestStreamResult;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.tools.MD5;
import com.hj.daily.tools.MySharePreference;
import com.hj.daily.tools.UnicodeToChinese;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on. */
public class RulesTest extends StubTest {
	/**
	 * Sends one request with no parameters and blocks until a callback fires, returning the list
	 * of outcomes. A success delivered off the main looper is recorded as a marker string instead
	 * of the body, so any later cast or comparison of the text fails.
	 */
	private static List<Object> send(HttpRequest.HttpMethod method, String url) {
		List<Object> outcome = new ArrayList<>();
		new HttpUtils().send(method, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				outcome.add(Looper.myLooper() == Looper.getMainLooper() ? info.result : "off the main thread");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				outcome.add(error);
			}
		});
		waitFor(() -> !outcome.isEmpty());
		return outcome;
	}

	@Test
	public void tokensAreHexMd5AndTheServerRefusesAWrongOne() throws Exception {
		// The empty-string and abc digests are the standard MD5 test vectors, so the output must
		// be lowercase 32-digit hex.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
		// The two-argument form hashes its arguments concatenated in order.
		assertEquals(MD5.md5("changeuseraliasweixin_example_user"), MD5.md5("changeuseralias", "weixin_example_user"));
		String base = "http://api.daily.example/index.php?g=api&m=ribao&a=eventlist&token=";
		// The token is checked against the action in the URL: coverlist's token on an eventlist
		// call gets code 0 and null data, while eventlist's own token gets a success message.
		JSONObject refused = new JSONObject((String) send(HttpRequest.HttpMethod.POST, base + MD5.md5("coverlist")).get(0));
		assertEquals("0", refused.getString("code"));
		assertTrue(refused.isNull("data"));
		JSONObject answered = new JSONObject((String) send(HttpRequest.HttpMethod.POST, base + MD5.md5("eventlist")).get(0));
		assertEquals("success", answered.getString("msg"));
		String member = "http://member.example/index.php?g=api&m=ribao&a=changeuseralias&username=weixin_example_user&nicename=x&token=";
		// A member call whose token covers only the action name is refused with code 0 as well.
		assertEquals("0", new JSONObject((String) send(HttpRequest.HttpMethod.POST, member + MD5.md5("changeuseralias")).get(0)).getString("code"));
	}

	@Test
	public void unicodeEscapesBecomeCharactersAndTheRestStays() {
		assertEquals("城市 ok", UnicodeToChinese.decodeUnicode("\\u57ce\\u5e02 ok"));
		// An escape with fewer than four hex digits, with non-hex digits, or a lone trailing
		// backslash is copied unchanged.
		assertEquals("a\\u12 \\uzzzz \\", UnicodeToChinese.decodeUnicode("a\\u12 \\uzzzz \\"));
		// An escaped backslash before n, and a quote, pass through as they are.
		assertEquals("\\\\n\"", UnicodeToChinese.decodeUnicode("\\\\n\""));
	}

	/** Takes what BaseRequest hands its listener: the JSON, the stream's text or the failure code. */
	private static class Outcome implements RequestJsonResult, RequestStreamResult {
		/**
		 * Every callback appends here in arrival order; first() returns only the earliest and
		 * ignores later ones.
		 */
		final List<Object> got = new ArrayList<>();

		@Override
		public void requestJsonSuccess(Object request, JSONObject json) {
			got.add(json);
		}

		@Override
		public void requestStreamSuccess(Object request, InputStream stream) {
			try {
				// A stream result is turned into text here so the tests can compare it; a read
				// error is recorded in its place.
				got.add(BaseRequest.inputStream2String(stream));
			} catch (IOException e) {
				got.add(e);
			}
		}

		@Override
		public void requestFailed(Object request, int code) {
			got.add(code);
		}

		Object first() {
			waitFor(() -> !got.isEmpty());
			return got.get(0);
		}
	}

	private static Object post(String url, boolean stream) {
		Outcome outcome = new Outcome();
		// The anonymous subclass does its work in an instance initializer: it registers the
		// Outcome as the stream or JSON listener, then posts an empty form with itself as the
		// request object.
		new BaseRequest() {
			{
				if (stream) {
					setmRequestResult(outcome);
				} else {
					setRequestJsonResult(outcome);
				}
				sendPostRequest(url, new LinkedHashMap<>(), this);
			}
		};
		return outcome.first();
	}

	@Test
	public void theFormBodyEncodesValuesAndEachPostAnswersItsListener() throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		// An empty map encodes to an empty body.
		assertEquals("", BaseRequest.getRequestData(params, "UTF-8").toString());
		params.put("a", "1");
		params.put("b", "x y&城");
		// Values are URL-encoded with the given charset and pairs joined with & in map order. The
		// space becomes +, & becomes %26, and 城 becomes its three UTF-8 bytes %E5%9F%8E.
		assertEquals("a=1&b=x+y%26%E5%9F%8E", BaseRequest.getRequestData(params, "UTF-8").toString());

		// A body that is not JSON reaches requestFailed with code 1000.
		assertEquals(1000, post("http://news.example/page/not-json.html", false));
		// Weibo answers 400 to a post without a token.
		assertEquals(1000, post("https://api.weibo.com/2/statuses/update.json", false));
		assertEquals("success", ((JSONObject) post(HttpUrl.ACTIVITY, false)).getString("msg"));
		// With a stream listener the same answer arrives as raw text instead of a parsed object.
		assertEquals("success", new JSONObject((String) post(HttpUrl.ACTIVITY, true)).getString("msg"));
	}

	@Test
	public void anUploadSendsEachFileAsItsOwnPartAndHandsOnTheAnswer() throws Exception {
		List<String> received = new ArrayList<>();
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", exchange -> {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			// Nine is the length of boundary=, so this keeps just the boundary value.
			received.add(type.substring(type.indexOf("boundary=") + 9));
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = "{\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		host.start();
		try {
			Outcome outcome = new Outcome();
			String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/upload";
			List<InputStream> files = List.of(new ByteArrayInputStream("first".getBytes()),
					new ByteArrayInputStream("second".getBytes()));
			new BaseRequest() {
				{
					setmRequestResult(outcome);
					// The form field and both files go into one multipart body, and the stream
					// listener gets the server's answer.
					uploadFiles(url, Map.of("recordname", "r"), files, this, RequestResult.HttpContentType.PNG);
				}
			};
			assertEquals("{\"msg\":\"success\"}", outcome.first());
			// Each part ends where CRLF and the next delimiter begin; the last delimiter ends in "--".
			String[] parts = ("\r\n" + received.get(1)).split(Pattern.quote("\r\n--" + received.get(0)));
			List<String> contents = new ArrayList<>();
			for (int i = 1; i < parts.length - 1; i++) {
				// Each part's content starts after the blank line that ends its headers, four
				// characters past that index.
				contents.add(parts[i].substring(parts[i].indexOf("\r\n\r\n") + 4));
			}
			// The text field comes first, then the files in list order.
			assertEquals(List.of("r", "first", "second"), contents);
			assertEquals("--\r\n", parts[parts.length - 1]);
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			host.stop(0);
		}
	}

	@Test
	public void theParsersKeepWhatTheyCanRead() throws Exception {
		JSONArray slides = new JSONArray("[{\"slide_name\":\"a\",\"slide_url\":\"u\"},\"bad\",{\"slide_pic\":\"p\"}]");
		List<indexbannerlistInfo> list = new indexbannerlistInfo().getJson(slides);
		// The string entry is skipped, so three array entries give two beans; keys an object lacks
		// stay null.
		assertEquals(2, list.size());
		assertEquals("u", list.get(0).getSlide_url());
		assertNull(list.get(0).getSlide_pic());
		assertEquals("p", list.get(1).getSlide_pic());
		// getJson2 leaves slide_pic null for an object with no slide_name.
		indexbannerlistInfo nameless = new indexbannerlistInfo().getJson2(new JSONObject("{\"slide_pic\":\"p\"}"));
		assertNull(nameless.getSlide_pic());
		UserInfo user = new UserInfo().getJson(new JSONObject("{\"user_login\":\"weibo_1\",\"user_email\":\"\"}"));
		assertEquals("weibo_1", user.getUser_login());
		// An empty string in the JSON stays an empty string, while an absent avatar key gives
		// null.
		assertEquals("", user.getUser_email());
		assertNull(user.getAvatar());
	}

	@Test
	public void theEndOfThePagesTurnsLoadMoreOff() {
		Intent red = new Intent(RuntimeEnvironment.getApplication(), HongActivity.class).putExtra("id", 1);
		HongActivity hong = Robolectric.buildActivity(HongActivity.class, red).setup().get();
		XListView list = (XListView) hong.findViewById(R.id.listView1);
		// The footer is shown once the first page has filled the list.
		waitFor(() -> list.getAdapter() != null);
		assertTrue(hong.findViewById(R.id.xlistview_footer_content).isShown());
		hong.onLoadMore();
		// Advancing the looper's clock by a second runs any delayed step of the load-more call
		// before waiting for the toast.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		waitFor(() -> "当前没有该关键字数据，请谅解。。".equals(ShadowToast.getTextOfLatestToast()));
		// When the next page brings no data, the footer content is hidden, so load-more is off.
		assertFalse(hong.findViewById(R.id.xlistview_footer_content).isShown());
	}

	/**
	 * Simulates a finger: a down at from, ten moves in equal steps, an up at to, then an idle to
	 * run posted work. For 100 to 140 the moves fall at 104, 108 and so on up to 140.
	 */
	private static void drag(XListView list, float from, float to) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 11, MotionEvent.ACTION_UP, 10, to, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingTheListRefreshesAndPullingItsEndLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		activity.setContentView(list);
		List<String> calls = new ArrayList<>();
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		shadowOf(Looper.getMainLooper()).idle();
		// A 40-pixel pull is too short to trigger a refresh, while a 400-pixel pull is long
		// enough.
		drag(list, 100, 140);
		assertTrue(calls.isEmpty());
		drag(list, 100, 500);
		assertEquals(List.of("refresh"), calls);
		list.stopRefresh();
		// The footer ignores clicks until load-more is enabled.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, calls.size());
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(List.of("refresh", "more"), calls);
		list.stopLoadMore();
		shadowOf(Looper.getMainLooper()).idle();
		// After stopLoadMore, dragging upward past the end of the short list triggers load-more a
		// second time.
		drag(list, 500, 100);
		assertEquals(List.of("refresh", "more", "more"), calls);
	}

	@Test
	public void xUtilsCallsBackOnFailureForAnErrorStatusOrAHostThatDoesNotAnswer() {
		HttpException status = (HttpException) send(HttpRequest.HttpMethod.GET, "https://api.weibo.com/2/users/show.json?uid=1001").get(0);
		// An error status is reported through onFailure, with that status as the exception code.
		assertEquals(400, status.getExceptionCode());
		HttpException unknown = (HttpException) send(HttpRequest.HttpMethod.GET, "http://nowhere.example/").get(0);
		// A host that cannot be reached gives code 0, the I/O error path.
		assertEquals(0, unknown.getExceptionCode());
	}

	@Test
	public void eachEditReturnsItsOwnResultCodeAndAFailureReturnsNone() {
		MySharePreference.getInstance().storeUser_login("weixin_example_user");
		String[] fields = { "user_nicename", "user_relname", "user_mobile", "user_company", "user_position" };
		// Types 3 to 7 each edit one profile field, fields[type - 3]. When type reaches 8 the
		// login switches to an unknown user and type resets to 3, so one last pass checks the
		// failure case before break ends the loop.
		for (int type = 3; type <= 8; type++) {
			if (type == 8) {
				MySharePreference.getInstance().storeUser_login("nobody");
				type = 3;
			}
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeInfoActivity.class)
					.putExtra("type", String.valueOf(type));
			ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, intent).setup().get();
			// Type 5 gets a phone number; the other fields get a short text.
			String value = type == 5 ? "13900000005" : "值" + type;
			((EditText) change.findViewById(R.id.editText1)).setText(value);
			change.findViewById(R.id.button1).performClick();
			waitFor(change::isFinishing);
			if (MySharePreference.getInstance().getUser_login().equals("nobody")) {
				// A refused edit sets no result, leaving RESULT_CANCELED.
				assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());
				break;
			}
			// On success the result code is the edit's type and the intent carries the new value.
			// The stub backend's record for the user then holds that value.
			assertEquals(type, shadowOf(change).getResultCode());
			assertEquals(value, shadowOf(change).getResultIntent().getStringExtra("message"));
			assertEquals(value, server.user("weixin_example_user").optString(fields[type - 3]));
		}
	}
}
