/*
 * Holds one list entry's id, term id, title, short name and url as plain strings. Each field stays
 * null until its setter runs, and no value is parsed or checked.
 */
package com.hj.daily.bean;

public class Listiteminif {
	private String id;
	private String term_id;
	private String post_title;
	private String post_abbreviation;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_abbreviation() {
		return post_abbreviation;
	}

	public void setPost_abbreviation(String post_abbreviation) {
		this.post_abbreviation = post_abbreviation;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
