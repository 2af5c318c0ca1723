// Stand-in for xUtils' HttpRequest: only its method names, which HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST; xUtils' HttpMethod also has PUT, DELETE, HEAD and others.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
