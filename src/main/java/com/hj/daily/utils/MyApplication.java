/*
 * Application subclass that runs the parent setup first, then repeats the context and directory
 * setup into its own statics and configures Universal Image Loader for the whole app. Its static
 * mContext and defaultBookPath hide the parent's fields of the same names. Its static
 * getContextObject is the one MySharePreference calls. Screens reach the shared loader and display
 * options through the getters, which return null until onCreate has finished.
 */
package com.hj.daily.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.hj.daily.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApplication extends com.hj.daily.tools.MyApplication {

	public static Context mContext;
	public static String defaultBookPath;
	public static final String SP_FILE_NAME = "ures_name";
	private DisplayImageOptions options;
	private ImageLoaderConfiguration config;
	private ImageLoader imageLoader;
	private Toast toast;
	@Override
	public void onCreate() {
		// Calling the parent first fills the parent's screen size and resource statics before this
		// class sets its own fields.
		super.onCreate();
		mContext = getApplicationContext();
		defaultBookPath = Environment.getExternalStorageDirectory() + "/Android/data/com.hj.daily/files/";
		File f = new File(defaultBookPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory, and
		// ImageScaleType.NONE keeps images at full size. The same placeholder drawable is shown
		// while loading, for empty URIs and on failure.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				//启用内存缓存
				.cacheOnDisk(true)
				//启用外存缓存
				.showImageOnLoading(R.drawable.img)
				//加载图片时的图片
				.showImageForEmptyUri(R.drawable.img)
				//没有图片资源时的图片
				.showImageOnFail(R.drawable.img)
				//加载失败时的图片
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.build();
		
		//get the directory for caching files
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "wxys/Cache");  
		
		//configuration for universal image loader
		config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) //  You can pass your own memory cache implementation
				.discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(
						getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.defaultDisplayImageOptions(options)
				.build();
				 //Initialize ImageLoader with configuration.
		imageLoader = ImageLoader.getInstance();
		// The config uses three loader threads, a 2 * 1024 * 1024 = 2,097,152 byte memory cache,
		// an unlimited disc cache under wxys/Cache, and LIFO order, so the most recently requested
		// image loads first. defaultDisplayImageOptions is set twice, and the later call with
		// options is the one kept. Init must run before any screen displays an image.
		imageLoader.init(config);
	}
	 /**
	  * Centered long toast, created once and reused with new text on later calls.
	  */
	 public void showToast(String str) {
		 if (toast == null) {
			 toast= Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
			 toast.setGravity(Gravity.CENTER, 0, 0);
		 }
		 else{
			 toast.setText(str);
		 }
	     toast.show();
	 }
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	public DisplayImageOptions getOptions() {
		return options;
	}
	public ImageLoaderConfiguration getConfig() {
		return config;
	}
	public static Context getContextObject(){
	     return mContext;
	 }
}
