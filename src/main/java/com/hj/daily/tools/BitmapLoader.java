/*
 * Keeps a target width and height and passes them to the shared image loader as the view's size,
 * so images are loaded at that size. The size comes either from a drawable's pixel bounds or from
 * a new width that keeps the old ratio.
 */
package com.hj.daily.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows images at a set size through the application's image loader.
 */
public class BitmapLoader {
	private final Context context;
	private int width;
	private int height;

	public BitmapLoader(Context context) {
		this.context = context;
	}

	/** 以该图片的大小显示 */
	public void setBitmapSizeBy(int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the dimensions are read; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), drawableId, options);
		width = options.outWidth;
		height = options.outHeight;
	}

	/** 以该宽度显示, 高度按原比例 */
	public void setBitmapSize(int width) {
		// Height is computed before width is replaced: a 200x100 size set to width 400 becomes
		// 400x200. With no width yet, height equals the new width.
		height = this.width > 0 ? width * height / this.width : width;
		this.width = width;
	}

	public void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView) {
			@Override
			public int getWidth() {
				return width > 0 ? width : super.getWidth();
			}

			@Override
			public int getHeight() {
				return height > 0 ? height : super.getHeight();
			}
		});
	}
}
