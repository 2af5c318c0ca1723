/*
 * Shows post entries as list_item rows with a thumbnail, title and excerpt, and opens
 * XiangqingWebview with the entry's id when a row is tapped. Each row is inflated once and its
 * views are cached in a HandView tag. Every getView call then rebinds the image, the text and the
 * click handler. The tap handler casts the context to Activity to set a transition, so the adapter
 * must be built with an Activity context. getCount and getView also print the current titles to
 * standard output.
 */
package com.hj.daily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hj.daily.R;
import com.hj.daily.XiangqingWebview;
import com.hj.daily.bean.Bus_ListInif;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BusListAdapter extends BaseAdapter {
	private ArrayList<Bus_ListInif> array;
	private Context context;

	public BusListAdapter(Context context, ArrayList<Bus_ListInif> array) {
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The isEmpty check stops get(0) from throwing on an empty list; the print does not change
		// the count that is returned.
		if (array != null && !array.isEmpty()) {
			System.out.println("  array_s   ---------------  " + array.size()
					+ array.get(0).getPost_title());
		}

		return array == null ? 0 : array.size();
	}

	@Override
	public Object getItem(int position) {

		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an entry's id changes whenever the list is reordered or
		// shrinks.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		System.out.println(" array.get(position).getPost_title()    "
				+ array.get(position).getPost_title());

		HandView hand;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item, null);
			hand = new HandView();
			hand.img = (ImageView) convertView.findViewById(R.id.imageView1);
			hand.title = (TextView) convertView.findViewById(R.id.textView1);
			hand.msg = (TextView) convertView.findViewById(R.id.textView2);
			hand.layout = (RelativeLayout) convertView.findViewById(R.id.item);
			convertView.setTag(hand);
		} else {
			hand = (HandView) convertView.getTag();
		}

		System.out.println(" ====     " + array.get(position).getPost_title());

		// displayImage runs on every bind, so a recycled ImageView is pointed at the current row's
		// thumbnail.
		ImageLoader.getInstance().displayImage(array.get(position).getThumb(),
				hand.img);
		hand.title.setText(array.get(position).getPost_title());
		hand.msg.setText(array.get(position).getPost_excerpt());
		// A new listener is set on every bind because a recycled row would otherwise keep the
		// listener for the position it last showed. The captured final position ties the click to
		// the current row.
		hand.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, XiangqingWebview.class);
				intent.putExtra("id", (array.get(position).getId()));
				// NEW_TASK lets startActivity run from any Context, but the transition call that
				// follows still needs an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.open_next, R.anim.close_next);
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one list_item row, stored as the row's tag.
	 */
	class HandView {
		ImageView img;
		TextView title;
		TextView msg;
		RelativeLayout layout;
	}

}
