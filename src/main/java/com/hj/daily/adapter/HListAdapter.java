/*
 * Adapts a list of HListinif areas into item views that each show the area's name, for horizontal
 * or grid lists.
 */
package com.hj.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hj.daily.R;
import com.hj.daily.bean.HListinif;

import java.util.ArrayList;

/**
 * 地区横向列表, one item per area showing its name.
 */
public class HListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HListinif> array;

	public HListAdapter(Context context, ArrayList<HListinif> array) {
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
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
		// A recycled view is reused and only its text is replaced. HorizontialListView always
		// passes null, so there a fresh view is inflated per item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(array.get(position).getName());
		return convertView;
	}
}
