/*
 * Receives a successful response as a stream over the body bytes.
 */
package com.hj.daily.http;

import java.io.InputStream;

public interface RequestStreamResult extends  RequestResult{
	public void requestStreamSuccess(Object object,InputStream inputStream);
}
