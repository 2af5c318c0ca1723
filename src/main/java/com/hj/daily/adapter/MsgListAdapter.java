/*
 * Lists message entries from the wodexiaoxi layout, each with an image taken from the entry's url,
 * its title and its source. Tapping a row starts ArticledetailActivity with the entry id. Rows are
 * created once and recycled, with their views kept in a HandView tag. The launch uses NEW_TASK and
 * no Activity cast, so any Context works here.
 */
package com.hj.daily.adapter;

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

import com.hj.daily.ArticledetailActivity;
import com.hj.daily.R;
import com.hj.daily.bean.Add_item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {
	private ArrayList<Add_item> array;
	private Context context;

	public MsgListAdapter(Context context, ArrayList<Add_item> array) {
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wodexiaoxi, null);
			hand = new HandView();
			hand.img = (ImageView) convertView.findViewById(R.id.imageView1);
			hand.title = (TextView) convertView.findViewById(R.id.textView1);
			hand.msg = (TextView) convertView.findViewById(R.id.textView2);
			hand.item = (RelativeLayout) convertView.findViewById(R.id.item);
			convertView.setTag(hand);
		} else {
			hand = (HandView) convertView.getTag();
		}
		// The image comes from getUrl, and the second text line shows the post source rather than
		// an excerpt.
		ImageLoader.getInstance().displayImage(array.get(position).getUrl(),
				hand.img);
		hand.title.setText(array.get(position).getPost_title());
		hand.msg.setText(array.get(position).getPost_source());
		// A new listener is set on each bind so a recycled row opens the entry at its current
		// position.
		hand.item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ArticledetailActivity.class);
				intent.putExtra("id", (array.get(position).getId()));
				// NEW_TASK allows the launch from a non-Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Child views of one wodexiaoxi row, found once and reused through the tag.
	 */
	class HandView {
		ImageView img;
		TextView title;
		TextView msg;
		RelativeLayout item;
	}

}
