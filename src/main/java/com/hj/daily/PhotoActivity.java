/*
 * Binds a mobile number to the logged-in user through an SMS code check. Pressing the send button
 * with an 11-character number generates a six-digit code and sends it with SendsmslService. It
 * also starts a 60-second countdown thread that reports through handler to relabel the button.
 * Replies from both services arrive on mHandler: 300 marks the code as sent, and 0 means the
 * binding succeeded. The confirm button compares the typed code with the stored one and, only
 * after a 300 reply, asks BindusermobileService to bind telephone to the login name from
 * MySharePreference.
 */
package com.hj.daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hj.daily.httpInterface.BindusermobileService;
import com.hj.daily.httpInterface.SendsmslService;
import com.hj.daily.tools.MySharePreference;
import com.hj.daily.utils.BaseFragmentActivity;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoActivity extends BaseFragmentActivity {
	private Context mContext;
	private EditText edit;
	private ImageView cuo;
	private Button time;
	private EditText edit2;
	/**
	 * Seconds left on the resend button. The countdown thread writes it, and handler resets it to
	 * 60 on the main thread once the thread ends.
	 */
	int countdown = 60;
	/**
	 * Only the 300 reply sets this, so binding is refused until the SMS service has reported
	 * success.
	 */
	private boolean isGet = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bang_ding_shou_ji);
		mContext = this;
		ImageView back = (ImageView)findViewById(R.id.erweima);
		edit = (EditText)findViewById(R.id.editText1);
		cuo = (ImageView)findViewById(R.id.imageView1);
		edit2 = (EditText)findViewById(R.id.editText2);
		time = (Button)findViewById(R.id.button2);
		Button button = (Button)findViewById(R.id.queding);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.open_next, R.anim.close_next);
			}
		});
		 edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            public void onFocusChange(View v, boolean hasFocus) {
	                if (hasFocus) {
	                    System.out.println(" --------------   vvvv");
	                    cuo.setVisibility(View.VISIBLE);
	                } else {
	                	 cuo.setVisibility(View.GONE);
	                	 System.out.println(" --------------   cccc");
	                }
	            };
	        });
		 
		cuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit.setText("");
			}
		});
		time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(edit.getText().toString() == null || "".equals(edit.getText().toString())){
					Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Only the trimmed length is checked here, so any 11 characters are accepted
					// as telephone.
					if(edit.getText().toString().trim().length()==11){
						telephone = edit.getText().toString().trim();
						// 六位验证码：100000-999999
						code = 100000 + new SecureRandom().nextInt(900000);
						 new SendsmslService(mContext, mHandler).getInfo("sendsms", String.valueOf(code) ,telephone); 
						time.setClickable(false);
						// 防止计时会重复
						time.setText("重新发送(" + countdown + ")");
						// Each tick posts -9 with the current count, sleeps one second, then
						// decrements. Starting from 60, that gives 60 ticks showing 60 down to 1,
						// after which -8 restores the button and the count.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 只要倒计时没结束，就继续
								while (countdown > 0) {
									handler.sendEmptyMessage(-9);
									if (countdown <= 0) {
										break;
									}
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									countdown--;
								}
								handler.sendEmptyMessage(-8);
							}
						}).start();
					}else{
						Toast.makeText(mContext, "手机号输入不正确", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(edit2.getText().toString() == null || "".equals(edit2.getText().toString())){
					Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// code starts at 0, so before any send, typing 0 matches. isGet is still false
					// at that point, so the user is told to get a code first.
					if(edit2.getText().toString().equals(String.valueOf(code))){
						if(isGet){
							new BindusermobileService(mContext, mHandler).getInfo("bindusermobile" ,MySharePreference.getInstance().getUser_login(),telephone);
						}else{
							Toast.makeText(mContext, "请先获取验证码", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	private String telephone = "";
	/**
	 * Applies the countdown messages on the main thread, because the worker thread must not change
	 * the button itself.
	 */
	Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    		if (msg.what == -9) {// 改变倒计时
    			time.setText("重新发送(" + countdown + ")");
    		} else if (msg.what == -8) {// 结束倒计时，恢复按钮
    			time.setText("获取验证码");
    			time.setClickable(true);
    			countdown = 60;
    		}
    	}
    };
	/**
	 * 判断字符串非空且长度等于指定长度
	 */
	@SuppressLint("NewApi")
	public static boolean isMatchLength(String content, int requiredLen) {
		// content must be non-null, since isEmpty is called on it. An empty string returns false
		// before the length test.
		if (content.isEmpty()) {
			return false;
		} else {
			if (content.length() == requiredLen) {
				return true; 
			} else {
				return false;
			}
	
		}
	}
 
	private boolean judgePhoneNums(String phoneNums) {
		boolean isValid = false;
		if (isMatchLength(phoneNums, 11)) {
			isValid = true;
		} else {
			Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}
	
	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNum(String mobiles) {
		// Accepts 11 digits in total: 13 followed by any digit, 15 followed by any digit but 4, or
		// one of the listed 18 prefixes, then exactly eight digits.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,3,5-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(telRegex);
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	
	private String phoneNums;
	private int code =0;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// dismiss runs before every reply, whatever its code. Codes other than 0 and 300 are
			// otherwise ignored.
			dismiss();
			switch (msg.what) {
			case 0:
				System.out.println("finsg===========");
				Intent intent = new Intent(PhotoActivity.this,Bangding_success.class);
				startActivity(intent);
				finish();
				break;
			case 300:
				Toast.makeText(mContext,  "发送成功", Toast.LENGTH_SHORT).show();
				isGet = true;
				break;
			}
		};
	};

	@Override
	protected void onStop() {
		// Calls the base class dismiss before stopping, just as mHandler does for each reply.
		dismiss();
		super.onStop();
	}
}
