/*
 * Each field defaults to an empty string, so unset values read as "" rather than null.
 */
package com.hj.daily.bean;

// 新浪微博授权返回的用户信息
public class SinaUserInfo {
	
	public String access_token = "";
	public String remind_in = "";
	public String expires_in = "";
	public String uid = "";
	public String screen_name = "";
	public String avatar_large = "";
	public String error = "";
	public String error_code = "";

}
