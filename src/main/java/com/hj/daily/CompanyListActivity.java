/*
 * Lists the companies of one industry, whose id and display name arrive in the Intent. onCreate
 * adds an image header to the XListView and starts two independent POST requests: one for page 0
 * of the company list, one for the industry detail whose smeta URL fills the header image. Every
 * page is appended to one list that the adapter wraps, so later pages only need
 * notifyDataSetChanged. Load-more advances the page counter and requests the next page after a
 * one-second delay, while pull-to-refresh only resets the indicator.
 */
package com.hj.daily;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hj.daily.adapter.ListItemAdapter;
import com.hj.daily.bean.Listiteminif;
import com.hj.daily.httpInterface.IndustrydetailInfo;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.tools.UnicodeToChinese;
import com.hj.daily.utils.BaseFragmentActivity;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业列表详细信息界面
 * 
 */
public class CompanyListActivity extends BaseFragmentActivity implements XListView.IXListViewListener {
	private ListItemAdapter adapter;
	/**
	 * Index of the last requested page; starts at 0 and changes only through onLoadMore.
	 */
	int page = 0;
	private Handler handler = new Handler();
	private XListView list;
	private ImageView imgview;
	/**
	 * Created on the first reply with data and then shared with the adapter; each page's rows are
	 * appended to this same list instead of replacing it.
	 */
	private ArrayList<Listiteminif> array;
	private String id;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.companylist);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		ImageView img = (ImageView) findViewById(R.id.image_back);
		TextView text = (TextView) findViewById(R.id.text_title1);
		list = (XListView) findViewById(R.id.listview1);
		View view = getLayoutInflater().inflate(R.layout.img, null);
		imgview = (ImageView) view.findViewById(R.id.imageView1);
		// Added before any adapter is set, so the image sits in the list's first row.
		list.addHeaderView(view);
		Http(page);
		Httpindestrydetail();
		// Pull-to-refresh and loading more start enabled.
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(this);
		text.setText(name);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CompanyListActivity.this.finish();
			}
		});
	}

	private void Httpindestrydetail() {
		HttpUtils httpUtils = new HttpUtils();
		// Caps how long xUtils may answer this request from its HTTP cache at 1000 ms.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		System.out.println("   debug   " + HttpUrl.industrydetail + "&typeid=" + id);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUrl.industrydetail + "&typeid=" + id, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("行业分类详细===" + arg0.result);
				String s = UnicodeToChinese.decodeUnicode(arg0.result);
				System.out.println("转换后行业分类详细===" + s);
				// Only the decoded text is checked for the word success; Gson then maps it to
				// IndustrydetailInfo, whose nested data object carries the smeta image URL.
				if (s.contains("success")) {
					Gson gson = new Gson();
					IndustrydetailInfo info = gson.fromJson(s, IndustrydetailInfo.class);
					IndustrydetailInfo data = info.getData();
					String smeta = data.getSmeta();
					ImageLoader.getInstance().displayImage(smeta, imgview);
				}
			}
		});
	}

	private void Http(int page) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		System.out.println("   debug   "+HttpUrl.QIYE_companylist + "&type=" + id + "&page=" + page);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUrl.QIYE_companylist + "&type=" + id + "&page=" + page, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("行业中的企业列表===" + arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					System.out.println("   obj  ---  " + jsonObject);
					// A JSON null under data reads back here as the string "null"; that case turns
					// off load-more and tells the user there is nothing to show.
					if (!jsonObject.getString("data").equals("null")) {
						JSONArray array1 = jsonObject.getJSONArray("data");
						if (array == null) {
							array = new ArrayList<Listiteminif>();
						}
						for (int i = 0; i < array1.length(); i++) {
							JSONObject json = array1.getJSONObject(i);
							Listiteminif inif = new Listiteminif();
							inif.setId(json.getString("id"));
							inif.setPost_abbreviation(json.getString("post_abbreviation"));
							inif.setPost_title(json.getString("post_title"));
							inif.setTerm_id(json.getString("term_id"));
							inif.setUrl(json.getString("url"));
							array.add(inif);
						}
						System.out.println("               -                          -  - " + array.size());
					} else {
						list.setPullLoadEnable(false);
						Toast.makeText(getApplicationContext(), "当前没有数据，请谅解。。", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The adapter is built on the first reply around the list reference; later replies
				// have appended to that same list, so notifying the adapter is enough to show the
				// new rows.
				if (adapter == null) {
					adapter = new ListItemAdapter(getApplicationContext(), array);
					list.setAdapter(adapter);
					System.out.println("               -                          -  - ");
				} else {
					System.out.println("  刷新  。。。。。。。。  ");
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/********************************************************************* XListView *******************************************************************/
	
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		// The label is the raw epoch millisecond count, not a formatted time.
		list.setRefreshTime(" " + System.currentTimeMillis());
	}

	@Override
	public void onRefresh() {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Pre-increment, so the first load-more asks for page 1 after onCreate's page 0.
				// onLoad runs as soon as the request is queued, so the footer stops before the new
				// rows arrive.
				Http(++page);
				onLoad();
			}
		}, 1000);
	}
}
