/*
 * Checks the start screen: it shows its start image, opens the main screen only after three
 * seconds of looper time, and shows a toast when there is no active network.
 */
package com.hj.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends StubTest {
	@Test
	public void showsTheStartImageThenOpensTheMainScreenAfterThreeSeconds() {
		LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.image_View1);
		// The image arrives asynchronously, so the test waits for a drawable of the expected
		// intrinsic width.
		waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 40);
		// At 2.9 seconds nothing has started; another 0.2 seconds passes the three-second mark and
		// the main screen opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withNoNetworkItSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the start screen report that there is none.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(LogActivity.class).setup();
		assertEquals("当前没有网络", ShadowToast.getTextOfLatestToast());
	}
}
