/*
 * Progress callbacks: bytes received so far, and the total size.
 */
package com.hj.daily.http;

/**
 * 请求进度
 * 
 */
public interface ResponseProgress {
    /**
     * 请求进度回调
     * 
     * @param receivedDataSize
     *            已下载数据大小
     */
    public void responseProgress(long receivedDataSize);

    public void responseProgressTotal(long totalDataSize);
}
