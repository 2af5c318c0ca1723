/*
 * Shows a web page in a WebView with a title bar, a progress bar, a back button and a share
 * button. The intent extra abc picks the source: 2 loads the result extra, while 1 and 3 load url
 * and show id as the title. For abc 1 and 3, a url containing "company" turns on token-adding for
 * later links. The WebViewClient intercepts every navigation: links on the start page's host get a
 * token parameter when a user email is stored, and all others load plainly. init sets JavaScript,
 * DOM storage, database and app cache under the files directory.
 */
package com.hj.daily;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.httpInterface.ShareDialog;
import com.hj.daily.tools.MD5;
import com.hj.daily.tools.MySharePreference;
import com.hj.daily.utils.BaseFragmentActivity;

public class WebActivity extends BaseFragmentActivity {
	private WebView web;
	private ProgressBar pb;
	private TextView text;
	private WebSettings set;
	private String APP_CACHE = "/web_缓存";
	private Context mContext;
	private ImageView img1;
	private String url;
	private String id;
	private String result;
	private String title1 = "";
	/**
	 * Gates token-adding in shouldOverrideUrlLoading; only branches 1 and 3 change it, so it stays
	 * true for abc 2.
	 */
	private Boolean flag = true;
	private String companyid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);

		mContext = this;

		web = (WebView) findViewById(R.id.webView1);
		pb = (ProgressBar) findViewById(R.id.pb);
		ImageView img = (ImageView) findViewById(R.id.image_back);

		text = (TextView) findViewById(R.id.text_title1);

		img1 = (ImageView) findViewById(R.id.image_fenxiang);

		// Defaults to 1 when the extra is missing; values other than 1, 2 or 3 load nothing.
		int abc = getIntent().getIntExtra("abc", 1);
		if (abc == 2) {
			img1.setVisibility(View.VISIBLE);
			result = getIntent().getStringExtra("result");

			System.out.println("resultresult   " + result);

			web.loadUrl(result);

		} else if (abc == 1) {
			img1.setVisibility(View.VISIBLE);

			id = getIntent().getStringExtra("id");
			url = getIntent().getStringExtra("url");
			text.setText(id);

			System.out.println("------   urlurl url  " + url);
			web.loadUrl(url);

			// flag and companyid are read later in shouldOverrideUrlLoading; companyid is fetched
			// only for company pages.
			if(url.contains("company")){
				companyid = getIntent().getStringExtra("companyid");
				flag = true;
			}else{
				flag = false;
			}

		}else if (abc == 3) {


			id = getIntent().getStringExtra("id");
			url = getIntent().getStringExtra("url");
			text.setText(id);

			System.out.println("------   urlurl url  " + url);
			web.loadUrl(url);

			if(url.contains("company")){
				companyid = getIntent().getStringExtra("companyid");
				flag = true;
			}else{
				flag = false;
			}

		}

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.open_next, R.anim.close_next);
			}
		});
		// Reads abc again at click time. 2 shares the page title with result, 1 shares id with
		// url, each with "?app=1" appended, and any other value does nothing.
		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int abc=getIntent().getIntExtra("abc", 1);
				System.out.println("url====="+url);
				if(abc==2){
					ShareDialog sd = new ShareDialog(mContext, title1, result+"?app=1");
					sd.showDialog();
				}else if(abc==1){
					ShareDialog sd = new ShareDialog(mContext, id, url+"?app=1");
					sd.showDialog();
				}
			}
		});
		init();

		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				} else {
					pb.setVisibility(View.VISIBLE);
				}
				pb.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// The page title replaces the title bar text and becomes the share title used for
				// abc 2.
				title1 = title;
				text.setText(title1);
			}

		});

		web.setWebViewClient(new WebViewClient() {
			public void onFormResubmission(WebView view, Message dontResend,
										   Message resend) {
				super.onFormResubmission(view, dontResend, resend);
			};

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			};

			// Returning true means the WebView never navigates on its own; every target is loaded
			// explicitly here or dropped.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(flag && isSameHostAsStart(url)){
					if(!MySharePreference.getInstance().getUser_email().equals("")){
						// Every '#' is stripped, then &token= with the MD5 of the salt plus
						// companyid and a trailing '#' is appended, so page.html?a=1#top becomes
						// page.html?a=1top&token=...#. The share button is then hidden. With no
						// stored email, only a toast appears and the link is not followed.
						String strurl=url.replaceAll("#", "")+"&token="+MD5.md5("YOUR_TOKEN_SALT"+companyid)+"#";
						System.out.println("urllll==="+url.replaceAll("#", ""));
						web.loadUrl(strurl);
						img1.setVisibility(View.GONE);
					}else{
						Toast.makeText(getApplicationContext(), "亲，没有登陆哦。。", Toast.LENGTH_LONG).show();
					}
				}else{
					web.loadUrl(url);
				}


				return true;
			};
		});
	}

	private boolean isSameHostAsStart(String target) {
		String start = url != null ? url : result;
		if (start == null || target == null) {
			return false;
		}
		String startHost = Uri.parse(start).getHost();
		String targetHost = Uri.parse(target).getHost();
		return startHost != null && startHost.equalsIgnoreCase(targetHost);
	}

	private void init() {
		// 获取WebSettings实例
		set = web.getSettings();
		// 设置支持JavaScript脚本
		set.setJavaScriptEnabled(true);
		// 设置是否支持缩放
		set.setSupportZoom(false);
		// 该方法是WebSettings的静态内部类RenderPriority枚举中的一个常量，它指出WebView使用的渲染优先级，如果设置WebView的渲染优先级为RenderPriority.HIGH，那么WebView将会优先渲染它。
		// HIGH：尽可能优先被渲染。
		set.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 启用DOM存储
		set.setDomStorageEnabled(true);
		// 启用数据库存储
		set.setDatabaseEnabled(true);
		// 获取APP的本地缓存绝对路径
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE;
		Log.e("TAG------------", "cacheDirPath   =   " + cacheDirPath);
		// 设置数据库路径
		set.setDatabasePath(cacheDirPath);
		// 设置缓存路径的最大值
		set.setAppCacheMaxSize(1024 * 1024 * 5);
		// 设置缓存开启的路径
		set.setAppCachePath(cacheDirPath);
		// 开启应用缓存
		set.setAppCacheEnabled(true);
		// 是否允许访问文件
		set.setAllowFileAccess(true);
		// File URLs load, but scripts in file: pages may not read other files or other origins.
		set.setAllowFileAccessFromFileURLs(false);
		set.setAllowUniversalAccessFromFileURLs(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back destroys the WebView and closes the screen instead of stepping back in history.
		// Other keys return false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			web.destroy();
			this.finish();
			return true;

		}

		return false;
	}

}
