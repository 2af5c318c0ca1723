/*
 * Shows search results as numbered s_list_item rows and opens WebActivity for the tapped result. A
 * row is inflated once and its layout and two text views are cached in a HandV tag. Each later
 * call rebinds the number, the title and the click handler. The intent carries the title as "id",
 * the url, the id as "companyid" and an "abc" extra of 1, with NEW_TASK so any Context can start
 * it.
 */
package com.hj.daily.adapter;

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
import com.hj.daily.bean.Searchinif;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	private ArrayList<Searchinif> array;
	private Context context;

	public SearchAdapter(Context context, ArrayList<Searchinif> array) {
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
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
			hand.layout = (LinearLayout) convertView
					.findViewById(R.id.companylayout);
			hand.text = (TextView) convertView.findViewById(R.id.textView11);
			hand.text2 = (TextView) convertView.findViewById(R.id.textView22);
			convertView.setTag(hand);
		} else {
			hand = (HandV) convertView.getTag();
		}
		// One-based numbering: position 0 displays "1,".
		hand.text.setText((position + 1) + ",");
		hand.text2.setText(array.get(position).getPost_title());
		// The listener is reset on each bind so a recycled row opens its current result.
		hand.layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				// Here "id" holds the result's title, unlike ListItemAdapter, which sends an
				// abbreviation under the same key.
				intent.putExtra("id", (array.get(position).getPost_title()));
				intent.putExtra("url", (array.get(position).getUrl()));
				intent.putExtra("companyid", (array.get(position).getId()));
				intent.putExtra("abc", 1);
				// The url is printed to standard output before the launch.
				System.out.println("------   url  "
						+ array.get(position).getUrl());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Cached views of one s_list_item row, held as the row's tag.
	 */
	class HandV {
		TextView text, text2;
		LinearLayout layout;
	}

}
