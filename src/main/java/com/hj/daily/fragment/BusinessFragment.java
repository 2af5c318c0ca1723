/*
 * Shows a screen with a banner ViewPager above a paged XListView, plus two tabs that switch
 * between the list panel and a button panel. onCreateView starts three asynchronous POST/GET
 * requests, one for the banners, one for the list and one for tianqi, and their callbacks fill the
 * fragment's fields later. A successful banner response builds the pager and its indicator dots,
 * then starts a scheduler thread that advances currentItem every 5 seconds and posts to handler,
 * which moves the pager on the handler's thread. Pulling to load more raises page and appends the
 * next page of rows to array_s, which backs the list adapter.
 */
package com.hj.daily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.HongActivity;
import com.hj.daily.R;
import com.hj.daily.adapter.BusListAdapter;
import com.hj.daily.adapter.View_PagerAdapter;
import com.hj.daily.bean.Bus_ListInif;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.tools.UnicodeToChinese;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives XListView pull events through onRefresh and onLoadMore, and clicks from the four
 * buttons through onClick.
 */
public class BusinessFragment extends Fragment implements XListView.IXListViewListener,
		View.OnClickListener {
	private LinearLayout lin_list, lin_button;
	private XListView list;
	private Button button1, button2, button_hong, button2_hei;
	private BusListAdapter listadapter;

	private ArrayList<indexbannerlistInfo> array;
	private ArrayList<Bus_ListInif> array_s = new ArrayList<Bus_ListInif>();
	private TextView text_title;
	private ViewPager pager;
	private LinearLayout viewGroup;
	private View_PagerAdapter adapter;
	private ImageView img;
	/**
	 * Written by ViewPagerTask on the scheduler thread and by onPageSelected, and read in
	 * handleMessage; volatile makes each write visible across those threads.
	 */
	private volatile int currentItem;
	/**
	 * One indicator dot per banner; its length is also the modulus for auto-advance.
	 */
	private ImageView[] imageViews;
	/**
	 * Created only after a non-empty banner response, and shut down in onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shanghui, container, false);
		lin_list = (LinearLayout) view.findViewById(R.id.lin_list);
		lin_button = (LinearLayout) view.findViewById(R.id.lin_button);
		list = (XListView) view.findViewById(R.id.listView1);
		ImageView im = (ImageView) view.findViewById(R.id.imageView11);
		img = (ImageView) view.findViewById(R.id.imageView1111);
		img.setVisibility(View.GONE);
		im.setVisibility(View.GONE);

		button1 = (Button) view.findViewById(R.id.button_1);
		button2 = (Button) view.findViewById(R.id.button_2);
		button_hong = (Button) view.findViewById(R.id.button1_hong);
		button2_hei = (Button) view.findViewById(R.id.button2_hei);
		// The banner layout is added as a list header, so it scrolls with the rows; this happens
		// before the adapter is set in Http_list's callback.
		View view2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.viewpager, null);
		pager = (ViewPager) view2.findViewById(R.id.pager);
		viewGroup = (LinearLayout) view2.findViewById(R.id.viewGroup);
		text_title = (TextView) view2.findViewById(R.id.text_group);
		list.addHeaderView(view2);
		
		// These return at once, so array, array_s, listadapter and tianqi are not yet filled when
		// onCreateView returns.
		Http_Tian();
		Http();
		Http_list(page);
		SetTab(0);

		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button_hong.setOnClickListener(this);
		button2_hei.setOnClickListener(this);
		return view;
	}

	private void Http() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUrl.BUS_PAGER,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("商会通顶部图片===" + arg0.result);
						String res = UnicodeToChinese.decodeUnicode(arg0.result);
						System.out.println("转换后商会通顶部图片===" + res);
						try {
							JSONObject obj = new JSONObject(arg0.result);
							System.out.println("   ------  obj    " + obj);
							// A missing "data" key throws JSONException, which is caught and
							// leaves array at its previous value, null on the first response.
							array = (new indexbannerlistInfo()).getJson(obj
									.getJSONArray("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Without banners there is no pager to fill or turn.
						if (array == null || array.isEmpty()) {
							return;
						}
						array_viewpager();

						// Auto-scroll the banner every 5 seconds
						scheduledExecutorService = Executors
								.newSingleThreadScheduledExecutor();
						// First tick after 1 s, then every 5 s; the task only bumps currentItem
						// and posts a message, because the pager must be moved on the handler's
						// thread.
						scheduledExecutorService.scheduleAtFixedRate(
								new ViewPagerTask(), 1, 5, TimeUnit.SECONDS);
						System.out.println("  ---------------------->>>    启动   线程");
						pager.setOnPageChangeListener(new NavigationPageChangeListener());

					}
				});

	}

	/**
	 * Index of the last requested list page: 0 at start, and each onLoadMore requests 1, 2, and so
	 * on.
	 */
	private int page = 0;

	private void Http_list(int page) {
		HttpUtils http = new HttpUtils();
		// The page is appended as a query parameter, for example page 2 gives BUS_LIST +
		// "&page=2".
		http.send(HttpRequest.HttpMethod.POST, HttpUrl.BUS_LIST + "&page="
				+ page, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj = new JSONObject(arg0.result);
					System.out.println("  ---------   obj    ----   " + obj);
					// A JSON null "data" reads back as the string "null"; it ends paging by
					// turning off pull-load.
					if (obj.getString("data").equals("null")) {
						Toast.makeText(getActivity(), "没有更多数据。。",
								Toast.LENGTH_LONG).show();
						list.setPullLoadEnable(false);
					} else {
						JSONArray jsonArray = obj.getJSONArray("data");
						if (array_s == null) {
							array_s = new ArrayList<Bus_ListInif>();
						}
						System.out.println("  ---------   jsonArray    ----   "
								+ jsonArray);
						// A missing key in any item throws and ends the loop, but rows already
						// added stay in array_s.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							Bus_ListInif inif = new Bus_ListInif();
							inif.setId(json.getString("id"));
							inif.setPost_excerpt(json
									.getString("post_excerpt"));
							inif.setPost_modified(json
									.getString("post_modified"));
							inif.setPost_title(json.getString("post_title"));
							inif.setThumb(json.getString("thumb"));
							array_s.add(inif);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("  array_s    " + array_s.size());
				// The first response creates the adapter over array_s; later responses append to
				// that same list and only call notifyDataSetChanged.
				if (listadapter == null) {
					listadapter = new BusListAdapter(getActivity(), array_s);
					list.setAdapter(listadapter);
					System.out.println("  array_s   ---------------  "
							+ array_s.size());
				} else {
					System.out.println("  ---------------------     刷新");
					listadapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * Needs array to be non-empty, which the banner callback checks before calling; dot 0 starts
	 * as the selected drawable yuan12x and the rest as yuan22x.
	 */
	public void array_viewpager() {

		adapter = new View_PagerAdapter(getActivity(), array);
		pager.setAdapter(adapter);

		// One indicator dot per banner page
		imageViews = new ImageView[array.size()];
		for (int i = 0; i < array.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
			imageView.setPadding(10, 0, 10, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageDrawable(getResources().getDrawable(
						R.drawable.yuan12x));
			} else {
				imageViews[i].setImageDrawable(getResources().getDrawable(
						R.drawable.yuan22x));
			}
			viewGroup.addView(imageViews[i]);
		}
	}

	@Override
	public void onStop() {
		// Still null when the banner request failed or returned no banners.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	/**
	 * Clears both underlines first, so exactly one tab is underlined for index 0 or 1 and neither
	 * for any other value.
	 */
	private void SetTab(int index) {
		clearTabUnderlines();
		switch (index) {
		case 0:
			button1.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					getResources().getDrawable(R.drawable.line));
			break;

		case 1:
			button2.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					getResources().getDrawable(R.drawable.line));
			break;
		default:
			break;
		}
	}

	private void clearTabUnderlines() {
		button1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		button2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * Hides both pull indicators; the label is the raw millisecond count with a leading space.
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(" " + System.currentTimeMillis());
	}

	@Override
	public void onRefresh() {
		// Only hides the refresh header after 1 s; no request is sent. Posted Runnables bypass
		// handleMessage, so they do not move the pager.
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
				System.out.println(" ----->>>   刷新     结束   ");
				// Pre-increment makes page match the page being requested; onLoad runs at once,
				// before that response arrives.
				Http_list(++page);
				onLoad();
			}
		}, 1000);
	}

	private void toast(String str) {
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private String tianqi;

	/**
	 * tianqi is set only when the response's "code" is "1"; otherwise it keeps its old value.
	 */
	private void Http_Tian() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, HttpUrl.tianqi,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						toast("网络链接失败。。");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject obj = new JSONObject(arg0.result);
							if (obj.getString("code").equals("1")) {
								tianqi = obj.getString("data");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	@Override
	public void onClick(View v) {
		// The two tabs toggle opposite visibility, list shown for button_1 and the button panel
		// for button_2, and move the underline to match.
		switch (v.getId()) {
		case R.id.button_1:
			SetTab(0);
			lin_list.setVisibility(View.VISIBLE);
			lin_button.setVisibility(View.GONE);

			break;
		case R.id.button_2:
			SetTab(1);
			lin_list.setVisibility(View.GONE);
			lin_button.setVisibility(View.VISIBLE);
			break;
		case R.id.button1_hong:
			// Both buttons open the same activity and differ only in the int extra "id", 1 or 2;
			// overridePendingTransition comes after startActivity so that it applies to that
			// launch.
			Intent intent = new Intent(getActivity(), HongActivity.class);
			intent.putExtra("id", 1);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.open_next,
					R.anim.close_next);

			break;

		case R.id.button2_hei:
			Intent intent1 = new Intent(getActivity(), HongActivity.class);
			intent1.putExtra("id", 2);
			startActivity(intent1);
			getActivity().overridePendingTransition(R.anim.open_next,
					R.anim.close_next);
			break;

		default:
			break;
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; handleMessage is the only
	 * path by which auto-advance changes the pager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pager.setCurrentItem(currentItem);
		}
	};

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// With 3 banners, currentItem cycles 0, 1, 2, 0.
			currentItem = (currentItem + 1) % (imageViews.length);
			handler.obtainMessage().sendToTarget();
		}
	}

	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
			// Keeps currentItem in step with manual swipes, so the next automatic step continues
			// from the page shown; the loop marks the dot at position and shows that banner's
			// slide name.
			currentItem = position;
			for (int i = 0; i < imageViews.length; i++) {
				if (position == i) {
					imageViews[i].setImageDrawable(getResources().getDrawable(
							R.drawable.yuan12x));
					text_title.setText(array.get(i).getSlide_name());
				} else {
					imageViews[i].setImageDrawable(getResources().getDrawable(
							R.drawable.yuan22x));
				}
			}
		}

	}

}
