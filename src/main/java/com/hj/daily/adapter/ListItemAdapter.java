/*
 * Shows a numbered list of titled entries from the s_list_item layout and opens WebActivity for
 * the tapped entry. Each row is inflated once, and its two text views and clickable layout are
 * cached in a HandV tag. Every call then rebinds them. The intent carries the entry's abbreviation
 * as "id", its id as "companyid" and its url. It uses NEW_TASK, so the context need not be an
 * Activity.
 */
package com.hj.daily.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hj.daily.R;
import com.hj.daily.WebActivity;
import com.hj.daily.bean.Listiteminif;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
	private ArrayList<Listiteminif> array;
	private Context context;

	public ListItemAdapter(Context context, ArrayList<Listiteminif> array) {
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return array == null ? 0 : array.size();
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

		HandV hand;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.s_list_item, null);
			hand = new HandV();
			hand.text = (TextView) convertView.findViewById(R.id.textView11);
			hand.text2 = (TextView) convertView.findViewById(R.id.textView22);
			hand.layout = (LinearLayout) convertView
					.findViewById(R.id.companylayout);
			convertView.setTag(hand);
		} else {
			hand = (HandV) convertView.getTag();
		}
		// Numbering is one-based with a trailing comma: position 0 shows "1,", and position 9
		// shows "10,".
		hand.text.setText((position + 1) + ",");
		hand.text2.setText(array.get(position).getPost_title());
		// The listener is set again on every bind so a recycled row launches the entry at its
		// current position.
		hand.layout.setOnClickListener(new OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("id", (array.get(position)
						.getPost_abbreviation()));
				intent.putExtra("companyid", (array.get(position).getId()));
				intent.putExtra("url", (array.get(position).getUrl()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Cached text views and clickable layout of one s_list_item row.
	 */
	class HandV {
		TextView text, text2;
		LinearLayout layout;
	}

}
