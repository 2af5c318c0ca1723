/*
 * Turns a JSON string from the Sina service into a SinaUserInfo, filling token fields, error
 * fields or profile fields depending on which marker key is present. The three checks are
 * independent, so one response can fill several groups.
 */
package com.hj.daily.tools;

import com.hj.daily.bean.SinaUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {
	public static SinaUserInfo parseSinaUserInfo(String data) {
		SinaUserInfo sinaUserInfo = new SinaUserInfo();
		try {
			JSONObject dataObject = new JSONObject(data);

			if (dataObject.has("access_token")) {
				sinaUserInfo.access_token = dataObject
						.getString("access_token");
				sinaUserInfo.expires_in = dataObject.getString("expires_in");
				sinaUserInfo.remind_in = dataObject.getString("remind_in");
				sinaUserInfo.uid = dataObject.getString("uid");
			}
			if (dataObject.has("error")) {
				sinaUserInfo.error = dataObject.getString("error");
				sinaUserInfo.error_code = dataObject.getString("error_code");
			}
			if (dataObject.has("screen_name")) {
				sinaUserInfo.screen_name = dataObject.getString("screen_name");
				sinaUserInfo.avatar_large = dataObject
						.getString("avatar_large");
				// A profile response overwrites any uid taken from the token block with its "id"
				// value.
				sinaUserInfo.uid = dataObject.getString("id");
			}
		} catch (JSONException e) {
			// Malformed input, or a marker key present without its companion keys, makes getString
			// throw, and the caller then gets null instead of a partly filled object.
			sinaUserInfo = null;
			e.printStackTrace();
		}
		return sinaUserInfo;
	}
}
