/*
 * Shows a pull-to-refresh list of activities. On creation it starts a weather request and a
 * request for page 0, both answered later through callbacks. Each list response appends its items
 * to the shared array. The adapter is created on the first response and only notified afterwards,
 * because it holds that same list. Load-more asks for the next page. Pull-to-refresh fetches
 * nothing and only stops the indicator after a delay. Tapping a row opens WebActivity with that
 * entry's name and link.
 */
package com.hj.daily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.hj.daily.R;
import com.hj.daily.WebActivity;
import com.hj.daily.adapter.ActitemAdapter;
import com.hj.daily.bean.indexbannerlistInfo;
import com.hj.daily.layout.view.XListView;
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

/**
 * 活动
 */
public class ActivityFragment extends Fragment implements XListView.IXListViewListener {
    private ActitemAdapter adapter;
    private XListView list;
    /**
     * Set from the weather response's "data" when its "code" is "1".
     */
    private String tianqi;
    /**
     * Used only to delay the refresh and load-more callbacks by one second.
     */
    private Handler handler = new Handler();

    /**
     * The first request uses 0; each load-more pre-increments, so later requests send 1, 2, 3 and
     * so on.
     */
    private int page = 0;// 加载页数
    /**
     * Stays null until the first successful list response creates it; every later page appends to
     * the same list.
     */
    private ArrayList<indexbannerlistInfo> array;
    private ImageView img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity, container, false);
        list = (XListView) view.findViewById(R.id.listView1);
        // ImageView返回键 隐藏
        ImageView back = (ImageView) view.findViewById(R.id.imageView11);
        img = (ImageView) view.findViewById(R.id.imageView1111);
        img.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        // 头部
        LayoutInflater inf = LayoutInflater.from(getActivity());
        View lunzhuan = inf.inflate(R.layout.viewpager, null);
        Http_Tian();// 天气
        Http_List(page);// 列表网络请求
        // Loading more starts on; Http_List turns it off when the server has no more pages.
        list.setPullLoadEnable(true);
        // 允许刷新
        list.setPullRefreshEnable(true);
        // Hooks this fragment up to receive onRefresh and onLoadMore.
        list.setXListViewListener(this);

        return view;
    }



    /**
     * 刷新，加载更多的传递方法
     */
    private void onLoad() {
        // 刷新
        list.stopRefresh();
        // 加载
        list.stopLoadMore();
        // The refresh label shows raw epoch milliseconds, not a formatted time.
        list.setRefreshTime(" " + System.currentTimeMillis());
    }

    /**
     * 封装消息提示的方法
     */
    private void toast(String str) {
        Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        // 位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 天气请求
     */
    private void Http_Tian() {
        HttpUtils hu = new HttpUtils();
        hu.send(HttpRequest.HttpMethod.GET, HttpUrl.tianqi, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                toast("网络链接失败。。");

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {

                    JSONObject obj = new JSONObject(arg0.result);
                    // A missing "code" key throws JSONException, which is caught and printed, so
                    // tianqi keeps its previous value.
                    if (obj.getString("code").equals("1")) {
                        tianqi = obj.getString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 列表数据请求
     */
    private void Http_List(int page) {
        HttpUtils hu = new HttpUtils();
        // The page number is appended with "&", so HttpUrl.ACTIVITY is expected to already contain
        // a query string.
        hu.send(HttpRequest.HttpMethod.GET, HttpUrl.ACTIVITY + "&page=" + page, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                toast("网络链接失败。。");

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject obj = new JSONObject(arg0.result);
                    System.out.println("   --------  obj  -----  " + obj);
                    if (array == null) {
                        array = new ArrayList<indexbannerlistInfo>();
                    }
                    // The server marks the end of the data with a "data" value whose text is
                    // "null". Load-more is then switched off so no further pages are requested.
                    if (obj.getString("data").equals("null")) {
                        // 没有更多的数据
                        // 消除 pulltoRefresh的监听器
                        list.setPullLoadEnable(false);
                        Toast.makeText(getActivity(), "没有更多数据。。", Toast.LENGTH_LONG).show();
                    } else {

                        // If an element fails partway through, the items before it are already in
                        // array and stay there.
                        JSONArray jsonarray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            indexbannerlistInfo info = new indexbannerlistInfo();
                            JSONObject object = jsonarray.getJSONObject(i);
                            if (object.has("slide_name")) {
                                info.setSlide_name(object.getString("slide_name"));
                            }
                            if (object.has("slide_pic")) {
                                info.setSlide_pic(object.getString("slide_pic"));
                            }
                            if (object.has("slide_id")) {
                                info.setSlide_id(object.getString("slide_id"));
                            }
                            if (object.has("slide_url")) {
                                info.setSlide_url(object.getString("slide_url"));
                            }
                            array.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and JSON failure, so the list is bound on the first
                // response whatever it contained.
                if (adapter == null) {
                    adapter = new ActitemAdapter(getActivity(), array);
                    list.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // 添加监听
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // position 0 is the list header
                        Intent i = new Intent(getActivity(),WebActivity.class);
                        // With the header at position 0, tapping position 1 opens array entry 0.
                        i.putExtra("id", array.get(arg2-1).getSlide_name());
                        i.putExtra("url", array.get(arg2-1).getSlide_url());
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);

                    }
                });

            }
        });

    }

    @Override
    public void onRefresh() {
        // 下啦刷新
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.out.println(" ----->>>   刷新     结束   ");

                onLoad();
                toast(" 刷新结束 ");
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // 加载更多
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.out.println(" ----->>>   刷新     结束   ");
                // Requests the next page and stops the load indicator right away, before the
                // response arrives. For example, with page at 2 this sends page 3.
                Http_List(++page);
                onLoad();
            }
        }, 1000);

    }
}
