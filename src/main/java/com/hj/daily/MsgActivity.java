/*
 * Shows the user's message list in a pull-to-refresh XListView, loading one page at a time from
 * HttpUrl.MY_MSG with a POST request. onCreate requests page 0. onRefresh resets the page counter
 * to 0 and onLoadMore increments it, and both run one second after the gesture through the shared
 * Handler. Each successful response is parsed into Add_item objects added to the shared array,
 * which the single MsgListAdapter displays. A response for page 0 replaces the earlier items
 * instead of appending to them.
 */
package com.hj.daily;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.adapter.MsgListAdapter;
import com.hj.daily.bean.Add_item;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.utils.BaseFragmentActivity;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends BaseFragmentActivity implements XListView.IXListViewListener {
	private XListView list;
	private MsgListAdapter adapter;
	private ArrayList<Add_item> array;
	private Handler handler = new Handler();
	/**
	 * Page number of the last request, where 0 is the first page; only onLoadMore advances it and
	 * only onRefresh resets it.
	 */
	private int page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg);
		
		ImageView img = (ImageView)findViewById(R.id.image_back);
		TextView text = (TextView)findViewById(R.id.text_title1);
		list = (XListView)findViewById(R.id.listView1);
		text.setText("我的消息");
		http(page);
		
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.open_next, R.anim.close_next);
			}
		});
		
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(this);
	}
	/**
	 * Sends the request asynchronously and returns at once. The callback runs later and reads this
	 * page parameter, not the field, so a response for page 0 clears the list even if the field
	 * has moved on since.
	 */
	private void http(int page) {
		HttpUtils http = new HttpUtils();
		
		System.out.println("   ---------    "+ HttpUrl.MY_MSG);
		http.send(HttpRequest.HttpMethod.POST, HttpUrl.MY_MSG+"&page="+page,
		        new RequestCallBack<String>() {

		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	Toast.makeText(getApplicationContext(), "网络出现错误。。", Toast.LENGTH_LONG).show();;
		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> response) {
		        
		    	try {
		    		JSONObject obj = new JSONObject(response.result);
		    		LogUtils.d("-------------->>>    "+obj);
		    		if(array == null){
		    			array = new ArrayList<Add_item>();
		    		}else if(page == 0){
		    			// A refresh starts the list again from the first page.
		    			array.clear();
		    		}
					// A data value that reads as "null" means there are no more messages, so
					// load-more is turned off until the next refresh turns it back on. Example: if
					// page 2 returns null data, the items from pages 0 and 1 stay on screen.
					if(obj.getString("data").equals("null")){
						list.setPullLoadEnable(false);
						Toast.makeText(getApplicationContext(), "当前您还没有新信息。。", Toast.LENGTH_LONG).show();
					}else{
						JSONArray jsonArray = obj.getJSONArray("data");
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject json = jsonArray.getJSONObject(i);
							Add_item item = new Add_item();
				    		item.setId(json.getString("id"));
				    		item.setPost_title(json.getString("post_title"));
				    		item.setUrl(json.getString("face"));
				    		item.setPost_modified(json.getString("post_modified"));
				    		item.setPost_source(json.getString("post_excerpt"));
				    		array.add(item);
				    	}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	// The adapter is built once, on the first response, and keeps a reference to
		    	// array. Later responses change array in place, so they only need
		    	// notifyDataSetChanged.
		    	if(adapter == null){
					adapter = new MsgListAdapter(getApplicationContext(), array);
					list.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
		    }
		});
	}
	/**
	 * Ends both pull indicators and stamps the header with the current time in milliseconds.
	 * Callers run it right after sending the request, so the indicators stop before the response
	 * arrives.
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(" "+System.currentTimeMillis());
	}
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				page = 0;
				list.setPullLoadEnable(true);
				http(page);
				onLoad();
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Pre-increments, so the first load-more after onCreate asks for page 1.
				http(++page);
				onLoad();
			}
		}, 1000);
	}
}
