/*
 * Builds a three-tab screen: a banner pager above a paged category list, a paged cover list inside
 * a pull-to-refresh view, and a search area with a hot-company grid and a paged result list.
 * onCreateView starts five asynchronous requests, and each callback parses its JSON into a field
 * list. The first callback with data creates that list's adapter; later pages append to the same
 * list and only notify the adapter. The page counters page, index and page_index advance on
 * load-more. Banner rotation runs a scheduled task off the main thread that posts to handler, and
 * onStop shuts that task down.
 */
package com.hj.daily.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.R;
import com.hj.daily.adapter.GridViewAdapter;
import com.hj.daily.adapter.HotAdapyer;
import com.hj.daily.adapter.QiyeList2Adapter;
import com.hj.daily.adapter.SearchAdapter;
import com.hj.daily.adapter.View_PagerAdapter;
import com.hj.daily.bean.Companyhot_inif;
import com.hj.daily.bean.List2_info;
import com.hj.daily.bean.Qiye_Grid_inif;
import com.hj.daily.bean.Searchinif;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.layout.view.MyListView;
import com.hj.daily.layout.view.PullToRefreshView;
import com.hj.daily.layout.view.PullToRefreshView.OnFooterRefreshListener;
import com.hj.daily.layout.view.PullToRefreshView.OnHeaderRefreshListener;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.layout.view.XListView.IXListViewListener;
import com.hj.daily.tools.UnicodeToChinese;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseFragment extends Fragment implements OnClickListener, IXListViewListener,OnHeaderRefreshListener,OnFooterRefreshListener{


	/**
	 * Shows the category list filled by HttpGrid, with the banner view as its header; pull-down
	 * refresh and footer loading are wired to onRefresh and onLoadMore.
	 */
	private XListView list;	
	//定义gridview
	private GridViewAdapter gridAdapter;
	/**
	 * Created by the first grid response that has data, then only appended to, so every loaded
	 * page stays visible.
	 */
	private ArrayList<Qiye_Grid_inif> arraylist;
	private PullToRefreshView pull;
	
	/**
	 * Cover list on the second tab, filled by HttpList2 and paged through the surrounding pull
	 * view's footer.
	 */
	private MyListView list2;
	private ArrayList<List2_info> arraylist2;
	private QiyeList2Adapter list2adapter;
	
	private XListView list3;
	
	private Button button1,button2,button3;
	private LinearLayout lin_id3;//搜索区域
	private EditText edit ;//搜索
	
	/**
	 * Banner entries replaced by each banner response; NavigationPageChangeListener reads slide
	 * names from it by page position.
	 */
	private ArrayList<indexbannerlistInfo> array;
	private ViewPager pager;
	private View_PagerAdapter adapter;
	/**
	 * Created on the fragment's thread, so setCurrentItem runs on the UI thread even though
	 * ViewPagerTask runs on the executor thread; onRefresh and onLoadMore also post their delayed
	 * work here.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			
			pager.setCurrentItem(currentItem);
		};
	};
	
	/**
	 * One indicator dot per banner, with index i matching pager position i.
	 */
	private ImageView[] imageViews;
	/**
	 * volatile because ViewPagerTask writes it on the executor thread while the handler and the
	 * page listener read and write it on the main thread.
	 */
	private volatile int currentItem;
	private LinearLayout viewGroup;

	/**
	 * Stays null until the first banner response with data arrives, which is why onStop checks it.
	 */
	private ScheduledExecutorService scheduledExecutorService;


	private TextView text_title;

	private String time;
	/**
	 * Set by Http_Tian only when the response code is "1"; other responses leave it unchanged.
	 */
	private String tianqi;
	private int	page=0;//gridview加载页数
	private int index=0;//list2加载页数
	private ImageView imgview;
	
	
	/**
	 * Shows hot companies from Http_qiye until a search returns results, then Http_search hides
	 * its container.
	 */
	private GridView 	grid;//搜索时的展示
	private LinearLayout lin_grid;
	private ListView 	listview;//搜索后的列表
	private SearchAdapter searchAdapter;
	private ArrayList<Searchinif> array_s;
	private int 		page_index=0;//上拉加载
	private ImageView img;


	private SimpleDateFormat formatter;
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Keeps the soft keyboard hidden on entry, even though the search EditText sits in the
		// layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View view = inflater.inflate(R.layout.qiye, container,false);
		init(view);
		// The pattern separates hours, minutes and seconds with hyphens rather than colons.
		formatter = new SimpleDateFormat ("yyyy-MM-dd HH-mm-ss");         
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
		time = formatter.format(curDate); 
		// The five requests run in parallel and may finish in any order; each callback writes only
		// its own fields and views.
		HttpGrid(page);
		Http();
		HttpList2(index);
		Http_Tian();
		Http_qiye();
		return view;
	}

	private void init(View view) {
		pull=(PullToRefreshView) view.findViewById(R.id.pull);
		button1=(Button) view.findViewById(R.id.button_1);
		button2=(Button) view.findViewById(R.id.button_2);
		button3=(Button) view.findViewById(R.id.button_3);
		
		// The banner layout is inflated on its own so it can be attached as the list header.
		View view2=LayoutInflater.from(getActivity()).inflate(R.layout.viewpager, null);
		pager=(ViewPager) view2.findViewById(R.id.pager);
		viewGroup = (LinearLayout)view2.findViewById(R.id.viewGroup); 
		text_title=(TextView) view2.findViewById(R.id.text_group);
		
		list=(XListView) view.findViewById(R.id.list1);
		list2=(MyListView) view.findViewById(R.id.list2);
		lin_id3=(LinearLayout) view.findViewById(R.id.id_3);
	
		edit=(EditText) view.findViewById(R.id.editText1);
		ImageView im=(ImageView) view.findViewById(R.id.imageView11);
		img=(ImageView) view.findViewById(R.id.imageView1111);
		// Both images are hidden; the field img keeps the hidden view while a local ImageButton of
		// the same name shadows it below.
		img.setVisibility(View.GONE);
		im.setVisibility(View.GONE);
		// This local button, not the field, receives the search click listener.
		ImageButton img=(ImageButton) view.findViewById(R.id.image_View1);
		
		
		grid=(GridView) view.findViewById(R.id.gridView1);//搜索时展示
		lin_grid=(LinearLayout) view.findViewById(R.id.lin_grid);
		listview=(ListView) view.findViewById(R.id.listView_1);//搜索时展示
	

		// The header is added here, before HttpGrid later calls setAdapter, which older ListView
		// versions require.
		list.addHeaderView(view2);
		// Starts with the first tab underlined, matching the category list shown by default.
		SetTab(0);	
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.out.println( "  ------------------ img  " +edit.getText().toString());
				// A new keyword starts from the first page with a new result list and adapter.
				page_index=0;
				array_s=null;
				searchAdapter=null;
				// The keyword is read from edit inside Http_search, so whatever text is present at
				// click time is used.
				Http_search(page_index);
				
				
			}
		});

		
		// Pull-down refresh and footer loading start enabled. HttpGrid turns footer loading off
		// when the server reports no more data.
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(this);
		
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		
		// Shows the current time as the pull view's last-updated label before any refresh happens.
		pull.setLastUpdated(new Date().toLocaleString());

		
		
		
		//-----------------------search   listview  
		//-----------屏幕滑动事件-----------
		listview.setOnScrollListener(new OnScrollListener() {
			
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//scrollState == SCROLL_STATE_IDLE 停止滚动
				if(scrollState ==SCROLL_STATE_IDLE 
						&&view.getLastVisiblePosition()==view.getCount()-1)
				{
					page_index++;
					Http_search(page_index);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
		
	
		
	}





	/**
	 * Ends both the header refresh and footer loading animations together, because onRefresh and
	 * onLoadMore both finish through here.
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		// The label is raw epoch milliseconds prefixed with a space, not a formatted time.
		list.setRefreshTime(" "+System.currentTimeMillis());
	}
	
	
	//----------------------请求轮播-----------
		private void Http()
		{
			HttpUtils http=new HttpUtils();
		
				// Banner images; the response is not cached-configured here, unlike the other
				// requests.
				http.send(HttpRequest.HttpMethod.POST,HttpUrl.QIYE_IMG, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("企业通顶部图片==="+arg0.result);
						// The body is passed through the unicode-escape decoder before JSON
						// parsing, and only the decoded text is parsed.
						String json=UnicodeToChinese.decodeUnicode(arg0.result);
						System.out.println("转换后企业通顶部图片==="+json);
						JSONObject obj;
						try {
							obj = new JSONObject(json);
						
							
							indexbannerlistInfo info=new indexbannerlistInfo();
							// Replaces the whole banner list; if parsing throws, array keeps its
							// earlier value, which may be null.
							array=info.getJson(obj.getJSONArray("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}			
						// Without banners there is no pager to fill or turn.
						if (array == null || array.isEmpty()) {
							return;
						}

						// The adapter and dots must exist before the task starts, because
						// ViewPagerTask divides by imageViews.length.
						array_viewpager();
						
						scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
						// First advance after 1 second, then every 5 seconds, on a single
						// background thread.
						scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1, 5, TimeUnit.SECONDS);
						System.out.println("  ---------------------->>>    启动   线程");
						pager.setOnPageChangeListener(new NavigationPageChangeListener());
					}
					

				});
			
			
		
		}
	
		
		
		
		
		
	/*************
	 * 公司热门
	 */
	private void Http_qiye() {
		HttpUtils http=new HttpUtils();
		// Cached responses expire after 1000 ms, so a repeat request within a second may be served
		// from cache.
		http.configCurrentHttpCacheExpiry(1000*1);
		http.send(HttpRequest.HttpMethod.POST, HttpUrl.QIYE_companyhot
				, new RequestCallBack<String>() {

					// Belongs to this callback object, so each Http_qiye call builds a fresh list
					// instead of appending to an earlier one.
					private ArrayList<Companyhot_inif> array_qiye;

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jobj=new JSONObject(arg0.result);
							JSONArray jsonarray=jobj.getJSONArray("data");
							if(array_qiye==null)
							{
								array_qiye=new ArrayList<Companyhot_inif>();
							}
							
							for(int i=0;i<jsonarray.length();i++)
							{
								JSONObject json=jsonarray.getJSONObject(i);
								Companyhot_inif inif=new Companyhot_inif();
								inif.setPost_abbreviation(json.getString("post_abbreviation"));
								inif.setId(json.getString("id"));
								inif.setPost_title(json.getString("post_title"));
								inif.setTerm_id(json.getString("term_id"));
								inif.setUrl(json.getString("url"));
								array_qiye.add(inif);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The adapter is set even if parsing threw, so the grid shows whatever
						// entries were added before the error.
						grid.setAdapter(new HotAdapyer(getActivity(), array_qiye));
					}
				});
		
	}

	
	
	/***********
	 * 搜索界面
	 * @param page 
	 */
	
	private void Http_search(int page)
	{
		HttpUtils http=new HttpUtils();
		// Surrounding spaces are trimmed, then URL-encoded; for example "a b" becomes "a+b" before
		// it is appended as a query parameter.
		String keyword=edit.getText().toString().trim();
		try {
			keyword=URLEncoder.encode(keyword, "UTF-8");//关键字编码后再拼入地址
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
				http.configCurrentHttpCacheExpiry(1000*1);       
				http.send(HttpRequest.HttpMethod.POST, HttpUrl.QIYE_search
						+"&keyword="+keyword
						+"&page="+page
						, new RequestCallBack<String>() {
	
		
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
		
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						JSONObject obj;
						try {
							obj = new JSONObject(arg0.result);
							// When there are no results the server sends data as JSON null, which
							// getString returns as the text "null". Checking for it first keeps
							// getJSONArray from throwing on this response.
							// The result list is created by a keyword's first answer, even one with
							// no data, and then only appended to, so each later page is added below
							// the earlier ones and the adapter built below always holds it.
							if(array_s==null)
							{
								array_s=new ArrayList<Searchinif>();
							}
							if(!obj.getString("data").equals("null"))
							{
							
							
							JSONArray jsonarray=obj.getJSONArray("data");
							for(int i=0; i<jsonarray.length();i++)
							{
								JSONObject json=jsonarray.getJSONObject(i);
								Searchinif inif=new Searchinif();
								inif.setId(json.getString("id"));
								inif.setPost_title(json.getString("post_title"));
								inif.setTerm_id(json.getString("term_id"));
								inif.setUrl(json.getString("url"));
								array_s.add(inif);
							}
							// Results swap the hot-company grid out and the result list in; an
							// empty answer leaves the current view as it is.
							lin_grid.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							}
							
							else {
								Toast.makeText(getActivity(), "当前没有该关键字数据，请谅解。。", Toast.LENGTH_LONG).show();
							}
						
							
							
							
							System.out.println("  ------------- >>   搜索  "+obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// The adapter is built on a keyword's first response and reused after that;
						// later pages only need a change notification because they share the same
						// list.
						if(searchAdapter==null)
						{
							searchAdapter=new SearchAdapter(getActivity(), array_s);
							listview.setAdapter(searchAdapter);
						}else {
							searchAdapter.notifyDataSetChanged();
						}
					}
				});
		
	}

	
	
	/**
	 * Loads one page of the cover list, using index as the page number.
	 */
	private void HttpList2(int page) {
		HttpUtils http=new HttpUtils();
		
				http.configCurrentHttpCacheExpiry(1000*1);       
				System.out.println("   封面人物   ---------   "+HttpUrl.QIYE_LIST2+"&page="+page);
				http.send(HttpRequest.HttpMethod.POST, HttpUrl.QIYE_LIST2
						+"&page="+page, new RequestCallBack<String>() {
	
		
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
		
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject obj;
						try {
							obj = new JSONObject(arg0.result);
							System.out.println(" obj  -------------   list 2  "+obj);
							// A JSON null page only shows a toast and leaves arraylist2 unchanged.
							if(obj.getString("data").equals("null"))
							{
								Toast.makeText(getActivity(), "当前以没有数据。。", Toast.LENGTH_LONG).show();
							}else {
								if(arraylist2==null)
								{
									arraylist2=new ArrayList<List2_info>();
								}
								JSONArray jsonarray=obj.getJSONArray("data");
								
									for(int i=0;i<jsonarray.length();i++)
									{
										List2_info inif=new List2_info();
										JSONObject json=jsonarray.getJSONObject(i);
										inif.setId(json.getString("id"));
										inif.setPost_excerpt(json.getString("post_excerpt"));
										inif.setPost_modified(json.getString("post_modified"));
										inif.setPost_title(json.getString("post_title"));
										inif.setThumb(json.getString("thumb"));
										arraylist2.add(inif);
									}
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// The adapter is bound on the first response and reused after that;
						// appended pages need only a change notification.
						if(list2adapter==null)
						{
							list2adapter=new QiyeList2Adapter(getActivity(), arraylist2);
							list2.setAdapter(list2adapter);
						}else {
							System.out.println("  ---------------------     刷新");
							list2adapter.notifyDataSetChanged();	
						}
					}
				});
		
	}
	
	
	// ---------------请求-------------
	private void HttpGrid(int page)
	{
		// Loads one page of the category list into the XListView, using page as the page number.
		HttpUtils http=new HttpUtils();
		
				http.configCurrentHttpCacheExpiry(1000*1);       
				http.send(HttpRequest.HttpMethod.POST, HttpUrl.QIYE_GRID
						+"&page="+page, new RequestCallBack<String>() {
	
		
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getActivity(), "当前网络出现错误。。", Toast.LENGTH_LONG).show();
					}
		
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject obj;
						try {
							obj = new JSONObject(arg0.result);
							
							if(obj.getString("data").equals("null"))
							{
								// A JSON null page means the server has no more pages, so footer
								// loading is switched off for the rest of this view's life.
								list.setPullLoadEnable(false);
								Toast.makeText(getActivity(), "没有更多数据。。", Toast.LENGTH_LONG).show();
							}else {
								if(arraylist==null)
								{
									arraylist=new ArrayList<Qiye_Grid_inif>();
								}
								LogUtils.d("----------->>>  gridview "+obj);
								JSONArray jsonarray=obj.getJSONArray("data");
								
								for(int i=0;i<jsonarray.length();i++)
								{
									Qiye_Grid_inif inif=new Qiye_Grid_inif();
									JSONObject json=jsonarray.getJSONObject(i);
									inif.setId(json.getString("term_id"));
									inif.setName(json.getString("name"));
								
									arraylist.add(inif);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if(gridAdapter==null)
						{
							gridAdapter=new GridViewAdapter(getActivity(), arraylist);
							list.setAdapter(gridAdapter);
						}else {
							System.out.println("  ---------------------     刷新");
							gridAdapter.notifyDataSetChanged();	
						}
						
						// Completes the pull view's header refresh from this category response,
						// although the pull view holds the other tab's list.
						pull.onHeaderRefreshComplete();
					}
				});
		
	}
	
	//viewpager-----------
	public void array_viewpager()
	{	
		// Expects at least one banner; Http calls it only once the response has parsed to one.
		System.out.println("   array  ----------  "+array.size()+array.get(0).getSlide_pic());
		adapter=new View_PagerAdapter(getActivity(), array);
		pager.setAdapter(adapter);
		 // Dots are 30 by 20 pixels with 10-pixel side padding; dot 0 starts with the selected
		 // drawable and the rest with the unselected one.
		 imageViews = new ImageView[array.size()];
	       for (int i = 0; i < array.size(); i++) {  
	              ImageView imageView = new ImageView(getActivity());  
	              imageView.setLayoutParams(new LayoutParams(30,20));
	              imageView.setPadding(10, 0, 10, 0);  
	              imageViews[i] = imageView;  
	              if (i == 0) {
	            	  imageViews[i] 
	                		  .setImageDrawable(getResources().getDrawable(R.drawable.yuan12x));  
	              } else {  
	            	  imageViews[i]  
	                		  .setImageDrawable(getResources().getDrawable(R.drawable.yuan22x));  
	                   
	              }  
	              // Dots are appended to viewGroup, so this method adds one dot per banner each
	              // time it runs.
	              viewGroup.addView(imageViews[i]);  
	         }  
		
	}
	
	
	
	
	
	

	@Override
	public void onStop() {
		// 轮播请求未返回时还没有创建线程池
		if(scheduledExecutorService!=null)
		{
			// shutdown stops later runs of the rotation task; a message already posted to handler
			// can still turn the pager once.
			scheduledExecutorService.shutdown();  
		}
		super.onStop();
	}

	// 开始轮播图切换  
	private class ViewPagerTask implements Runnable {  
	    @Override    
	    public void run() {  
	        // Wraps with modulo; with 3 banners the sequence is 0, 1, 2, 0, and so on.
	        currentItem = (currentItem + 1) % imageViews.length;  
	        // The pager is touched only from handleMessage on the main thread; this thread only
	        // sends the message.
	        handler.obtainMessage().sendToTarget();

	    }
	}
	
	
	    /**
	     * Keeps the dots, the title and currentItem in step with whichever page is showing,
	     * whether it was reached by a swipe or by the timer.
	     */
	    class NavigationPageChangeListener implements OnPageChangeListener { 
	    	
	        // 当滑动状态改变时调用  
	        @Override  
	        public void onPageScrollStateChanged(int position) {  
	        }  
	  
	        // 当前页面被滑动时调用  
	        @Override  
	        public void onPageScrolled(int arg0, float arg1, int arg2) {  
	        }  
	  
	        // 当新的页面被选中时调用  
	        @Override  
	        public void onPageSelected(int position) {  
	        	
	        	// Writing the selected page back means the timer continues from a page the user
	        	// swiped to, instead of jumping back.
	        	currentItem=position;  
	            for (int i = 0; i < imageViews.length; i++) {  
	                if (position == i) {  
	                    imageViews[i]  
	                    		.setImageDrawable(getResources()
	                    				.getDrawable(R.drawable.yuan12x));  
	                    
	                    // The title follows the selected banner by position, which assumes array
	                    // and imageViews have the same length.
	                    text_title.setText(array.get(i).getSlide_name());
	                } else {  
	                    imageViews[i]  
	                    		.setImageDrawable(getResources()
	                    				.getDrawable(R.drawable.yuan22x));  
	                  
	                }  
	            }  
	        }  
	    }  



	
	// -------------------点击事件-----------
		private void SetTab(int i) {
			// Clearing all three first leaves only the chosen tab underlined; an index outside 0
			// to 2 leaves none underlined.
			clearTabUnderlines();
			switch (i) {
			case 0:
				button1.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						getResources().getDrawable(R.drawable.line));

				break;
			case 1:
				button2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						getResources().getDrawable(R.drawable.line));
				
				break;

			case 2:
				button3.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						getResources().getDrawable(R.drawable.line));
				
				break;
				
			default:
				break;

			}
		}
		// ---------清除------------
		private void clearTabUnderlines() {
			button1.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			button2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			button3.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}

		

	@Override
	public void onClick(View v) {
		// Each button shows its own tab's views and hides the others: button_1 shows the category
		// list, button_2 shows the pull view and its list, and button_3 shows the search area.
		switch (v.getId()) {
		case R.id.button_1:
			
			
			SetTab(0);
			
			
			list.setVisibility(View.VISIBLE);
			pull.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			lin_id3.setVisibility(View.GONE);
			
			
			break;
		case R.id.button_2:
			
			
			SetTab(1);
			
			list.setVisibility(View.GONE);
			list2.setVisibility(View.VISIBLE);
			pull.setVisibility(View.VISIBLE);
			lin_id3.setVisibility(View.GONE);
			
			
			break;
		case R.id.button_3:
			
			
			SetTab(2);
			
			list.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			pull.setVisibility(View.GONE);
			lin_id3.setVisibility(View.VISIBLE);
			
			
			break;
			
		default:
			break;
		}
	}

	
	
	@Override
	public void onRefresh() {
		
		// Pull-down on the category list reloads nothing; it only ends the animation after one
		// second.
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
				
				// page is incremented before the request, so the first footer load asks for page
				// 1; onLoad runs right after sending, not when the response arrives.
				HttpGrid(++page);		
				onLoad();
			}
		}, 1000);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pull.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The label is set and the next cover page is requested at once, so the "done"
				// toast appears before that page's response.
				pull.onHeaderRefreshComplete("最近更新:"+Calendar.getInstance()
						.getTime().toLocaleString());
				// index is pre-incremented, so the first footer load on the second tab asks for
				// page 1.
				HttpList2(++index);	
				Toast.makeText(getActivity(), "加载完毕!", Toast.LENGTH_SHORT).show();
			}
		}, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pull.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Header pulls on the cover tab only update the label and end the animation; no
				// data is requested.
				pull.onHeaderRefreshComplete("最近更新"+Calendar.getInstance().getTime().toLocaleString());
				
				pull.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}
	
	//-----------------获取天气------
			private void Http_Tian() {
				HttpUtils http=new HttpUtils();
				System.out.println("    ----------->>>网站    "+HttpUrl.PAGER);
						// A GET request with no cache setting, unlike the other requests; the
						// value printed just above is a different URL constant.
						http.send(HttpRequest.HttpMethod.GET, HttpUrl.tianqi, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(getActivity(), "网络链接失败。。", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								JSONObject obj;
								try {
									obj = new JSONObject(arg0.result);
									// Only code "1" is treated as success, and then the data field
									// is kept as a string in tianqi.
									if(obj.getString("code").equals("1"))
									{
										
										tianqi=obj.getString("data");
										
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								
							}

							
						});

				}

}
