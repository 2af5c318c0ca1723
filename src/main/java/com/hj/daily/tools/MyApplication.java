/*
 * Application subclass that, when the process starts, keeps the application context, makes sure a
 * directory under external storage exists, and caches screen height, width and resources in public
 * static fields. Until onCreate runs, those statics hold 0 or null, so code that reads them
 * earlier sees those defaults.
 */
package com.hj.daily.tools;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;

public class MyApplication extends Application{
	public static int screenHeight =0;
	public static int screenWidth =0;
	public static Resources res;
	private static Context mContext;
	public static String defaultBookPath;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		defaultBookPath = Environment.getExternalStorageDirectory() + "/Android/data/com.hj.daily/files/";
	
		File f  = new File(defaultBookPath);
		if(!f.exists()){
			f.mkdirs();
		}
		WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);	
		screenHeight = window.getDefaultDisplay().getHeight();
		screenWidth = window.getDefaultDisplay().getWidth();
		res = getResources();
	}
	
	   public static Context getContextObject(){
		     return mContext;
		}
}
