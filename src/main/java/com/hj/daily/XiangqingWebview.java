/*
 * Shows an article in a WebView whose address is fetched first. Http() posts the id extra to the
 * article detail endpoint, and the url in the reply's data object is loaded and kept for sharing.
 * The title bar follows the page title, the progress bar follows loading, and every link loads
 * inside the same WebView.
 */
package com.hj.daily;

import android.content.Context;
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
import com.hj.daily.tools.UnicodeToChinese;
import com.hj.daily.utils.BaseFragmentActivity;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class XiangqingWebview extends BaseFragmentActivity {
	private WebView web;
	private ProgressBar pb;
	private TextView text;
	private WebSettings set;
	private String APP_CACHE = "/web_缓存";
	private Context mContext;
	/**
	 * Null until Http() gets a successful reply; the share button appends "?app=1" to it.
	 */
	private String url;
	private String id;
	private String title1 = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);

		mContext = this;

		web = (WebView) findViewById(R.id.webView1);
		pb = (ProgressBar) findViewById(R.id.pb);
		ImageView img = (ImageView) findViewById(R.id.image_back);

		text = (TextView) findViewById(R.id.text_title1);

		ImageView img1 = (ImageView) findViewById(R.id.image_fenxiang);
		img1.setVisibility(View.VISIBLE);

		id = getIntent().getStringExtra("id");

        // init runs before Http, so the settings are in place when the response calls loadUrl.
        init();
        Http();

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button destroys the WebView before finishing, the same as the back key
				// below.
				web.destroy();
				finish();
				overridePendingTransition(R.anim.open_next, R.anim.close_next);
			}
		});
		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareDialog sd = new ShareDialog(mContext, title1, url + "?app=1");
				sd.showDialog();
			}
		});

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

				// Kept as the share title for the share button.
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

			// Every link is loaded in this WebView and true is returned, so no link opens outside
			// it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web.loadUrl(url);
                return true;
			};
		});
	}

	private void Http() {
		HttpUtils http = new HttpUtils();

		// id is appended with '&', joining a query that HttpUrl.articledetail must already begin.
		http.send(HttpRequest.HttpMethod.POST, HttpUrl.articledetail + "&id=" + id,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("文章详情返回===" + responseInfo.result);
						// The decoded copy is used only for logging; the JSON below is parsed from
						// the raw result.
						String result = UnicodeToChinese
								.decodeUnicode(responseInfo.result);
						System.out.println("转换后文章详情返回===" + result);
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							System.out.println("--------------   " + obj);
							// A code of "0" counts as an error; any other code reads data.url and
							// loads it. A missing key or malformed body throws JSONException,
							// which is only printed, and url stays null.
							if (obj.getString("code").equals("0")) {
								Toast.makeText(getApplicationContext(),
										"网络出现错误  ", Toast.LENGTH_LONG).show();
							} else {
								JSONObject json = obj.getJSONObject("data");
								System.out.println(" json     " + json);
								url = json.getString("url");
								web.loadUrl(url);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure shows the same toast as code "0" and leaves the
						// WebView empty.
						Toast.makeText(getApplicationContext(),
								"网络出现错误  ", Toast.LENGTH_LONG).show();
					}
				});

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
		set.setAllowFileAccessFromFileURLs(false);
		set.setAllowUniversalAccessFromFileURLs(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back destroys the WebView and closes instead of going back in page history; other keys
		// return false unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			web.destroy();
			this.finish();
			return true;

		}

		return false;
	}


}
