/*
 * The outer object's data field, of this same type, holds smeta, so the value is reached through
 * getData().getSmeta().
 */
package com.hj.daily.httpInterface;

/**
 * 行业详情, read with Gson: {"msg": ..., "data": {"smeta": image url}}.
 */
public class IndustrydetailInfo {
	private IndustrydetailInfo data;
	private String smeta;

	public IndustrydetailInfo getData() {
		return data;
	}

	public String getSmeta() {
		return smeta;
	}
}
