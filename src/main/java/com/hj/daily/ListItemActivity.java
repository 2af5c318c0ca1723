/*
 * Opens the detail screen for a tapped list item and renders the "id" extra, parsed as HTML, into
 * the title text view while showing the share icon.
 */
package com.hj.daily;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.daily.utils.BaseFragmentActivity;

/**
 * 点击列表  Item
 */
public class ListItemActivity extends BaseFragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item);
		String id=getIntent().getStringExtra("id");
		String url=getIntent().getStringExtra("url");
		ImageView iv_back=(ImageView) findViewById(R.id.image_back);
		TextView tv_text=(TextView) findViewById(R.id.text_title1);		//文本内容标题
		ImageView iv_fenxian=(ImageView) findViewById(R.id.image_fenxiang);
		ImageView iv_img=(ImageView) findViewById(R.id.image_img);
		TextView tv_title=(TextView) findViewById(R.id.text_text);			// 文本标题
		
		
		iv_fenxian.setVisibility(View.VISIBLE);
		
		// The styled text from Html.fromHtml keeps simple markup such as bold or line breaks in
		// the title.
		Spanned texts=Html.fromHtml(id);
		tv_text.setText(texts);
	}
}
