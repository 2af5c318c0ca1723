/*
 * Fills a grid with one gray button per category entry; tapping a button opens CompanyListActivity
 * with the entry's id and name. Each getView call builds a new Button in code and ignores
 * convertView, so no layout or view holder is involved.
 */
package com.hj.daily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.hj.daily.CompanyListActivity;
import com.hj.daily.R;
import com.hj.daily.bean.Qiye_Grid_inif;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Qiye_Grid_inif> data;

	public GridViewAdapter(Context context, ArrayList<Qiye_Grid_inif> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {

		// Unlike the adapters that check for null, this one needs a non-null data list.
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Button btn = new Button(context);

		btn.setText(data.get(position).getName());
		btn.setBackgroundResource(R.drawable.btngray2x);

		// position is final so the listener reads the entry this button was built for.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CompanyListActivity.class);
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("name", data.get(position).getName());
				// The cast requires an Activity context. overridePendingTransition applies the
				// open/close animations to the launch just started.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.open_next, R.anim.close_next);
			}
		});
		return btn;
	}

}
