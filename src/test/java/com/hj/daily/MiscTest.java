/*
 * Drives three app paths under Robolectric against the stub backend. First, the settings screen
 * opens About, and the erweima view finishes each screen that holds it. Second, a built camera
 * preview frame holding a QR code is decoded into a WebActivity launch. Third, the three list and
 * detail services deliver parsed beans to a Handler. Each test builds activities with setup(),
 * acts by clicking views or feeding data, then uses waitFor to run the main looper until the
 * asynchronous result lands.
 */
package com.hj.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hj.daily.bean.IndexarticlelistInfo;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.fragment.Shezhi_activity;
import com.hj.daily.httpInterface.ArticledetailService;
import com.hj.daily.httpInterface.IndexBannerListService;
import com.hj.daily.httpInterface.IndexarticlelistService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Settings and About, the QR scan and the data services. */
public class MiscTest extends StubTest {
	@Test
	public void settingsOpenAbout() {
		Shezhi_activity settings = Robolectric.buildActivity(Shezhi_activity.class).setup().get();
		// Clicking guanyu must start About; the started intent is taken from the application
		// shadow and then used to build the About activity itself.
		settings.findViewById(R.id.guanyu).performClick();
		Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GuanyuActivity.class.getName(), about.getComponent().getClassName());
		GuanyuActivity guanyu = Robolectric.buildActivity(GuanyuActivity.class, about).setup().get();
		// Clicking erweima finishes the screen that holds it, both in About and in settings.
		guanyu.findViewById(R.id.erweima).performClick();
		assertTrue(guanyu.isFinishing());
		settings.findViewById(R.id.erweima).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aCameraFrameHoldingAQrCodeOpensItsLink() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// The camera field is private, so reflection reads the Camera the activity opened; its
		// preview size fixes the frame dimensions.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		String link = "http://news.example/page/qr.html";
		// The code is square, height by height, so every row y below size.height has a matrix row
		// to read.
		BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size.height, size.height);
		// An NV21 frame: the luminance plane, then the chroma plane at its neutral value.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling everything with 128 first leaves the chroma bytes neutral; the loop then
		// overwrites only the width*height luminance bytes. For a 640x480 preview the frame is
		// 460800 bytes, 307200 of them luminance.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Columns past the code's width are painted white (255), dark modules black (0).
				boolean dark = x < code.getWidth() && code.get(x, y);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// Decoding finishes asynchronously, so the looper is run until the activity finishes
		// before reading the intent it started.
		waitFor(capture::isFinishing);
		Intent web = shadowOf(capture).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(2, web.getIntExtra("abc", 0));
		assertEquals(link, web.getStringExtra("result"));
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals(link, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void theServicesPostTheirParsedResults() {
		List<Message> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a Message once handleMessage returns, so a copy is kept
				// instead of the original.
				messages.add(Message.obtain(msg));
			}
		};
		new IndexBannerListService(RuntimeEnvironment.getApplication(), handler).getInfo("indexbannerlist");
		new IndexarticlelistService(RuntimeEnvironment.getApplication(), handler).getInfo("coverlist");
		new ArticledetailService(RuntimeEnvironment.getApplication(), handler).getInfo("articledetail", "103");
		// The three answers can arrive in any order, so each is checked by its what code: 1 for
		// banners, 0 for the article list, 2 for the article detail list of five entries.
		waitFor(() -> messages.size() == 3);
		for (Message msg : messages) {
			List<?> list = (List<?>) msg.obj;
			if (msg.what == 1) {
				assertEquals("城市新年灯会开幕", ((indexbannerlistInfo) list.get(0)).getSlide_name());
			} else if (msg.what == 0) {
				assertEquals("太湖生态治理见成效", ((IndexarticlelistInfo) list.get(0)).getPost_title());
			} else {
				assertEquals(2, msg.what);
				assertEquals(5, list.size());
				assertEquals("封面人物：老匠人的坚守", ((IndexarticlelistInfo) list.get(0)).getPost_title());
			}
		}
	}
}
