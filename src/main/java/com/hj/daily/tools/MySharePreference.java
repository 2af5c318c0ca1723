/*
 * Single shared wrapper around one private SharedPreferences file, named after the package, with a
 * store, get and clear method for each string key. Every store and clear builds an editor and
 * commits right away, so the value is written before the method returns. Getters return an empty
 * string for a missing key, except the Sina token getter, which returns null.
 */
package com.hj.daily.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharePreference {
	private String packName = "";
	private SharedPreferences settings;
	private static MySharePreference prefer = null;
	/**
	 * This initializer runs before the constructor body and takes the context from the subclass
	 * application's static getter. So getInstance must not be called before that application's
	 * onCreate has run, or getPackageName below throws a NullPointerException.
	 */
	private Context context = com.hj.daily.utils.MyApplication.getContextObject();
	private MySharePreference() {
		packName = context.getPackageName();
		settings = context.getSharedPreferences(packName, Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so all
	 * callers read and write the same preference file.
	 */
	public static MySharePreference getInstance() {
		if (prefer == null) {
			prefer = new MySharePreference();
		}
		return prefer;
	}

	public void storeUsername(String username) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", username);
		editor.commit();
	}

	public String getUsername() {
		return settings.getString("username", "");
	}

	/**
	 * Clearing writes an empty string instead of removing the key, so after a clear getUsername
	 * returns the same empty string as when nothing was ever stored. Every other clear method
	 * except the Sina token one works the same way.
	 */
	public void clearUsername() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", "");
		editor.commit();
	}

	public void storeUser_login(String user_login) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_login", user_login);
		editor.commit();
	}

	public String getUser_login() {
		return settings.getString("user_login", "");
	}

	public void clearUser_login() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_login", "");
		editor.commit();
	}

	/**
	 * The token is kept under the key "longitude", and getToken and clearToken use that same key,
	 * so changing it in only one of the three methods would make stored tokens unreachable.
	 */
	public void storeToken(String token) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("longitude", token);
		editor.commit();
	}

	public String getToken() {
		return settings.getString("longitude", "");
	}

	public void clearToken() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("longitude", "");
		editor.commit();
	}

	/**
	 * The user id is stored as a string under "uid", so a numeric id must be converted by the
	 * caller before storing.
	 */
	public void storeId(String uid) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("uid", uid);
		editor.commit();
	}

	public String getId() {
		return settings.getString("uid", "");
	}

	public void clearId() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("uid", "");
		editor.commit();
	}

	public void storeUser_company(String user_company) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_company", user_company);
		editor.commit();
	}

	public String getUser_company() {
		return settings.getString("user_company", "");
	}

	public void clearUser_company() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_company", "");
		editor.commit();
	}

	public void storeUser_position(String user_position) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_position", user_position);
		editor.commit();
	}

	public String getUser_position() {
		return settings.getString("user_position", "");
	}

	public void clearUser_position() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_position", "");
		editor.commit();
	}

	public void storeUser_nicename(String user_nicename) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_nicename", user_nicename);
		editor.commit();
	}

	public String getUser_nicename() {
		return settings.getString("user_nicename", "");
	}

	public void clearUser_nicename() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_nicename", "");
		editor.commit();
	}
	
	public void storeUser_mobile(String user_mobile) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_mobile", user_mobile);
		editor.commit();
	}

	public String getUser_mobile() {
		return settings.getString("user_mobile", "");
	}

	public void clearUser_mobile() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_mobile", "");
		editor.commit();
	}
	
	public void storeUser_status(String user_status) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_status", user_status);
		editor.commit();
	}

	public String getUser_status() {
		return settings.getString("user_status", "");
	}

	public void clearUser_status() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_status", "");
		editor.commit();
	}

	public void storeAvatar(String avatar) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("avatar", avatar);
		editor.commit();
	}

	public String getAvatar() {
		return settings.getString("avatar", "");
	}

	public void clearAvatar() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("avatar", "");
		editor.commit();
	}

	public void storeUser_email(String user_email) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_email", user_email);
		editor.commit();
	}

	public String getUser_email() {
		return settings.getString("user_email", "");
	}

	public void clearUser_email() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_email", "");
		editor.commit();
	}

	public void storeUser_relname(String user_relname) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_relname", user_relname);
		editor.commit();
	}

	public String getUser_relname() {
		return settings.getString("user_relname", "");
	}

	public void clearUser_relname() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user_relname", "");
		editor.commit();
	}
	
	public void storeSinaToken(String sinaToken) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("sinaToken", sinaToken);
		editor.commit();
	}

	/**
	 * Defaults to null rather than an empty string, so callers can tell a missing Sina token apart
	 * from one that was stored.
	 */
	public String getSinaToken() {
		return settings.getString("sinaToken", null);
	}

	/**
	 * Putting null through SharedPreferences.Editor removes the key, so after this call
	 * getSinaToken returns null again.
	 */
	public void clearSinaToken() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("sinaToken", null);
		editor.commit();
	}
}
