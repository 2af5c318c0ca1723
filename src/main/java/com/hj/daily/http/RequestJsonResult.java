/*
 * Receives a successful response parsed as JSON, with the request tag.
 */
package com.hj.daily.http;

import org.json.JSONObject;

public interface RequestJsonResult extends  RequestResult{
	public void requestJsonSuccess(Object serRequest,JSONObject jsonObject);
	
}
