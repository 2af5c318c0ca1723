/*
 * Pages one banner per ViewPager page, loading each image through the Universal Image Loader
 * singleton. instantiateItem inflates a page, adds it to the container and returns the same view
 * as the page key. isViewFromObject matches keys by identity and destroyItem removes the view
 * again. Tapping an image opens WebActivity for that banner, which requires the context to be an
 * Activity.
 */
package com.hj.daily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hj.daily.R;
import com.hj.daily.WebActivity;
import com.hj.daily.bean.indexbannerlistInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class View_PagerAdapter extends PagerAdapter {
	private static final ImageView.ScaleType FIT_XY = null;
	private Context context;
	private ArrayList<indexbannerlistInfo> array;
	public View_PagerAdapter(Context context,ArrayList<indexbannerlistInfo> teacherImageSwitcherInfo) {
		this.context = context;
		array=teacherImageSwitcherInfo;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = LayoutInflater.from(context).inflate(R.layout.img_pic, null);
		assert imageLayout != null;
		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView1);
		// The ImageLoader singleton must already be initialized elsewhere before any page is
		// created.
		ImageLoader.getInstance().displayImage(array.get(position).getSlide_pic(), imageView);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Extras "id" and "url" carry the slide name and link. The context is then cast to
				// Activity to apply the open/close transition, so a non-Activity context fails
				// here.
				Intent intent=new Intent(context,WebActivity.class);
				intent.putExtra("id", array.get(position).getSlide_name());
				intent.putExtra("url", array.get(position).getSlide_url());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.open_next, R.anim.close_next);	
				}
		});
		// Inserting at index 0 puts the new page first among the container's children; the pager
		// locates pages through isViewFromObject, not by child order.
		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public int getCount() {
		return array.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Works because instantiateItem returns the page view itself as its key.
		return arg0 == arg1;
	}

}
