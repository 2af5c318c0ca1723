/*
 * Splash screen: when a network is available it loads the start image into the view, otherwise it
 * shows a no-network toast. In either case, after three seconds it opens MyMainActivity, finishes
 * itself and plays the slide transition.
 */
package com.hj.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.hj.daily.tools.NetUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/***
 * 闪屏
 *
 */
public class LogActivity extends Activity {
	private Handler hand = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log);
		ImageView iv = (ImageView) findViewById(R.id.image_View1);
		// Only the image load depends on connectivity; the timer below is posted either way, so
		// the app still moves on without a network.
		if (!NetUtil.isNetConnected(LogActivity.this)) {
			Toast.makeText(LogActivity.this, "当前没有网络", Toast.LENGTH_SHORT).show();
		} else {
			String imageurl="http://app-api.example/start.jpg";
			ImageLoader.getInstance().displayImage(imageurl,iv);
		}
		// Posted on hand so that onDestroy can cancel it.
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(getApplicationContext(), MyMainActivity.class));
				LogActivity.this.finish();
				LogActivity.this.overridePendingTransition(R.anim.open_next, R.anim.close_next);
			}
		}, 3000);
		
		
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early cancels the hand-over to the main screen.
		hand.removeCallbacksAndMessages(null);
		super.onDestroy();
	}



	
}
