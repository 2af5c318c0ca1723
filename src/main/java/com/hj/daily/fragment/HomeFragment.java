/*
 * Shows the home screen: a list whose header holds an auto-rotating banner pager, three image
 * tiles and shortcut links, and whose footer holds one image, each tap opening a web page or
 * another screen. onCreateView builds the views and sends five independent xUtils requests
 * (banners, article list, tiles, footer, weather). Each callback stores its parsed result in a
 * field that the list, click handlers or the profile popup read later, so a tap before its
 * response arrives does nothing or shows defaults. A successful banner response starts a scheduled
 * executor that advances currentItem every five seconds and posts to handler, which turns the
 * pager on the main thread; onStop shuts that executor down. The top-left icon opens a profile
 * popup filled from MySharePreference, and onResume passes mHandler to SelectuserinfoService; a
 * what-500 message saves the returned user to preferences before AvatarTask downloads and rounds
 * the avatar.
 */
package com.hj.daily.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.daily.CaptureActivity;
import com.hj.daily.LoginActivity;
import com.hj.daily.MsgActivity;
import com.hj.daily.MyMainActivity;
import com.hj.daily.PhotoActivity;
import com.hj.daily.R;
import com.hj.daily.UserInfoActivity;
import com.hj.daily.WebActivity;
import com.hj.daily.adapter.Home_listAdapter;
import com.hj.daily.adapter.View_PagerAdapter;
import com.hj.daily.bean.IndexarticlelistInfo;
import com.hj.daily.bean.UserInfo;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.httpInterface.SelectuserinfoService;
import com.hj.daily.layout.view.XListView;
import com.hj.daily.layout.view.XListView.IXListViewListener;
import com.hj.daily.tools.MD5;
import com.hj.daily.tools.MySharePreference;
import com.hj.daily.tools.NetUtil;
import com.hj.daily.tools.UnicodeToChinese;
import com.hj.daily.utils.HttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends Fragment implements OnClickListener,IXListViewListener{
	
	/**
	 * Holds the banner header, the article rows and the footer image; pull-to-refresh is on and
	 * pull-to-load is off.
	 */
	private XListView list;
	
	/**
	 * Drives the banner auto-advance; replaced on each successful banner response and shut down in
	 * onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPager pager;
	private LinearLayout viewGroup;
	private LinearLayout dia;
	/**
	 * Volatile because ViewPagerTask writes it on the executor thread while onPageSelected writes
	 * it and handler reads it on the main thread.
	 */
	private volatile int currentItem=0;
	//image 数组
	private ImageView[] imageViews;
	/**
	 * Avatar view inside the profile popup; stays null until the popup is first built, and is
	 * reassigned each time a new popup is built.
	 */
	private ImageView imageView;
	private ImageView img1,img2,img3,img4;
	private View_PagerAdapter adapter;
	/**
	 * Last popup built; each tap on the profile icon replaces it with a new one.
	 */
	private log_PopupWindows pop;
	/**
	 * Footer entry from Http_IMG_F; the footer tap is ignored while this is null.
	 */
	private indexbannerlistInfo str;
	private Button bb;
	private RelativeLayout wangluo_re;
	private Button btn_wangluo;
	
	/**
	 * textphone and text_dengru belong to the popup and are only assigned in the log_PopupWindows
	 * constructor, so mHandler and onResume can reach the current popup's views.
	 */
	private TextView text_title,textphone,text_dengru;
	private ImageView img; //顶部登录图标
	private ArrayList<IndexarticlelistInfo> arraylist;
	/**
	 * array holds the banner entries from Http_pager; array1 holds the tile entries from
	 * Http_3IMG, of which the first three are used.
	 */
	private ArrayList<indexbannerlistInfo> array,array1;
	private DisplayImageOptions options;
	/**
	 * Weather text from Http_Tian, set only when the response code is "1"; it is null until then
	 * and the popup shows it as given.
	 */
	private String tianqi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The main layout holds the list plus the overlay views (photo panel dia, no-network
		// image, scan and profile icons), so those are looked up here rather than in view_top.
		View view=inflater.inflate(R.layout.home_list,container,false);
		list=(XListView) view.findViewById(R.id.list__View1);
		// The header is inflated separately with no parent because the list, not a container,
		// becomes its parent through addHeaderView.
		View view_top =getLayoutInflater(savedInstanceState).inflate(R.layout.home_viewpager, null);
		dia=(LinearLayout) view.findViewById(R.id.dia); //弹出窗口
		bb=(Button) view.findViewById(R.id.button1_dia); //拍照
		wangluo_re=(RelativeLayout) view.findViewById(R.id.wangluo_re); //无网时图像
		btn_wangluo=(Button) view.findViewById(R.id.button1_wangluo); //无网络 按钮
		
		pager = (ViewPager) view_top.findViewById(R.id.pager);
		viewGroup = (LinearLayout) view_top.findViewById(R.id.viewGroup);
		text_title=(TextView) view_top.findViewById(R.id.text_group);
		ImageView code=(ImageView) view.findViewById(R.id.imageView11); // 扫一扫
		LinearLayout lin_xun_app=(LinearLayout) view_top.findViewById(R.id.lin_xun_app); //寻找APP的点击
		LinearLayout lin_zhao_gs = (LinearLayout) view_top.findViewById(R.id.lin_zhao_gs);
		LinearLayout lin_kan_net = (LinearLayout) view_top.findViewById(R.id.lin_kan_net);
		LinearLayout lin_e_youjian = (LinearLayout) view_top.findViewById(R.id.lin_e_youjian);
		TextView text_add=(TextView) view_top.findViewById(R.id.text_add);
		img1=(ImageView) view_top.findViewById(R.id.img1);
		img2=(ImageView) view_top.findViewById(R.id.img2);
		img3=(ImageView) view_top.findViewById(R.id.img3);
		// ListView on older Android needs headers and footers added before setAdapter; here the
		// adapter is only set later in Http_list's callback, so this order holds.
		list.addHeaderView(view_top);
		View add_F =getLayoutInflater(savedInstanceState).inflate(R.layout.home_add_button, null);
		img4=(ImageView) add_F.findViewById(R.id.imageView4);
		list.addFooterView(add_F);
		img = (ImageView)view.findViewById(R.id.imageView1111); //个人信息
		//点击 添加监听 
		lin_xun_app.setOnClickListener(this);
		lin_zhao_gs.setOnClickListener(this);
		lin_kan_net.setOnClickListener(this);
		lin_e_youjian.setOnClickListener(this);
		text_add.setOnClickListener(this);
		img.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);	
		img4.setOnClickListener(this);
		System.out.println(" .........+++++++++++++++++++++=====     ");
		System.out.println(" .........+++++++++++++++++++++=====     ");
		//activity 网络请求
		Http_pager(); //轮播图数据
		Http_list();// list 数据
		Http_3IMG(); //三张图片
		Http_IMG_F();//加载底部
		Http_Tian();
		// With loading disabled only onRefresh can be triggered by the user, and it refetches
		// nothing, only ends the spinner.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		this.list.setXListViewListener(this);
		//扫描二维码
		code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			startActivity(new Intent(getActivity(),CaptureActivity.class));
			}
		});
		
		//dialog  上的 拍照 按钮监听
		bb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.setVisibility(View.GONE);
				startActivity(new Intent(getActivity(),PhotoActivity.class));
				
			}
		});
		//判断当前 网络状态
		if(!NetUtil.isNetConnected(getActivity())){
			Toast.makeText(getActivity(), "当前没有网络", Toast.LENGTH_SHORT).show();
			wangluo_re.setVisibility(View.VISIBLE); //无网络时图片显示
			System.out.println("走了吗？？？");
			// The retry button resends all five requests; Http_list hides the no-network image
			// again once its response arrives.
			btn_wangluo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Http_pager(); //轮播图数据
					Http_list();// list 数据
					Http_3IMG(); //三张图片
					Http_IMG_F();//加载底部
					Http_Tian();
				}
			});
		}else{
			wangluo_re.setVisibility(View.GONE); //无网络时图片显示
			
		}
		 
		
		return view;
	}
	/**
	 * Ends both pull indicators; the refresh label is set to the raw millisecond clock value with
	 * a leading space.
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(" "+System.currentTimeMillis());
	}
	  // 保存用户信息
	private void SaveUserInfo(UserInfo info){
		MySharePreference share = MySharePreference.getInstance();
		share.storeUser_company(info.getUser_company());
		share.storeId(info.getId());
		share.storeUser_login(info.getUser_login());
		share.storeAvatar(info.getAvatar());
		share.storeUser_email(info.getUser_email());
		share.storeUser_mobile(info.getUser_mobile());
		share.storeUser_nicename(info.getUser_nicename());
		share.storeUser_position(info.getUser_position());
		share.storeUser_relname(info.getUser_relname());
		share.storeUser_status(info.getUser_status());
	}
	// 清楚用户信息
	private void ClearUserInfo(){
		MySharePreference share = MySharePreference.getInstance();
		share.clearUser_company();
		share.clearId();
		share.clearAvatar();
		share.clearUser_login();
		share.clearUser_email();
		share.clearUser_mobile();
		share.clearUser_nicename();
		share.clearUser_position();
		share.clearUser_relname();
		share.clearUser_status();
	}
	
	
	/**
	 * Dispatches taps from the header, footer and profile icon; each branch guards on the data its
	 * target needs, since the matching response may not have arrived.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		// Opens the footer entry in WebActivity, passing its name as "id" and its link as "url",
		// with the forward slide animation.
		case R.id.imageView4: //底部图片的点击
			if (str == null) {
				break;
			}
			Intent i4=new Intent(getActivity(),WebActivity.class);
			i4.putExtra("id", str.getSlide_name());
			i4.putExtra("url", str.getSlide_url());
			  startActivity(i4);
			  getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
			break;
		// The three shortcuts restart MyMainActivity with "a" set to 3, 4 or 5 and finish the
		// current activity, so this fragment is rebuilt when the user comes back.
		case R.id.lin_xun_app: //寻找app 的点击
			Intent intent=new Intent(getActivity(),MyMainActivity.class);
			intent.putExtra("a", 3);
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.lin_zhao_gs: //找工商
			Intent intent1=new Intent(getActivity(),MyMainActivity.class);
			intent1.putExtra("a", 4);
			startActivity(intent1);
			getActivity().finish();
			break;
		case R.id.lin_kan_net: //看网络
			Intent intent2=new Intent(getActivity(),MyMainActivity.class);
			intent2.putExtra("a", 5);
			startActivity(intent2);
			getActivity().finish();
			break;
		// Email shortcut: a stored email opens the mailbox web page; otherwise a logged-in user
		// gets the dia panel, whose button leads to PhotoActivity; otherwise a login toast. The
		// popup's wodeyouxiang handler repeats this rule.
		case R.id.lin_e_youjian:
				if (!MySharePreference.getInstance().getUser_email().equals("")){
				System.out.println("---------------------   消息");
				Intent intent3=new Intent(getActivity(),WebActivity.class);
				intent3.putExtra("url", "http://mail.example/");
				intent3.putExtra("id", "我的邮箱");
				intent3.putExtra("abc", 3);
				startActivity(intent3);
				}else{
					if (!MySharePreference.getInstance().getUser_login().equals("")){
						dia.setVisibility(View.VISIBLE);
						System.out.println("---------------------   消息");
					}else{
						Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
					}
				}
				
			
			break;
		case R.id.img1: //第一张图片
			// The three images open nothing until their response has been parsed with entries.
			if (array1 == null || array1.size() == 0) {
				break;
			}
			Intent i=new Intent(getActivity(),WebActivity.class);
			i.putExtra("id", array1.get(0).getSlide_name());
			i.putExtra("url", array1.get(0).getSlide_url());
			  startActivity(i);
			  getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
			break;
		case R.id.img2: //第二张图片
			if (array1 == null || array1.size() == 0) {
				break;
			}
			Intent i2=new Intent(getActivity(),WebActivity.class);
			i2.putExtra("id", array1.get(1).getSlide_name());
			i2.putExtra("url", array1.get(1).getSlide_url());
			  startActivity(i2);
			  getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
			break;
		case R.id.img3: //第三张图片
			if (array1 == null || array1.size() == 0) {
				break;
			}
			Intent i3=new Intent(getActivity(),WebActivity.class);
			i3.putExtra("id", array1.get(2).getSlide_name());
			i3.putExtra("url", array1.get(2).getSlide_url());
			  startActivity(i3);
			  getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
			break;
		// The constructor shows the popup at once, anchored to the profile icon.
		case R.id.imageView1111:
			pop = new log_PopupWindows(getActivity(), img);
			break;
		}
	}
	/**
	 * Centered short toast, used by every request's onFailure.
	 */
	private void toast(String str){
		Toast toast =Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Banner request; unlike the other requests its body goes through
	 * UnicodeToChinese.decodeUnicode before JSON parsing.
	 */
	private void Http_pager(){
		HttpUtils http=new HttpUtils();
		System.out.println("    ----------->>>网站    "+HttpUrl.PAGER);
		http.send(HttpMethod.POST,HttpUrl.PAGER,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast("网络链接失败。。");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("首页顶部广告=="+arg0.result);
				String res = UnicodeToChinese.decodeUnicode(arg0.result);
				System.out.println("转换后的首页广告==="+res);
				JSONObject obj;
				try {
					obj = new JSONObject(res);
					// On a JSONException array keeps whatever it held before, so a bad retry
					// response can leave earlier banners in place.
					array=new indexbannerlistInfo().getJson(obj.getJSONArray("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Without banners there is no pager to fill or turn.
				if (array == null || array.isEmpty()) {
					return;
				}
				// Builds the adapter and indicator dots before the timer starts, because
				// ViewPagerTask divides by imageViews.length.
				array_viewpager();
				// A retry replaces the timer of the earlier answer.
				if (scheduledExecutorService != null) {
					scheduledExecutorService.shutdown();
				}
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				// First advance after one second, then one every five seconds at a fixed rate.
				scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1, 5, TimeUnit.SECONDS);
				System.out.println("  ---------------------->>>    启动   线程");
				// 页面切换监听
				pager.setOnPageChangeListener(new NavigationPageChangeListener());
			}
		});
	
	}
	//首页list 数据的网络请求
	private void Http_list(){
		HttpUtils http=new HttpUtils();
		System.out.println("    ----------->>>网站    "+HttpUrl.PAGER);
		http.send(HttpMethod.POST,HttpUrl.HOME_List,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast("网络链接失败。。");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj=new JSONObject(arg0.result);
					arraylist = new IndexarticlelistInfo().getJson(obj.getJSONArray("data"));
					System.out.println("  arraylist   。。。。。。。。。。。。。。。   首页  "+obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				list.setAdapter(new Home_listAdapter(getActivity(), arraylist));
				// A successful list response is what hides the no-network image after a retry.
				wangluo_re.setVisibility(View.GONE);
			}
		});
	}
	//天气数据的网络请求
	private void Http_Tian(){
		HttpUtils http=new HttpUtils();
		System.out.println("    ----------->>>网站    "+HttpUrl.PAGER);
		http.send(HttpMethod.GET,HttpUrl.tianqi,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast("网络链接失败。。");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj=new JSONObject(arg0.result);
					if(obj.getString("code").equals("1")){
						tianqi=obj.getString("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
	}
	
	//3张图片的数据请求
	private void Http_3IMG(){
		HttpUtils http=new HttpUtils();
		http.send(HttpMethod.POST,HttpUrl.HOME_3IMG,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast("网络链接失败。。");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				JSONObject obj;
				try {
					obj = new JSONObject(arg0.result);
					System.out.println(" obj    3haizi    "+obj);
					array1=new indexbannerlistInfo().getJson(obj.getJSONArray("data"));
					if (!array1.isEmpty()) {
						System.out.println("    array1   --- ..    "+array1.get(0).getSlide_name()+array1.get(0).getSlide_id());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(array1 !=null && array1.size()!=0 ){
					ImageLoader.getInstance().displayImage(array1.get(0).getSlide_pic(), img1);
					ImageLoader.getInstance().displayImage(array1.get(1).getSlide_pic(), img2);
					ImageLoader.getInstance().displayImage(array1.get(2).getSlide_pic(), img3);
				}
			}
		});
	}
	
	//底部广告的数据请求
	private void Http_IMG_F(){
		HttpUtils http=new HttpUtils();
		http.send(HttpMethod.POST,HttpUrl.HOME_IMG_F,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast("网络链接失败。。");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				JSONObject obj;
				try {
					obj = new JSONObject(arg0.result);
					LogUtils.d("---------》》》》》 首页底部    "+obj);
					str=new indexbannerlistInfo().getJson2(obj.getJSONObject("data"));
					System.out.println(" str------------   "+str.getSlide_id());
					ImageLoader.getInstance().displayImage(str.getSlide_pic(), img4);
				} catch (JSONException e) {
					e.printStackTrace();
				
				}
			}
		});
	}
	 /**
     * 轮播图
     */
    public void array_viewpager(){
    		System.out.println("   array  ----------  "+array.size()+array.get(0).getSlide_pic());
			adapter = new View_PagerAdapter(getActivity(),array);
			pager.setAdapter(adapter);
			imageViews = new ImageView[array.size()];
			for (int i = 0; i < array.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new LayoutParams(30,20));
				imageView.setPadding(10, 0, 10, 0);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.yuan12x));
				} else {
					imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.yuan22x));
				}
				viewGroup.addView(imageViews[i]);
			}
    }
    
    
    
	/**
	 * Keeps the dots, the title text and currentItem in step with the page shown, whether the user
	 * swiped or the timer advanced.
	 */
	class NavigationPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Storing the selected page lets the timer continue from where the user swiped: after
			// a swipe to page 2 of 4, the next tick goes to 3.
			currentItem = position;
			for (int i = 0; i < imageViews.length; i++) {
				if (position == i) {
					imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.yuan12x));
					// The banner title changes only on page selection, so it is first written when
					// the pager leaves page 0.
					text_title.setText(array.get(i).getSlide_name());
				} else {
					imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.yuan22x));
				}
			}
		}

	}

	@Override
	public void onStop() {
		if(scheduledExecutorService !=null){
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}
	  // 实现ViewerPirt 每五秒换图的类
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			currentItem = (currentItem + 1) % (imageViews.length);
			handler.obtainMessage().sendToTarget();
		}
	}
	/**
	 * Created during field initialization on the main thread, so its messages run there; onRefresh
	 * and onLoadMore also post their delayed runnables to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			pager.setCurrentItem(currentItem);
		}
	};
	 /**
     * 微信登录
     */
    private void login() {
    	final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",false);
		api.registerApp("YOUR_WECHAT_APP_ID"); // 注册APP
        boolean isInstalled = api.isWXAppInstalled();
            if (!isInstalled) {//先判断是否安装微信APP
               	 Toast.makeText(getActivity(), "微信未安装", Toast.LENGTH_SHORT).show();
            } else {
            	  SendAuth.Req req = new SendAuth.Req();
                  req.scope = "snsapi_userinfo";
                  req.state = "";
                  api.sendReq(req);
            }
    }
	/**
	 * Receives results from SelectuserinfoService; only what 500 carrying a UserInfo is handled,
	 * other codes are ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				int what = msg.what;
				if(what==500){
					UserInfo info = (UserInfo)msg.obj;
					// Preferences must be saved before AvatarTask starts, because the task reads the
					// avatar URL from them.
					SaveUserInfo(info);
					 new AvatarTask().execute();
					 // text_dengru and textphone exist only once the popup has been built; before
					 // that the surrounding catch ends the block after preferences are already
					 // saved.
					 text_dengru.setText(info.getUser_nicename());
					 // Same visibility rule as the popup and onResume: hidden when not logged in,
					 // otherwise the stored email or a bind-phone prompt.
					 if(MySharePreference.getInstance().getUser_login().equals("")){
							textphone.setVisibility(View.GONE);
						}else{
							textphone.setVisibility(View.VISIBLE);
							if (MySharePreference.getInstance().getUser_email().equals("")) {
								textphone.setText("绑定手机送云邮箱");
							}else {
								textphone.setText(MySharePreference.getInstance().getUser_email());
							}
						}
				}
			} catch (Exception e) {
			}
		}
	};
	  //个人信息popupWindow窗口
	public class log_PopupWindows extends PopupWindow {
		private MySharePreference mySharePreference;
		public log_PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext,R.layout.pop_log, null);
			LinearLayout ll_popup=(LinearLayout) view.findViewById(R.id.lin_pop);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// A non-null background lets PopupWindow close on outside touches and the back key on
			// older Android versions.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			TextView tian =(TextView) view.findViewById(R.id.textView3);
			textphone=(TextView) view.findViewById(R.id.text_phone); //邮箱号码  /手机验证登录
			text_dengru=(TextView) view.findViewById(R.id.text_dengru); //用户信息 /登录
			LinearLayout shezhi=(LinearLayout) view.findViewById(R.id.shezhi); //设置
			LinearLayout wodexiaoxi=(LinearLayout) view.findViewById(R.id.wodexiaoxi);
			LinearLayout wodeyouxiang=(LinearLayout) view.findViewById(R.id.wodeyouxiang);
			// Shows tianqi as it is when the popup opens; it does not update if the weather answer
			// comes later.
			tian.setText(tianqi);
			imageView=(ImageView) view.findViewById(R.id.imageView1); //个人头像
			mySharePreference = MySharePreference.getInstance();
			// A stored avatar URL is taken here as the sign of a known user: it triggers the
			// avatar download and fills in the nickname.
			if(!mySharePreference.getAvatar().equals("")){
					// AvatarTask takes no URL argument. It fetches whatever avatar URL is stored in
					// preferences at that moment.
					new AvatarTask().execute();
				if(mySharePreference.getUser_nicename() !=null ){
					text_dengru.setText(mySharePreference.getUser_nicename());	
				}
			}
			System.out.println("getUsername()=="+MySharePreference.getInstance().getUsername());
			if(MySharePreference.getInstance().getUser_login().equals("")){
				textphone.setVisibility(View.GONE);
			}else{
				textphone.setVisibility(View.VISIBLE);
				if (MySharePreference.getInstance().getUser_email().equals("")) {
					textphone.setText("绑定手机送云邮箱");
				}else {
					textphone.setText(MySharePreference.getInstance().getUser_email());
				}
			}
			// With no email stored the tap leads to PhotoActivity and closes the popup; with an
			// email stored the tap does nothing.
			textphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MySharePreference.getInstance().getUser_email().equals("")){
						startActivity(new Intent(getActivity(),PhotoActivity.class));
						dismiss();
					}
				}
			});
			//我的邮箱
			wodeyouxiang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!mySharePreference.getUser_email().equals("")){
						System.out.println("---------------------   消息");
						Intent intent=new Intent(getActivity(),WebActivity.class);
						intent.putExtra("url", "http://mail.example/");
						intent.putExtra("id", "我的邮箱");
						intent.putExtra("abc", 3);
						startActivity(intent);
					}else{
						if (!mySharePreference.getUser_login().equals("")){
							dia.setVisibility(View.VISIBLE);
							System.out.println("---------------------   消息");
							dismiss();
						}else{
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			//设置 点击
			shezhi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),Shezhi_activity.class));
				}
			});

			//我的消息点击
			wodexiaoxi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unlike the other checks, this one judges login by the nickname instead of
					// user_login.
					if (!mySharePreference.getUser_nicename().equals("")){
						System.out.println("---------------------   消息");
						startActivity(new Intent(getActivity(),MsgActivity.class));
					}else{
						Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
					}
				}
			});
			//点击头像  程序跳转
			imageView.setOnClickListener(new OnClickListener() {
				// No stored avatar sends the user to LoginActivity and closes the popup; otherwise
				// it opens UserInfoActivity.
				@Override
				public void onClick(View v) {
					if(MySharePreference.getInstance().getAvatar().equals("")){
						startActivity(new Intent(getActivity(),LoginActivity.class));
						dismiss();
					}else{
						String url1 = "http://api.example/index.php?g=api&m=ribao&a=bindusermobile&token="+MD5.md5("bindusermobile", "weixin_example_user")+"&username=weixin_example_user&mobile=00000000000";
						System.out.println("url1=="+url1);
						startActivity(new Intent(getActivity(),UserInfoActivity.class));
					}
				}
			});
			//消失
			ll_popup.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				 dismiss();
				}
			});
			}
		}
	
	//下拉刷新
	public void onRefresh() {
		handler.postDelayed(new Runnable() {

			public void run() {
				System.out.println(" ----->>>   刷新     结束   ");
				onLoad();
				toast(" 刷新结束 ");
			}
		}, 1000);
	}
	 //上拉加载
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				System.out.println(" ----->>>   刷新     结束   ");
				onLoad();
			}
		}, 1000);
	}
	//圆形图片显示
	   public Bitmap getRoundedCornerBitmap(Bitmap bitmap, float ratio) {
	           Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	                 bitmap.getHeight(), Config.ARGB_8888);
	           Canvas canvas = new Canvas(output);

	           final Paint paint = new Paint();
	           final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	          final RectF rectF = new RectF(rect);

	          paint.setAntiAlias(true);
	       // Starts fully transparent so pixels outside the mask stay clear after SRC_IN.
	       canvas.drawARGB(0, 0, 0, 0);
	          canvas.drawRoundRect(rectF, bitmap.getWidth() / ratio,
	                bitmap.getHeight() / ratio, paint);

	             paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
	          canvas.drawBitmap(bitmap, rect, rect, paint);

	          return output;
	       }

	/**
	 * Downloads the avatar URL stored in preferences when it runs, decodes the body only on status
	 * 200, and rounds it with ratio 2, so a square avatar becomes a circle; execute arguments are
	 * ignored.
	 */
	class AvatarTask extends AsyncTask<String,Integer,Bitmap>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bit = null ;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet get = new HttpGet(MySharePreference.getInstance().getAvatar());
				HttpResponse response = httpclient.execute(get);
					if(response.getStatusLine().getStatusCode() == 200){
						HttpEntity entity = response.getEntity();
						bit = BitmapFactory.decodeStream(entity.getContent());
					}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 头像下载失败时不做圆角处理
			return bit == null ? null : getRoundedCornerBitmap(bit,2);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try {
				// imageView is the popup's avatar; the catch absorbs the case where no popup has
				// been built yet.
				imageView.setImageBitmap(result);
			} catch (Exception e) {

			}
		}
	}
	@Override
	public void onResume() {
		new SelectuserinfoService(getActivity(),mHandler).getInfo("selectuserinfo", MySharePreference.getInstance().getUser_login());
		try {
			if(MySharePreference.getInstance().getUser_login().equals("")){
				// Not logged in: default portrait, email line hidden, and a not-logged-in label in
				// place of the nickname.
				imageView.setImageResource(R.drawable.portrait2x);
				textphone.setVisibility(View.GONE);
				text_dengru.setText("未登录");
			}else{
				if (MySharePreference.getInstance().getUser_email().equals("")) {
					textphone.setVisibility(View.VISIBLE);
					textphone.setText("绑定手机送云邮箱");
				}else {
					textphone.setVisibility(View.VISIBLE);
					textphone.setText(MySharePreference.getInstance().getUser_email());
				}
			}
		} catch (Exception e) {
		}
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
