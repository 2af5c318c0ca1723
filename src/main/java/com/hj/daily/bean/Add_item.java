/*
 * Holds one list entry's id, title, link, modification time and source, all kept as plain strings
 * with no parsing or checks; values go in through setters and come out through getters.
 */
package com.hj.daily.bean;

public class Add_item {
	private String id;
	private String post_title;
	private String url;
	private String post_modified;
	private String post_source;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPost_modified(String post_modified) {
		this.post_modified = post_modified;
	}

	public String getPost_source() {
		return post_source;
	}

	public void setPost_source(String post_source) {
		this.post_source = post_source;
	}
}
