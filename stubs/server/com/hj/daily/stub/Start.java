// The start: the host's part and no more. It starts the stub server, launches the app's splash
// under Robolectric with the real Application, lets it hand over to the main screen, lets the home
// screen's requests answer, prints what the home screen shows and saves a PNG of it as
// target/home.png. Run with: mvn test -Pstart
package com.hj.daily.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hj.daily.LogActivity;
import com.hj.daily.MyMainActivity;
import com.hj.daily.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		StubServer.start();
		try {
			Activity splash = Robolectric.buildActivity(LogActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity main = Robolectric.buildActivity(MyMainActivity.class, next).setup().get();
			ListView list = (ListView) main.findViewById(R.id.list__View1);
			TextView banner = (TextView) main.findViewById(R.id.text_group);
			long end = System.currentTimeMillis() + 20000;
			while ((list.getAdapter() == null || banner.getText().length() == 0) && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				Thread.sleep(50);
			}
			System.out.println("Banner: " + banner.getText());
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof com.hj.daily.bean.IndexarticlelistInfo) {
					System.out.println("Article: " + ((com.hj.daily.bean.IndexarticlelistInfo) item).getPost_title());
				}
			}
			View screen = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved: target/home.png");
		} finally {
			StubServer.stop();
		}
	}
}
