/*
 * Base fragment that gives subclasses a reused toast, title image and middle-text helpers, and one
 * progress dialog held in a single field. Subclasses call showDiaLog before loading and dismiss
 * when done.
 */
package com.hj.daily.utils;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.R;
import com.hj.daily.layout.view.ProgressView;

public class BaseFragment extends Fragment implements OnClickListener {
	private ProgressView progressView;
	private TextView right_text, lefe_text,middle_text;
	private ImageView title_img;
	private Toast toast;

	/**
	 * Empty by default; setOpenimage registers this fragment as the title image's click listener,
	 * so subclasses override this method to handle that click.
	 */
	@Override
	public void onClick(View view) {

	}
	
	public void setOpenimage(int reset){
		title_img.setImageResource(reset);
		title_img.setVisibility(View.VISIBLE);
		title_img.setOnClickListener(this);
	}
	
	public void setVisiblityText(String text){
		middle_text.setVisibility(View.VISIBLE);
		middle_text.setText(text);
	}
	
	/**
	 * One Toast object is kept and only its text changes, so quick successive calls replace the
	 * message on screen instead of queueing several toasts.
	 */
	public void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		
		toast.show();
	}
	
	public void showToast(int resId){
		showToast(getString(resId));
	}

	public void showDialog(String title, String msg) {
        // A dialog still showing is closed first, so that none is left that cannot be dismissed.
        dismiss();
        progressView = new ProgressView(getActivity(), R.style.DialogStyle);
        progressView.show();
    }

    public void showDiaLog() {
        showDialog(getString(R.string.dialog_title), getString(R.string.dialog_content));
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so it can be called from
     * any completion path.
     */
    public void dismiss() {
        if (null != progressView && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
    
	
	
}
