/*
 * Feeds banner images to a gallery-style AdapterView. With two or more banners it reports a
 * near-endless item count and maps each position back onto the banner list with a modulo, so
 * scrolling wraps around. Each row's image URL goes to a BitmapLoader. The loader is sized from a
 * drawable once in the constructor and then from the screen width on every row.
 */
package com.hj.daily.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hj.daily.R;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.tools.BitmapLoader;
import com.hj.daily.tools.MyApplication;

import java.util.ArrayList;

public class TeacherGalleryAdapter extends BaseAdapter{
	
	
	private Context context;
	private ArrayList<indexbannerlistInfo> teacherImageSwitcherInfo;
	private BitmapLoader bitmapLoader;

	public TeacherGalleryAdapter(Context context, ArrayList<indexbannerlistInfo> teacherImageSwitcherInfo) {
		this.context = context;
		this.teacherImageSwitcherInfo = teacherImageSwitcherInfo;
		
		bitmapLoader = new BitmapLoader(context);
		// Initial target size for decoded bitmaps, taken from the lunzhuan drawable; getView later
		// replaces it with the screen width.
		bitmapLoader.setBitmapSizeBy(R.drawable.lunzhuan);
		
		
	}

	/**
	 * Count rule: 0 banners gives 0 and 1 gives 1, so a single banner does not wrap. With 3
	 * banners the count is Integer.MAX_VALUE, and position 7 shows banner 7 % 3 = 1.
	 */
	@Override
	public int getCount() {
		// more than one item: endless scrolling
		return teacherImageSwitcherInfo.size() == 0 ? 0 : (teacherImageSwitcherInfo.size() == 1 ? 1 : Integer.MAX_VALUE);
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped index rather than the bean; the empty check avoids a modulo by zero.
		return teacherImageSwitcherInfo.size() == 0 ? 0 : (position % teacherImageSwitcherInfo.size());
	}

	@Override
	public long getItemId(int position) {
		return teacherImageSwitcherInfo.size() == 0 ? 0 : (position % teacherImageSwitcherInfo.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.techegalleryadapter_item, null);
		
		ImageView img = (ImageView) view.findViewById(R.id.imageView1);
		
		// Replaces the size set in the constructor, so every image is sized to the screen width.
		bitmapLoader.setBitmapSize(MyApplication.screenWidth);
		Log.e("xsl", String.valueOf(teacherImageSwitcherInfo.get(position%teacherImageSwitcherInfo.size()).getSlide_url()));
		// getCount returns 0 for an empty list, so getView is never asked for a row there and the
		// modulo always has a nonzero divisor.
		String imageUrl = teacherImageSwitcherInfo.get(position%teacherImageSwitcherInfo.size()).getSlide_pic();
		bitmapLoader.displayImage(imageUrl, img);
		
		
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		return view;
	}

}
