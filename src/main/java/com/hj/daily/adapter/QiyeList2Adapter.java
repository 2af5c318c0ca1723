/*
 * Binds post entries to list_item rows with a thumbnail, title and excerpt; a tap opens
 * XiangqingWebview with the entry id as "id". A row is inflated only when no recycled view is
 * supplied, and its views are cached in a HandView tag for later calls. The click handler casts
 * the context to Activity for the transition animation, so the adapter needs an Activity context.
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
import com.hj.daily.bean.List2_info;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QiyeList2Adapter extends BaseAdapter {

	private ArrayList<List2_info> array;

	private Context context;

	public QiyeList2Adapter(Context context, ArrayList<List2_info> array) {
		this.array = array;

		this.context = context;
	}

	@Override
	public int getCount() {

		// There is no null check, so the list must be non-null.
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

		HandView hand;
		// Inflates only when no recycled view is given; otherwise the cached holder is taken from
		// the tag.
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

		// Loading runs on every bind, so a recycled ImageView shows the current row's thumbnail.
		ImageLoader.getInstance().displayImage(array.get(position).getThumb(),
				hand.img);
		hand.title.setText(array.get(position).getPost_title());
		hand.msg.setText(array.get(position).getPost_excerpt());
		// The listener is replaced on each bind so the captured position always matches the row
		// being shown.
		hand.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, XiangqingWebview.class);
				intent.putExtra("id", (array.get(position).getId()));
				// NEW_TASK permits the launch from any Context, but the cast below still needs an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.open_next, R.anim.close_next);
			}
		});

		return convertView;
	}

	/**
	 * Views of one list_item row, cached as its tag.
	 */
	class HandView {
		ImageView img;
		TextView title;
		TextView msg;
		RelativeLayout layout;
	}

}
