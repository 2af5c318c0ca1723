/*
 * Shows the about screen, whose only control, the erweima image, closes it.
 */
package com.hj.daily;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 
 * 关于-界面
 */
public class GuanyuActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
		ImageView imageView=(ImageView) findViewById(R.id.erweima);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
