/*
 * Hosts the app's four main sections in one container and switches between them from a bottom tab
 * bar. init binds each tab's layout, icon and label, and clicks go through onClick to
 * SetSectionTab. That method resets every tab's look and hides every fragment created so far. It
 * then highlights the chosen tab and either adds its fragment the first time or shows the existing
 * one. onCreate always creates the home tab first, and an intent extra can then move the
 * selection; exiting with the back key takes two presses within two seconds.
 */
package com.hj.daily;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.fragment.ActivityFragment;
import com.hj.daily.fragment.BusinessFragment;
import com.hj.daily.fragment.EnterpriseFragment;
import com.hj.daily.fragment.HomeFragment;
import com.hj.daily.utils.BaseFragmentActivity;

public class MyMainActivity extends BaseFragmentActivity implements  View.OnClickListener  {
	/**
	 * Value of the "a" intent extra. The values 3, 4 and 5 select tabs 1, 2 and 3; anything else,
	 * including the default 0, leaves the home tab selected.
	 */
	private int tabIndex;
	private ImageView home,huodong,qiye,shanghe;
	private TextView text_home,text_huodong,text_qiye,text_shanghe;
	private Context mContext;
	private FragmentManager fragmentManager;
	private HomeFragment homeFragment;
	private ActivityFragment activityFragment;
	private EnterpriseFragment enterpriseFragment;
	private BusinessFragment businessFragment;
	/**
	 * True for two seconds after the first back press; the handler message clears it.
	 */
	private Boolean isExit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_home);// 加载布局
		
		mContext = this;
		fragmentManager = getSupportFragmentManager();
		init();
		// Runs before the extra is read, so the home fragment is always added. For a=4, the home
		// fragment is created and then hidden when tab 2 is selected.
		SetSectionTab(0);
		
		tabIndex = getIntent().getIntExtra("a", 0);
		if(tabIndex == 3){
			SetSectionTab(1);
		}else if(tabIndex == 4){
			SetSectionTab(2);
		}else if(tabIndex == 5){
			SetSectionTab(3);
		}
		
	}
	
	
	private void init(){
		LinearLayout lin_home = (LinearLayout)findViewById(R.id.lin_home);
		home = (ImageView)findViewById(R.id.home);
		text_home = (TextView)findViewById(R.id.text_home);
		
		LinearLayout lin_huodong = (LinearLayout)findViewById(R.id.lin_huodong);
		huodong = (ImageView)findViewById(R.id.huodong);
		text_huodong = (TextView)findViewById(R.id.text_huodong);
		
		LinearLayout lin_qiye = (LinearLayout)findViewById(R.id.lin_qiye);
		qiye = (ImageView)findViewById(R.id.qiye);
		text_qiye = (TextView)findViewById(R.id.text_qiye);
		
		LinearLayout lin_shanghe = (LinearLayout)findViewById(R.id.lin_shanghe);
		shanghe = (ImageView)findViewById(R.id.shanghe);
		text_shanghe = (TextView)findViewById(R.id.text_shanghe);
		
		lin_home.setOnClickListener(this);
		lin_huodong.setOnClickListener(this);
		lin_qiye.setOnClickListener(this);
		lin_shanghe.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_home:
				SetSectionTab(0);
				break;
			case R.id.lin_huodong:
				SetSectionTab(1);
				break;
			case R.id.lin_qiye:
				SetSectionTab(2);
				break;
			case R.id.lin_shanghe:
				SetSectionTab(3);
				break;
		}
	}

	/**
	 * Puts all four tabs back to the plain icon and the dihui text color, so that only the tab
	 * chosen next is highlighted.
	 */
	private void clearTabColors() {
		home.setImageResource(R.drawable.home2x);
		huodong.setImageResource(R.drawable.activity2x);
		qiye.setImageResource(R.drawable.cblog2x);
		shanghe.setImageResource(R.drawable.chambe2x);
		
		text_home.setTextColor(getResources().getColor(R.color.dihui));
		text_huodong.setTextColor(getResources().getColor(R.color.dihui));
		text_qiye.setTextColor(getResources().getColor(R.color.dihui));
		text_shanghe.setTextColor(getResources().getColor(R.color.dihui));
		
	}
	
	/**
	 * Indexes 0 to 3 map to home, huodong, qiye and shanghe. Any other value only clears the
	 * highlights and leaves the transaction uncommitted, so the fragments stay as they were. Each
	 * fragment is created at most once and kept in its field, so switching back to a tab shows the
	 * existing instance instead of building a new one.
	 */
	private void SetSectionTab(int index) {
		clearTabColors();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				home.setImageResource(R.drawable.home_hover2x);
				text_home.setTextColor(getResources().getColor(R.color.blue));
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					transaction.add(R.id.fragment_home, homeFragment);
					transaction.commit();
				} else {
					transaction.show(homeFragment);
					transaction.commit();
				}
				break;
			case 1:
				huodong.setImageResource(R.drawable.activity_hover2x);
				text_huodong.setTextColor(getResources().getColor(R.color.blue));
				if (activityFragment == null) {
					activityFragment = new ActivityFragment();
					transaction.add(R.id.fragment_home, activityFragment);
					transaction.commit();
				} else {
					transaction.show(activityFragment);
					transaction.commit();
				}
				break;
			case 2:
				qiye.setImageResource(R.drawable.cblog_hover2x);
				text_qiye.setTextColor(getResources().getColor(R.color.blue));
				if (enterpriseFragment == null) {
					enterpriseFragment = new EnterpriseFragment();
					transaction.add(R.id.fragment_home, enterpriseFragment);
					transaction.commit();
				} else {
					transaction.show(enterpriseFragment);
					transaction.commit();
				}
				break;
			case 3:
				shanghe.setImageResource(R.drawable.chambe_hover2x);
				text_shanghe.setTextColor(getResources().getColor(R.color.blue));
				if (businessFragment == null) {
					businessFragment = new BusinessFragment();
					transaction.add(R.id.fragment_home, businessFragment);
					transaction.commit();
				} else {
					transaction.show(businessFragment);
					transaction.commit();
				}
				break;
		}
	}

	/**
	 * Hides only the fragments already created. Null fields are skipped because those fragments
	 * were never added to the container.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (activityFragment != null) {
			transaction.hide(activityFragment);
		}
		if (enterpriseFragment != null) {
			transaction.hide(enterpriseFragment);
		}
		if (businessFragment != null) {
			transaction.hide(businessFragment);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press sets isExit and queues message 0 after 2000 ms. A second press before
		// that message arrives finishes the activity and ends the process. Example: presses at 0 s
		// and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!isExit){
				isExit = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
				handler.sendEmptyMessageDelayed(0, 2000);
			}else{
				finish();
				System.exit(0);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		// The back key is consumed here in both branches; only other keys reach the base class.
		return false;
	}
	/**
	 * Runs on the main thread and ignores the message content, so any message clears isExit.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			isExit = false;
		};
	};
}
