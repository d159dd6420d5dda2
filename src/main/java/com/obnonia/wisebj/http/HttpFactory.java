/*
 * Builds every server URL as a string constant from one base address that is read once at class
 * load. The base comes from the wisebj.server system property, with a loopback default, and is
 * forced to end in a slash so paths can be appended directly. Constants that end in a slash are
 * prefixes needing a further path segment; the rest are complete paths.
 */
package com.obnonia.wisebj.http;

/**
 * 服务器地址。根地址取自系统属性 wisebj.server，后端替身 stubserver.StubServer 在此监听。
 */
public class HttpFactory {

	/**
	 * B must stay above the other constants: static fields initialise in text order, so declaring
	 * it later would build every URL on null, giving strings that start with "null".
	 */
	private static final String B = base();

	private static String base() {
		// The property is read only once, so changing it after this class has loaded has no effect
		// on any constant.
		String s = System.getProperty("wisebj.server", "http://127.0.0.1:8480/");
		// Adding the slash only when it is missing means a base with or without a trailing slash
		// yields the same constants, never a doubled or missing separator.
		return s.endsWith("/") ? s : s + "/";
	}

	public static final String UPDATA = B + "version.properties";
	public static final String AD = B + "ad";
	/**
	 * IMG and IMGIOS resolve to the same string.
	 */
	public static final String IMG = B + "img/";
	public static final String IMGIOS = B + "img/";
	public static final String UPLOAD = B + "upload";

	public static final String LOGIN = B + "user/login";
	public static final String THIRDLOGIN = B + "user/thirdlogin";
	public static final String REGISTER = B + "user/register";
	public static final String LOGON_CHECK = B + "user/check";
	public static final String AMEND_PW = B + "user/amendpw";
	public static final String RESET_PW = B + "user/resetpw";
	public static final String CHANGE_USERNAME = B + "user/name";
	public static final String CHANGE_PHOTO = B + "user/photo";
	public static final String USER_BIND = B + "user/bind";
	public static final String CANCEL_BIND = B + "user/unbind";

	/**
	 * SEVEN has no trailing slash while MORE has one; SessionFragment assigns both to its parent's
	 * fields.
	 */
	public static final String SEVEN = B + "news/seven";
	public static final String MORE = B + "news/more/";
	public static final String LOAD_WEB = B + "news/detail/";
	public static final String CONTENT = B + "news/content/";
	public static final String NEWS_COMMENT = B + "news/comments/";
	public static final String COMMENT_COMMENT = B + "news/reply";

	/**
	 * The dec group mirrors the news group's seven, more, detail, content, comments and reply
	 * paths, and adds today.
	 */
	public static final String SEVEN_M = B + "dec/seven";
	public static final String TODAY_M = B + "dec/today";
	public static final String MORE_M = B + "dec/more/";
	public static final String LOAD_WEB2 = B + "dec/detail/";
	public static final String CONTENT2 = B + "dec/content/";
	public static final String DEC_COMMENT = B + "dec/comments/";
	public static final String SEND_DEMOCRACY_COMMENT = B + "dec/reply";

	/**
	 * GUIDE and GUIDE_TIME are complete paths, while TIME, LOAD_WEB3 and CONTENT3 are prefixes.
	 */
	public static final String GUIDE = B + "policy/guide";
	public static final String GUIDE_TIME = B + "policy/guidetime";
	public static final String TIME = B + "policy/time/";
	public static final String LOAD_WEB3 = B + "policy/detail/";
	public static final String CONTENT3 = B + "policy/content/";
	/** 离线服务包：H5_WEBPART + N + "/h5.zip" */
	public static final String H5_WEBPART = B + "h5/webpart";

	/**
	 * The four search constants are complete paths with no trailing slash.
	 */
	public static final String SEACH = B + "search/all";
	public static final String NEWS_MORE = B + "search/news";
	public static final String DEMOCRACY_MORE = B + "search/dec";
	public static final String POLICY_MORE = B + "search/policy";

	/**
	 * CCOMMENT_LIST, SAVE_LIKE and the four my/ constants are prefixes; REPORT is a complete path.
	 */
	public static final String CCOMMENT_LIST = B + "comment/replies/";
	public static final String SAVE_LIKE = B + "comment/like/";
	public static final String REPORT = B + "comment/report";
	public static final String MY_COMMENT = B + "my/comments/";
	public static final String MY_MSG = B + "my/msg/";
	public static final String MY_MSG_MIN = B + "my/msgmin/";
	public static final String MY_PRAISE = B + "my/praise/";
	public static final String PRAISE = B + "my/praised/";

	/**
	 * COLLECT_LIST and CANCEL_COLLECT take a suffix, while SAVE_COLLECT does not.
	 */
	public static final String COLLECT_LIST = B + "collect/list/";
	public static final String SAVE_COLLECT = B + "collect/save";
	public static final String CANCEL_COLLECT = B + "collect/cancel/";

	public static final String OPINION_BACK = B + "feedback";

	/**
	 * All three weather constants are prefixes that end in a slash.
	 */
	public static final String OBTAIN_CITY_CODE = B + "weather/city/";
	public static final String OBTAIN_CITY_WEATHER = B + "weather/now/";
	public static final String COMFORT = B + "weather/index/";

	/**
	 * The static pages are complete file paths under page/ on the same base.
	 */
	public static final String PROTOCOL = B + "page/protocol.html";
	public static final String CONFIDENTIAL = B + "page/privacy.html";
	public static final String QUESTION = B + "page/faq.html";
	public static final String REGULATION = B + "page/regulation.html";
}
