/*
 * Caches the child views of a list row in a SparseArray kept as the row's tag, so findViewById
 * runs once per id for each reused row.
 */
package com.hj.daily.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view under a list row once and keeps it in the row's tag for later binds.
 */
public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View row, int id) {
		SparseArray<View> views = (SparseArray<View>) row.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			row.setTag(views);
		}
		View view = views.get(id);
		if (view == null) {
			view = row.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
