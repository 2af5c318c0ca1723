/*
 * Base activity that shows a short toast when no network is available at creation. It also offers
 * the same single progress dialog helpers as BaseFragment, with this activity as the dialog's
 * context.
 */
package com.hj.daily.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.hj.daily.R;
import com.hj.daily.layout.view.ProgressView;
import com.hj.daily.tools.NetUtil;

public class BaseFragmentActivity extends FragmentActivity{
	private ProgressView progressView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check runs only once, in onCreate; the activity still opens without a network, and a
		// connection lost later is not reported here.
		if (!isNetConnected(getApplicationContext())) {
			Toast.makeText(this, "沒有可用網絡。。", Toast.LENGTH_SHORT).show();
		}
	}
	public boolean isNetConnected(Context context) {
		return NetUtil.isNetConnected(context);
	}
	
	 public void showDialog(String title, String msg) {
			// A dialog still showing is closed first, so that none is left that cannot be dismissed.
			dismiss();
			progressView = new ProgressView(this, R.style.DialogStyle);
			progressView.show();
	    }

	    public void showDiaLog() {
	        showDialog(getString(R.string.dialog_title), getString(R.string.dialog_content));
	    }

	    public void dismiss() {
	        if (null != progressView && progressView.isShowing()) {
	            progressView.dismiss();
	        }
	    }
}
