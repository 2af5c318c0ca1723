/*
 * Holds one list item's id, title, excerpt, modification time and thumbnail address as plain
 * strings. Nothing is parsed or validated, and every field stays null until its setter is called.
 */
package com.hj.daily.bean;

public class Bus_ListInif {
	private String id;
	private String post_title;
	private String post_excerpt;
	private String post_modified;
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

	public void setPost_modified(String post_modified) {
		this.post_modified = post_modified;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
