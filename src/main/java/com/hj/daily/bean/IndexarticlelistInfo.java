/*
 * Holds one article's id, title, excerpt and thumbnail, and turns a JSON array of such objects
 * into a list of new instances. getJson works only on its argument; the instance it is called on
 * is not changed.
 */
package com.hj.daily.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章: id, 标题, 摘要, 缩略图. Any key missing from the JSON leaves its field null.
 */
public class IndexarticlelistInfo {
	private String id;
	private String post_title;
	private String post_excerpt;
	private String thumb;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public ArrayList<IndexarticlelistInfo> getJson(JSONArray jsonArray) {
		ArrayList<IndexarticlelistInfo> array = new ArrayList<IndexarticlelistInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// 单个元素出错时跳过它, 其余照常读取
			try {
				// getJSONObject throws for an element that is not an object. So for [{"id":"1"},
				// 5] the result holds one item, and an empty array gives an empty list.
				JSONObject object = jsonArray.getJSONObject(i);
				IndexarticlelistInfo info = new IndexarticlelistInfo();
				info.setId(object.optString("id", null));
				info.setPost_title(object.optString("post_title", null));
				info.setPost_excerpt(object.optString("post_excerpt", null));
				info.setThumb(object.optString("thumb", null));
				array.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
}
