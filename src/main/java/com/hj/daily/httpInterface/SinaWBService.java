/*
 * Posts a status update to Sina Weibo's API synchronously and turns the reply into a result code.
 * postGetResult sends the message and the stored Sina access token as a UTF-8 form body and blocks
 * until the response arrives. SinaWBTask calls it from a worker thread.
 */
package com.hj.daily.httpInterface;

import com.hj.daily.tools.MySharePreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 新浪微博
 * 
 */
public class SinaWBService {

	// 发布微博的接口地址
	private static String path = "https://api.weibo.com/2/statuses/update.json";

	private String resultCode;

	public String postGetResult(String message) {


		Map<String, String> params = new HashMap<String, String>();
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("status", message));
			nameValuePairs.add(new BasicNameValuePair("access_token", MySharePreference.getInstance().getSinaToken()));

			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 10000;
			// Connecting may take up to 10000 ms (10 s), and each wait for response data up to
			// 60000 ms (60 s); past either limit, execute throws and the catch returns null.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost request = new HttpPost(path);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);
			request.setEntity(entity);

			HttpResponse response = httpClient.execute(request);
			String result = EntityUtils.toString(response.getEntity());
			// Parsing happens before the substring checks, so a non-JSON body throws and the
			// method returns null instead of a code.
			JSONObject json = new JSONObject(result);
			
			// "0" on success, otherwise the returned error code
			if (result.contains("reposts_count")) {
				resultCode = "0";
			} else if (result.contains("error_code")) {
				// Success is judged by a substring of the raw body rather than a status field; an
				// error body returns its error_code as text, e.g. an error_code of 123 comes back
				// as "123".
				resultCode = json.getString("error_code");
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = null;
		}
		return resultCode;
	}

}
