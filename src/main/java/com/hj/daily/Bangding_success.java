/*
 * Shows the binding-success layout; its only interaction, a tap on the erweima view, finishes the
 * activity and returns to the previous screen.
 */
package com.hj.daily;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 手机绑定成功
 */
public class Bangding_success extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bang_ding_sucess);
		findViewById(R.id.erweima).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
