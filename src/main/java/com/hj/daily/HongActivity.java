/*
 * Shows a TOP100 ranking, either the red list or the black list, with a horizontal strip of area
 * tabs above a pull-to-refresh list. On start, Http fetches the area tabs into arraylist and
 * Http_list fetches the first page of entries into array. Tapping a tab clears array, resets that
 * list's page counter to 1 and refetches for the tab's area id. Load-more bumps the counter and
 * requests the next page for the tab at index. Http_list always appends into the same array
 * instance that the single SearchAdapter wraps, so the list only changes through that list and
 * notifyDataSetChanged.
 */
package com.hj.daily;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.adapter.HListAdapter;
import com.hj.daily.adapter.SearchAdapter;
import com.hj.daily.bean.HListinif;
import com.hj.daily.bean.Searchinif;
import com.hj.daily.layout.view.HorizontialListView;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.utils.BaseFragmentActivity;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HongActivity extends BaseFragmentActivity implements XListView.IXListViewListener{
	private XListView list;
	private SearchAdapter searchAdapter;
	/**
	 * Every page loaded so far, in order; the adapter keeps this same instance, so it is cleared
	 * rather than replaced when the area changes.
	 */
	private ArrayList<Searchinif>  array = new ArrayList<Searchinif>();
	/**
	 * Stays null until Http succeeds; onLoadMore checks for null before reading a tab.
	 */
	private ArrayList<HListinif> arraylist;
	private HorizontialListView h_list;
	private Handler handler = new Handler();
	/**
	 * The most recent list request URL, rebuilt before every Http_list call.
	 */
	private String hong;
	private TextView text;
	/**
	 * Chooses the list: 1 means the red list, anything else (including the default 0 when the
	 * extra is absent) means the black list.
	 */
	int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hong_hei);
		
		id=getIntent ().getIntExtra("id", 0);
		
		h_list=(HorizontialListView) findViewById(R.id.HorizontialListView);
		list=(XListView) findViewById(R.id.listView1);
		ImageView img=(ImageView) findViewById(R.id.image_back);			//返回
		text=(TextView) findViewById(R.id.text_title1);			//标题
		if(id==1){
			text.setText("紅榜TOP100");
			// The page fields are already 1 here because field initializers run at construction,
			// so the first request ends in "&areaid=0&page=1".
			hong=HttpUrl.HONG+"&areaid=0"+"&page="+page;
		}else{
			text.setText("黑榜TOP100");
			hong=HttpUrl.HEI+"&areaid=0"+"&page="+page_s;
		}
		// Load-more stays off until Http_list receives a non-null data page.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
	// Both requests run at once and may answer in either order; the entry list does not wait for
	// the tabs.
	Http_list(hong);
	Http();
		list.setXListViewListener(this);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.open_next, R.anim.close_next );
			}
		});
		
		h_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// Remembered so that load-more keeps paging within the tapped area.
					index=arg2;
				if(id==1){
					System.out.println(" ----------------- 紅榜   ");
					text.setText("紅榜TOP100");
					// Cleared before the request so the new area's first page replaces the old
					// entries instead of being appended; the adapter is notified when the response
					// arrives.
					array.clear();
					page=1;
					hong=HttpUrl.HONG+"&areaid="+arraylist.get(arg2).getId()+"&page="+page;
					array.clear();
				}else{
					System.out.println(" ----------------- 黑榜   ");
					text.setText("黑榜TOP100");
					array.clear();
					page_s=1;
					hong=HttpUrl.HEI+"&areaid="+arraylist.get(arg2).getId()+"&page="+page_s;
				}
				Http_list(hong);
			}
		});
		
	}
	
/**
 * Separate page counters for the red list (page) and the black list (page_s); a given screen only
 * ever advances one of them.
 */
int page=1;
int page_s=1;
private int index;				//点击header位置
/**
 * Ends both the refresh and the load-more indicators, and sets the refresh label to the raw
 * millisecond clock.
 */
private void onLoad() {
	list.stopRefresh();
	list.stopLoadMore();
	list.setRefreshTime(" "+System.currentTimeMillis());
}
	private void Http() {
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, HttpUrl.HONG_HENG, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(getApplicationContext(), "当前没有该信息，或者网络出现错误。。", Toast.LENGTH_LONG).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject obj=new JSONObject(arg0.result);
						System.out.println("  ---------  >>  》》》》》HONG_HENG  "+obj);
						// A code of "0" adds no tabs, but execution still falls through to the
						// adapter call below.
						if(obj.getString("code").equals("0")){
							Toast.makeText(getApplicationContext(), "当前没有该信息，或者网络出现错误。。", Toast.LENGTH_LONG).show();
						}else{
							JSONArray jsonArray=obj.getJSONArray("data");
							// Created lazily and then appended to, so each successful call adds
							// its tabs after any already present.
							if(arraylist==null){
								arraylist=new ArrayList<HListinif>();
							}
							for (int i = 0; i <jsonArray.length(); i++) {
								HListinif inif=new HListinif();
								JSONObject json=jsonArray.getJSONObject(i);
								inif.setId(json.getString("id"));
								inif.setName(json.getString("name"));
								arraylist.add(inif);
							}
						}
						h_list.setAdapter(new HListAdapter(getApplicationContext(), arraylist));				//标签恢复
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	}

	/**
	 * Shows the progress dialog, posts to url, and appends each element of "data" as a Searchinif
	 * with id, post_title, term_id and url.
	 */
	private void Http_list(String url) {
		HttpUtils http=new HttpUtils();
		showDiaLog();
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj=new JSONObject(arg0.result);
					System.out.println("  ---------  >>   "+obj);
					// org.json's getString turns a JSON null into the text "null", so a null data
					// field is read as "no more entries" and stops further load-more.
					if(obj.getString("data").equals("null")){
						list.setPullLoadEnable(false);			//取消刷新
						dismiss();
						Toast.makeText(getApplicationContext(), "当前没有该关键字数据，请谅解。。", Toast.LENGTH_LONG).show();
					}else{
						list.setPullLoadEnable(true);			//启动刷新
						JSONArray jsonArray=obj.getJSONArray("data");
						if(array==null){
							array=new ArrayList<Searchinif>();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json=jsonArray.getJSONObject(i);
							Searchinif inif=new Searchinif();
							inif.setId(json.getString("id"));
							inif.setPost_title(json.getString("post_title"));
							inif.setTerm_id(json.getString("term_id"));
							inif.setUrl(json.getString("url"));
							array.add(inif);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is built on the first response only; later responses just notify it,
				// which works because array is the same list object it holds.
				if(searchAdapter==null){
					searchAdapter=new SearchAdapter(getApplicationContext(), array);
					list.setAdapter(searchAdapter);
				}else{
					searchAdapter.notifyDataSetChanged();
				}
				// Reached even after a JSONException, so the dialog closes on malformed replies
				// too.
				dismiss();
			}
		});
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh fetches nothing; it only stops the indicator after one second.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
					System.out.println(" ----->>>   刷新     结束   ");
					onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Until the areas arrive the list is the whole city's, areaid 0 as in onCreate.
				if(id==1){
					// Incremented before the URL is built: after page 1 has loaded, the next
					// request asks for page=2.
					page++;
					hong=HttpUrl.HONG+"&areaid="+(arraylist==null?"0":arraylist.get(index).getId())+"&page="+page;
					Http_list(hong);
				}else{
					page_s++;
					hong=HttpUrl.HEI+"&areaid="+(arraylist==null?"0":arraylist.get(index).getId())+"&page="+page_s;
					Http_list(hong);
				}
				// Runs straight after the request is sent, so the indicator stops before the
				// response arrives.
				onLoad();
			}
		}, 1000);
	}
}
