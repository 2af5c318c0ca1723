/*
 * Presents article entries as list_item rows with a thumbnail, title and excerpt, and on a tap
 * starts XiangqingWebview with the article id under the "id" extra. getView inflates a row only
 * when no recycled view is given and keeps its child views in a HandView tag. It then rebinds the
 * image, the text and the click handler each time. The click path casts the context to Activity
 * for the slide transition, so an Activity context is required.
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
import com.hj.daily.bean.IndexarticlelistInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Home_listAdapter extends BaseAdapter {

	private ArrayList<IndexarticlelistInfo> array;
	private Context context;

	public Home_listAdapter(Context context,
			ArrayList<IndexarticlelistInfo> array) {
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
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

		HandView hand;
		// A non-null convertView came from this method, so its tag is always a HandView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item, null);
			hand = new HandView();
			hand.img = (ImageView) convertView.findViewById(R.id.imageView1);
			hand.title = (TextView) convertView.findViewById(R.id.textView1);
			hand.msg = (TextView) convertView.findViewById(R.id.textView2);
			hand.item = (RelativeLayout) convertView.findViewById(R.id.item);
			convertView.setTag(hand);
		} else {
			hand = (HandView) convertView.getTag();
		}
		// displayImage runs on every bind, so a recycled ImageView is pointed at the current row's
		// thumbnail.
		ImageLoader.getInstance().displayImage(array.get(position).getThumb(),
				hand.img);
		hand.title.setText(array.get(position).getPost_title());
		hand.msg.setText(array.get(position).getPost_excerpt());
		// The listener is replaced on every bind so a recycled row opens the article at its
		// current position, not the one it showed before.
		hand.item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, XiangqingWebview.class);
				intent.putExtra("id", (array.get(position).getId()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.open_next, R.anim.close_next);
			}
		});
		return convertView;
	}

	/**
	 * Child views of one list_item row, looked up once and kept as the row's tag.
	 */
	class HandView {
		ImageView img;
		TextView title;
		TextView msg;
		RelativeLayout item;
	}

}
