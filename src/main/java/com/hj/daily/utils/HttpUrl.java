/*
 * Holds the request URLs for the daily API as static strings, built once when the class is first
 * loaded. Each URL names its action in the "a" parameter. Except for the weather and area entries,
 * each one also appends a token that is the MD5 of that same action name, so the token must change
 * whenever the action does.
 */
package com.hj.daily.utils;

import com.hj.daily.tools.MD5;

public class HttpUrl {
	public static String tianqi="http://api.daily.example/index.php?g=api&m=ribao&a=wuxiweather";
	/**
	 * For example, the banner list URL carries a=indexbannerlist and
	 * token=MD5.md5("indexbannerlist"); the home article, hot and footer-ad entries follow the
	 * same form.
	 */
	public static String PAGER="http://api.daily.example/index.php?g=api&m=ribao&a=indexbannerlist&token="+MD5.md5("indexbannerlist");
	public static String HOME_List="http://api.daily.example/index.php?g=api&m=ribao&a=indexarticlelist&token="+MD5.md5("indexarticlelist");
	public static String HOME_3IMG="http://api.daily.example/index.php?g=api&m=ribao&a=indexhotlist&token="+MD5.md5("indexhotlist");
	public static String HOME_IMG_F="http://api.daily.example/index.php?g=api&m=ribao&a=indexfooterad&token="+MD5.md5("indexfooterad");
	
	/**
	 * Industry and company endpoints: banners, industry grid, cover list, hot companies, search,
	 * company list, industry detail and the event list.
	 */
	public static String QIYE_IMG="http://api.daily.example/index.php?g=api&m=ribao&a=industrybannerlist&token="+MD5.md5("industrybannerlist");
	public static String QIYE_GRID="http://api.daily.example/index.php?g=api&m=ribao&a=industrylist&token="+MD5.md5("industrylist");
	public static String QIYE_LIST2="http://api.daily.example/index.php?g=api&m=ribao&a=coverlist&token="+MD5.md5("coverlist");
	public static String QIYE_companyhot="http://api.daily.example/index.php?g=api&m=ribao&a=companyhot&token="+MD5.md5("companyhot");
	public static String QIYE_search="http://api.daily.example/index.php?g=api&m=ribao&a=companysearch&token="+MD5.md5("companysearch");
	public static String QIYE_companylist="http://api.daily.example/index.php?g=api&m=ribao&a=companylist&token="+MD5.md5("companylist");
	public static String industrydetail="http://api.daily.example/index.php?g=api&m=ribao&a=industrydetail&token="+MD5.md5("industrydetail");
	public static String ACTIVITY="http://api.daily.example/index.php?g=api&m=ribao&a=eventlist&token="+MD5.md5("eventlist");


    public static String articledetail="http://api.daily.example/index.php?g=api&m=ribao&a=articledetail&token="+MD5.md5("articledetail");

	public static String BUS_PAGER="http://api.daily.example/index.php?g=api&m=ribao&a=wxbannerlist&token="+MD5.md5("wxbannerlist");
	public static String BUS_LIST="http://api.daily.example/index.php?g=api&m=ribao&a=wxarticlelist&token="+MD5.md5("wxarticlelist");
	
	/**
	 * This area entry and the weather entry at the top carry no token parameter.
	 */
	public static String HONG_HENG="http://api.daily.example/index.php?g=api&m=ribao&a=wuxiarea";
	/**
	 * The fields are public and not final, so any code can reassign them at runtime, and every
	 * later reader then sees the new URL.
	 */
	public static String HONG="http://api.daily.example/index.php?g=api&m=ribao&a=inventorylist&token="+MD5.md5("inventorylist");
	public static String HEI="http://api.daily.example/index.php?g=api&m=ribao&a=blacklist&token="+MD5.md5("blacklist");
	
	public static String MY_MSG="http://api.daily.example/index.php?g=api&m=ribao&a=messagelist&token="+MD5.md5("messagelist");
	public static String MY_PHOTO="http://api.daily.example/index.php?g=api&m=ribao&a=bindusermobile&token="+MD5.md5("bindusermobile");
	
	
	
}
