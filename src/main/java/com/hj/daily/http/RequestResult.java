/*
 * Shared failure callback, the default error code 1000, and upload file types.
 */
package com.hj.daily.http;

public interface RequestResult {
    /**
     * 服务错误现在主要是指get，post请求无返回数据错误
     */
	public void requestFailed(Object objectReq,int code);
	public static int HTTP_ERROR_CODE=1000;

    public enum HttpContentType{
    	PNG,AMR,MP4
    }
}
