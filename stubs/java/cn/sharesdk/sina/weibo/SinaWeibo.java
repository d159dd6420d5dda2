// Stand-in for ShareSDK's Sina Weibo platform.
package cn.sharesdk.sina.weibo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME, 1);
	}

	@Override
	protected void putUser(HashMap<String, Object> res, String userId, String userName, String userIcon) {
		res.put("idstr", userId);
		res.put("name", userName);
		res.put("profile_image_url", userIcon);
		// Gender and location are fixed, not the account's own.
		res.put("gender", "m");
		res.put("location", "北京");
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
