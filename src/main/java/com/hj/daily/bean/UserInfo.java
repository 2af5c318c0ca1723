/*
 * User profile bean holding only strings. Its getJson fills a fresh instance from a JSONObject,
 * copying each known key that is present. Fields whose keys are absent stay null.
 */
package com.hj.daily.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field stays null until a setter or getJson assigns it.
 */
public class UserInfo {
	private String	user_login;
	private String	user_company;
	private String	id;
	private String	user_position;
	private String	user_nicename;
	private String	user_mobile;
	private String	user_status;
	private String	avatar;
	private String	user_email;
	private String	user_relname;
	public String getUser_login() {
		return user_login;
	}
	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}
	public String getUser_company() {
		return user_company;
	}
	public void setUser_company(String user_company) {
		this.user_company = user_company;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_position() {
		return user_position;
	}
	public void setUser_position(String user_position) {
		this.user_position = user_position;
	}
	public String getUser_nicename() {
		return user_nicename;
	}
	public void setUser_nicename(String user_nicename) {
		this.user_nicename = user_nicename;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public String getUser_status() {
		return user_status;
	}
	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUser_email() {
		return user_email;
	}
	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}
	public String getUser_relname() {
		return user_relname;
	}
	public void setUser_relname(String user_relname) {
		this.user_relname = user_relname;
	}
	/**
	 * Ignores this instance's own fields and returns a new UserInfo, so it can be called on any
	 * instance as a factory. Each key is checked with has() first, so a missing key leaves its
	 * field null instead of throwing.
	 */
	public UserInfo getJson(JSONObject jsonObject) {
		UserInfo info=new UserInfo();
		// If getString throws partway through, the fields copied so far keep their values and the
		// rest stay null. The exception is only printed, and the partly filled object is still
		// returned.
		try {
			if (jsonObject.has("id")) {
				info.setId(jsonObject.getString("id"));
			}
			if (jsonObject.has("user_company")) {
				info.setUser_company(jsonObject.getString("user_company"));
			}
			if (jsonObject.has("user_position")) {
				info.setUser_position(jsonObject.getString("user_position"));
			}
			if (jsonObject.has("user_nicename")) {
				info.setUser_nicename(jsonObject.getString("user_nicename"));
			}
			if (jsonObject.has("user_mobile")) {
				info.setUser_mobile(jsonObject.getString("user_mobile"));
			}
			if (jsonObject.has("user_status")) {
				info.setUser_status(jsonObject.getString("user_status"));
			}
			if (jsonObject.has("avatar")
					) {
				info.setAvatar(jsonObject.getString("avatar"));
			}
			if (jsonObject.has("user_email")) {
				info.setUser_email(jsonObject.getString("user_email"));
			}
			if (jsonObject.has("user_relname")) {
				info.setUser_relname(jsonObject.getString("user_relname"));
			}
			if (jsonObject.has("user_login")) {
				info.setUser_login(jsonObject.getString("user_login"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
		
	}



}
