/*
 * Renders each hot company entry as a gray button labelled with its abbreviation. A tap opens
 * WebActivity with the abbreviation as "id", the entry id as "companyid" and the entry's url. Each
 * getView call makes a fresh Button. The context must be an Activity because the click handler
 * casts it to set the transition.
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

import com.hj.daily.R;
import com.hj.daily.WebActivity;
import com.hj.daily.bean.Companyhot_inif;

import java.util.ArrayList;

public class HotAdapyer extends BaseAdapter {
	private ArrayList<Companyhot_inif> array;
	private Context context;

	public HotAdapyer(Context context, ArrayList<Companyhot_inif> array) {
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {

		// The list must be non-null; there is no null guard here.
		return array.size();
	}

	@Override
	public Object getItem(int position) {

		return array.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Button button = new Button(context);
		button.setBackgroundResource(R.drawable.btngray2x);
		button.setText((array.get(position).getPost_abbreviation()));

		// position is final so the anonymous listener can read it; it fixes which entry this
		// button opens.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("id", (array.get(position)
						.getPost_abbreviation()));
				intent.putExtra("companyid", (array.get(position).getId()));
				// WebActivity receives three extras; the "id" key holds the abbreviation string,
				// not the numeric id.
				intent.putExtra("url", (array.get(position).getUrl()));
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.open_next, R.anim.close_next);
			}
		});

		return button;
	}

}
