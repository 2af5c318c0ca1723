/*
 * A dialog that shows the loading layout in the given theme; touches outside it do not dismiss it.
 */
package com.hj.daily.layout.view;

import android.app.Dialog;
import android.content.Context;

import com.hj.daily.R;

/**
 * 加载中对话框
 */
public class ProgressView extends Dialog {
	public ProgressView(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog);
		setCanceledOnTouchOutside(false);
	}
}
