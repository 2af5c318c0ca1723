/*
 * Lists article entries from the fengmianrenwu_item layout with a title, an excerpt and a
 * thumbnail. Child views are fetched through ViewHolder.get on every bind. Thumbnails go through a
 * BitmapLoader that this adapter creates with its own context. The constructor also stores the
 * Handler it is given in a field.
 */
package com.hj.daily.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.daily.R;
import com.hj.daily.bean.IndexarticlelistInfo;
import com.hj.daily.tools.BitmapLoader;
import com.hj.daily.tools.ViewHolder;

import java.util.ArrayList;

public class IndexarticlelistAdapter extends BaseAdapter {
	private Handler mHandler;
	private BitmapLoader bitmapLoader;
	private Context mContext;
	ArrayList<IndexarticlelistInfo> arrayList = new ArrayList<IndexarticlelistInfo>();

	public IndexarticlelistAdapter(Context mContext, Handler mHandler,
			ArrayList<IndexarticlelistInfo> arrayList) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		// The given list replaces the empty default, so a null argument leaves arrayList null and
		// getCount would throw.
		this.arrayList = arrayList;
		bitmapLoader = new BitmapLoader(mContext);
		// The loader is set up once here, before any row can be bound.
		bitmapLoader.setBitmapSizeBy(R.drawable.xiao1);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflation happens only when no recycled view is given; a reused view already holds the
		// three children looked up below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fengmianrenwu_item, null);
		}

		ImageView image = ViewHolder.get(convertView, R.id.imageView1);
		TextView title = ViewHolder.get(convertView, R.id.textView1);
		TextView neirong = ViewHolder.get(convertView, R.id.textView2);

		title.setText(arrayList.get(position).getPost_title());
		neirong.setText(arrayList.get(position).getPost_excerpt());
		// Called on every bind so a recycled row's image follows the current position.
		bitmapLoader.displayImage(arrayList.get(position).getThumb(), image);


		return convertView;
	}

}
