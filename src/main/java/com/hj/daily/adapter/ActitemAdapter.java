/*
 * Binds a list of banner entries to rows inflated from the activity_item layout, showing each
 * entry's slide picture, name and id. getView inflates a row only once and caches its four child
 * views in a Hand tag. Later calls reuse that tag and only rebind the data. Pictures go through
 * the shared ImageLoader instance, which must be initialised before the first row is displayed.
 */
package com.hj.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.daily.R;
import com.hj.daily.bean.indexbannerlistInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActitemAdapter extends BaseAdapter {
	private ArrayList<indexbannerlistInfo> array;
	private Context context;

	public ActitemAdapter(Context context,
			ArrayList<indexbannerlistInfo> array) {
		this.context = context;
		this.array = array;

	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view asks for no rows and never calls getItem.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		Hand hand;
		// A non-null convertView was built by this method, so its tag is always a Hand.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_item, null);
			hand = new Hand();
			hand.img = (ImageView) convertView.findViewById(R.id.imageView1);
			hand.text = (TextView) convertView.findViewById(R.id.textView__1);
			hand.title = (TextView) convertView.findViewById(R.id.textView__2);
			hand.time = (TextView) convertView
					.findViewById(R.id.textView1_time);
			convertView.setTag(hand);
		} else {
			hand = (Hand) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				array.get(position).getSlide_pic(), hand.img);
		// Only the first row shows the extra text view. Because rows are recycled, the else branch
		// must hide it again; otherwise a view that was row 0 would keep it visible when it is
		// reused for, say, row 5.
		if (position == 0) {
			hand.text.setVisibility(View.VISIBLE);
		} else {
			hand.text.setVisibility(View.GONE);
		}
		hand.title.setText(array.get(position).getSlide_name());
		hand.time.setText(array.get(position).getSlide_id());
		return convertView;
	}

	/**
	 * Holds a row's child views as its tag, so findViewById runs only when the row is first
	 * inflated.
	 */
	class Hand {
		ImageView img;
		TextView text, title, time;
	}
}
