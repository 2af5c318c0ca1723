/*
 * Shows one article: the id from the launching Intent is sent as a POST query to the
 * article-detail endpoint, and the JSON reply fills the title, modified time, HTML body and header
 * image. The xUtils request runs asynchronously, so the views are filled only in the success
 * callback, while the back image simply finishes the screen with a slide animation.
 */
package com.hj.daily;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.tools.UnicodeToChinese;
import com.hj.daily.utils.BaseFragmentActivity;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticledetailActivity extends BaseFragmentActivity{

	private String id;
	private String url;
	private String iid;
	private ImageView img;
	private TextView text;
	private TextView text1;
	private TextView title;
	private TextView time;
	private String post_title;
	private String post_content;
	private String post_modified;
	private String post_source;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws because the
		// window's content has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item);
		// Appended unchanged to the request URL, so a missing extra becomes the text null in the
		// query.
		id = getIntent().getStringExtra("id");
		img = (ImageView) findViewById(R.id.image_img);
		text = (TextView) findViewById(R.id.text_text);
		ImageView img1 = (ImageView) findViewById(R.id.image_back);
		text1 = (TextView) findViewById(R.id.text_title1);
		title = (TextView) findViewById(R.id.text_1);
		time = (TextView) findViewById(R.id.text_time);
		ImageView img2 = (ImageView) findViewById(R.id.image_fenxiang);
		img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ArticledetailActivity.this.finish();
				// Called right after finish so the exit uses these animations instead of the
				// default transition.
				overridePendingTransition(R.anim.open_next, R.anim.close_next);	
			}
		});
		 Http();
	}
	private void Http() {
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUrl.articledetail+"&id="+id, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "网络出现错误  ", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("文章详情返回==="+arg0.result);
				String s=UnicodeToChinese.decodeUnicode(arg0.result);
				System.out.println("转换后文章详情返回==="+s);
				try {
					JSONObject jsonobj=new JSONObject(arg0.result);
					System.out.println("--------------   "+jsonobj);
					// A code of "0" is treated as failure and shows the same toast as a network
					// error; any other code reads the article from the data object.
					if (jsonobj.getString("code").equals("0")) {
						Toast.makeText(getApplicationContext(), "网络出现错误  ", Toast.LENGTH_LONG).show();
					}else {
						JSONObject json=jsonobj.getJSONObject("data");
						System.out.println(" json     " +json);
						url=json.getString("url");
						post_title=json.getString("post_title");
						post_content=json.getString("post_content");
						post_modified=json.getString("post_modified");
						post_source=json.getString("post_source");
						iid=json.getString("id");
						time.setText(post_modified);
						title.setText(post_title);
						text1.setText("详情信息");
						// post_content holds HTML, so Html.fromHtml renders its markup as styled
						// text instead of showing the tags.
						text.setText(Html.fromHtml(post_content));
						ImageLoader.getInstance().displayImage(url, img);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}
}
