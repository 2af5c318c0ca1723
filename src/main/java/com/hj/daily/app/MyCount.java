/*
 * Shared request result codes: -999 means failed and 0 means success.
 */
package com.hj.daily.app;

public class MyCount {

	public static int REQUEST_FAILED = -999;

	public static int REQUEST_SUCCESS = 0;

}
