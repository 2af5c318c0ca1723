/*
 * Edits one profile field chosen by the numeric "type" extra. The type sets the title, label and
 * hint in onCreate, and on save picks which service receives the request along with the stored
 * login name and the typed text. The service answers through mHandler, which returns the message
 * text to the caller as the activity result and closes the screen.
 */
package com.hj.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.daily.httpInterface.ChangeuseraliasService;
import com.hj.daily.httpInterface.ChangeusercompanyService;
import com.hj.daily.httpInterface.ChangeusermobileService;
import com.hj.daily.httpInterface.ChangeuserpositionService;
import com.hj.daily.httpInterface.ChangeuserrelnameService;
import com.hj.daily.tools.MySharePreference;

/**
 * 
 * 个人资料更改详细信息界面
 */
public class ChangeInfoActivity extends Activity implements View.OnClickListener{
	private Context mContext;
	private TextView textView;
	private TextView textView2;
	private EditText editText;
	private ImageView imageView;
	private ImageView back;
	private Button button;
	/**
	 * Kept as a string and parsed again on each save; it must hold digits, since Integer.parseInt
	 * throws NumberFormatException on null or non-numeric text.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugainicheng);
		mContext=this;
		textView=(TextView) findViewById(R.id.textView1);
		textView2=(TextView) findViewById(R.id.textView2);
		editText=(EditText) findViewById(R.id.editText1);
		imageView=(ImageView) findViewById(R.id.imageView1);
		back=(ImageView) findViewById(R.id.erweima);
		imageView.setOnClickListener(this);
		button=(Button) findViewById(R.id.button1);
		button.setOnClickListener(this);
		
		Intent intent=getIntent();
		type=intent.getStringExtra("type");
		// This image only closes the screen without calling setResult, so the caller receives
		// RESULT_CANCELED.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//3修改昵称   4修改真名   5修改电话  6修改单位  7 修改职位
		switch (Integer.parseInt(type)) {
		case 3:
			textView.setText("修改昵称");
			textView2.setText("昵称");
			editText.setHint("请输入昵称");
			break;
		case 4:
			textView.setText("修改姓名");
			textView2.setText("姓名");
			editText.setHint("请输入姓名");
			break;
		case 5:
			textView.setText("修改手机号");
			textView2.setText("手机号");
			editText.setHint("请输入手机号");
			break;	
		case 6:
			textView.setText("修改工作单位");
			textView2.setText("工作单位");
			editText.setHint("请输入工作单位");
			break;	
		case 7:
			textView.setText("修改职务");
			textView2.setText("职务");
			editText.setHint("请输入职务");
			break;
		// Any other number leaves the layout's own labels and hint in place.
		default:
			break;
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imageView1:
			// imageView1 acts as a clear button for the input field.
			editText.setText("");
			break;
		case R.id.button1:
			// Each case sends the action name for its field, the login kept in MySharePreference
			// and the input text exactly as typed, empty or not.
			switch (Integer.parseInt(type)) {
			case 3:
				new ChangeuseraliasService(mContext, mHandler).getInfo("changeuseralias", MySharePreference.getInstance().getUser_login(), editText.getText().toString());
				break;
			case 4:
				new ChangeuserrelnameService(mContext, mHandler).getInfo("changeuserrelname", MySharePreference.getInstance().getUser_login(), editText.getText().toString());
				System.out.println("username=="+MySharePreference.getInstance().getUser_login());
				break;
			case 5:
				new ChangeusermobileService(mContext, mHandler).getInfo("changeusermobile", MySharePreference.getInstance().getUser_login(), editText.getText().toString());
				break;	
			case 6:
				new ChangeusercompanyService(mContext, mHandler).getInfo("changeusercompany", MySharePreference.getInstance().getUser_login(), editText.getText().toString());
				break;	
			case 7:
				new ChangeuserpositionService(mContext, mHandler).getInfo("changeuserposition", MySharePreference.getInstance().getUser_login(), editText.getText().toString());
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Handles the service's reply on the main thread; msg.obj must be a String, and msg.what is
	 * used as the result code when it is 3 to 7, so the caller can tell which field changed.
	 */
	private Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent  intent=new Intent();
			intent.putExtra("message", (String)msg.obj);
			switch (msg.what) {
			case 3:
				setResult(3, intent);
				break;
			case 4:
				setResult(4, intent);
				break;
			case 5:
				setResult(5, intent);
				break;
			case 6:
				setResult(6, intent);
				break;
			case 7:
				setResult(7, intent);
				break;
			default:
				break;
			}
			// finish runs for every message, so a what outside 3 to 7 closes the screen with no
			// result set and the caller sees RESULT_CANCELED.
			finish();
		}
	};
}
