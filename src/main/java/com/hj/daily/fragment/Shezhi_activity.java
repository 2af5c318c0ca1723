/*
 * Shows the shezhi layout and wires two taps: the erweima image closes this screen, and the guanyu
 * row opens GuanyuActivity on top of it.
 */
package com.hj.daily.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hj.daily.GuanyuActivity;
import com.hj.daily.R;

public class Shezhi_activity extends Activity{
  
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi);
		// If the layout lacks either id, findViewById returns null and the setOnClickListener
		// calls below throw.
		ImageView back=(ImageView) findViewById(R.id.erweima);
		RelativeLayout guanyu=(RelativeLayout) findViewById(R.id.guanyu);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Shezhi_activity.this.finish();
			}
		});
		guanyu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),GuanyuActivity.class);
				startActivity(i);
			}
		});
		
    }
}
