/*
 * Banner or slide entry with name, picture URL, id and link, all strings. It has two parsers.
 * getJson turns a JSON array into a list and skips elements that fail. getJson2 builds one entry
 * from an object but reads its other keys only when slide_name is present. Both return new objects
 * and leave the instance they are called on untouched.
 */
package com.hj.daily.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class indexbannerlistInfo {
	String slide_name;
	String slide_pic;
	String slide_id;
	String slide_url;

	public String getSlide_name() {
		return slide_name;
	}

	public void setSlide_name(String slide_name) {
		this.slide_name = slide_name;
	}

	public String getSlide_pic() {
		return slide_pic;
	}

	public void setSlide_pic(String slide_pic) {
		this.slide_pic = slide_pic;
	}

	public String getSlide_id() {
		return slide_id;
	}

	public void setSlide_id(String slide_id) {
		this.slide_id = slide_id;
	}

	public String getSlide_url() {
		return slide_url;
	}

	public void setSlide_url(String slide_url) {
		this.slide_url = slide_url;
	}

	/**
	 * The try sits inside the loop, so one failing element is dropped while the rest are kept. For
	 * example, elements [ok, not-an-object, ok] give a list of 2.
	 */
	public ArrayList<indexbannerlistInfo> getJson(JSONArray jsonArray) {
		ArrayList<indexbannerlistInfo> array=new ArrayList<indexbannerlistInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				indexbannerlistInfo info=new indexbannerlistInfo();
				JSONObject object=jsonArray.getJSONObject(i);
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
				// Reached only if every getString above succeeded, so a partly parsed element is
				// never added.
				array.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	
	/**
	 * Without slide_name the result is a new entry with all four fields null. With it, the
	 * remaining keys are copied only if present.
	 */
	public indexbannerlistInfo getJson2(JSONObject jsonObject) {
		indexbannerlistInfo info=new indexbannerlistInfo();
		if (jsonObject.has("slide_name")) {
			try {
				info.setSlide_name(jsonObject.getString("slide_name"));
				if (jsonObject.has("slide_pic")) {
					info.setSlide_pic(jsonObject.getString("slide_pic"));
				}
				if (jsonObject.has("slide_id")) {
					info.setSlide_id(jsonObject.getString("slide_id"));
				}
				if (jsonObject.has("slide_url")) {
					info.setSlide_url(jsonObject.getString("slide_url"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return info;
		
	}

	
}
