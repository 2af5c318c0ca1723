/*
 * Shows a share dialog and launches the share screen for the button the user taps. The constructor
 * builds the Dialog and wires its views, so the show, cancel, query and hide-close methods work
 * right after construction. onClick maps each button to an Intent carrying the message and URL,
 * starts that Activity and then closes the dialog.
 */
package com.hj.daily.httpInterface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hj.daily.R;
import com.hj.daily.WBsinoActivity;
import com.hj.daily.wxapi.WXEntryActivity;

public class ShareDialog implements OnClickListener {
	private Context context;
	private Dialog dialog;
	private TextView dialogCancel;
	private ImageButton weixinfreinf, weixinquan, sinoweibo,tengxun,xinlang;
	private String RecordName;
	private String state;
	private String message;
	private String url ;
	private String imageUrl;

	public ShareDialog(Context context, String message,String url) {
		super();
		this.context = context;
		this.message=message;
		this.url=url;
		dialog = new Dialog(context, R.style.dialog);
		initDialog();
	}
	private void initDialog() {
		dialog.setContentView(R.layout.dialog_share);
		// A touch outside does not close the dialog; on screen, only the close text or a share
		// button dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialogCancel = (TextView) dialog.findViewById(R.id.close);
		weixinfreinf = (ImageButton) dialog.findViewById(R.id.weixinhaoyou);
		weixinquan = (ImageButton) dialog.findViewById(R.id.weixinquan);
		sinoweibo = (ImageButton) dialog.findViewById(R.id.sinoweibo);

		dialogCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelDialog();
			}
		});
		weixinfreinf.setOnClickListener(this);
		weixinquan.setOnClickListener(this);
		sinoweibo.setOnClickListener(this);

	}

	/**
	 * 显示dialog
	 */
	public void showDialog() {
		dialog.show();
	}

	/**
	 * 取消dialog
	 */
	public void cancelDialog() {
		dialog.cancel();
	}

	public boolean dialogIsShow() {
		return dialog.isShowing();
	}

	/**
	 * Hides the close text; this depends on initDialog having already found that view, which the
	 * constructor ensures.
	 */
	public void setNoCancel() {
		dialogCancel.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixinhaoyou:// 微信好友
			Intent intent=new Intent(context,
					WXEntryActivity.class);
			intent.putExtra("URL", url);
			// NUM tells WXEntryActivity which target to use: "0" here and "1" for the moments case
			// below.
			intent.putExtra("NUM", "0");
			intent.putExtra("message", message);
			context.startActivity(intent);
			cancelDialog();
			break;
		case R.id.weixinquan:// 微信朋友圈
			Intent intent2=new Intent(context,
					WXEntryActivity.class);
			intent2.putExtra("URL", url);
			intent2.putExtra("NUM", "1");
			intent2.putExtra("message", message);
			context.startActivity(intent2);
			cancelDialog();
			break;
		case R.id.sinoweibo: //新浪微博
			Intent intent3=new Intent(context,
					WBsinoActivity.class);
			// Weibo gets a single text with the URL appended directly after the message and no
			// separator in between.
			intent3.putExtra("message", message+url);
			context.startActivity(intent3);
			cancelDialog();
			break;
		default:
			break;
		}
	}

}
