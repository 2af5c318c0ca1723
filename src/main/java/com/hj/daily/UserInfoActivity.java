/*
 * Shows the stored profile values and lets each of five rows be edited in ChangeInfoActivity. The
 * returned text is written back to the screen and to MySharePreference. ROWS and VALUES are
 * parallel: index i names a clickable row and its value view, and i + 3 is both the type sent out
 * and the request code. The edit comes back keyed by the result code, which must equal that same
 * type.
 */
package com.hj.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.daily.tools.MySharePreference;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人信息: 昵称, 姓名, 手机号, 工作单位, 职务 open ChangeInfoActivity with type 3..7.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * The order must match VALUES and the values array in onCreate, since the index decides which
	 * field a row shows and edits.
	 */
	private static final int[] ROWS = { R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout3,
			R.id.relativeLayout4, R.id.relativeLayout5 };
	private static final int[] VALUES = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4,
			R.id.textView5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenxinxi);
		MySharePreference share = MySharePreference.getInstance();
		ImageLoader.getInstance().displayImage(share.getAvatar(), (ImageView) findViewById(R.id.touxiang));
		String[] values = { share.getUser_nicename(), share.getUser_relname(), share.getUser_mobile(),
				share.getUser_company(), share.getUser_position() };
		for (int i = 0; i < ROWS.length; i++) {
			((TextView) findViewById(VALUES[i])).setText(values[i]);
			findViewById(ROWS[i]).setOnClickListener(this);
		}
		((TextView) findViewById(R.id.textView6)).setText(share.getUser_email());
		findViewById(R.id.erweima).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.erweima) {
			finish();
			return;
		}
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				Intent intent = new Intent(this, ChangeInfoActivity.class);
				// Example: the third row, i = 2, sends type "5" with request code 5.
				intent.putExtra("type", String.valueOf(i + 3));
				startActivityForResult(intent, i + 3);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only codes 3 to 7 carry an edit; a cancel, any other result or a missing intent changes
		// nothing. Example: code 6 updates textView4 and the stored company.
		if (resultCode < 3 || resultCode > 7 || data == null) {
			return;
		}
		String message = data.getStringExtra("message");
		((TextView) findViewById(VALUES[resultCode - 3])).setText(message);
		MySharePreference share = MySharePreference.getInstance();
		switch (resultCode) {
		case 3:
			share.storeUser_nicename(message);
			break;
		case 4:
			share.storeUser_relname(message);
			break;
		case 5:
			share.storeUser_mobile(message);
			break;
		case 6:
			share.storeUser_company(message);
			break;
		case 7:
			share.storeUser_position(message);
			break;
		}
	}
}
