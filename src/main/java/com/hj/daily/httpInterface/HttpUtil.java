/*
 * Runs one blocking HTTP GET and returns the body as UTF-8 text, or null for any non-200 status or
 * thrown exception.
 */
package com.hj.daily.httpInterface;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * GET 请求, 返回结果文本; 失败时返回 null
	 */
	public static String queryStringForGet(String url) {
		try {
			// This blocks on the network, so WeCharLoginService calls it from its own thread.
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
