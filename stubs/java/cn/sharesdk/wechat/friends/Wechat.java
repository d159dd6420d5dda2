// Stand-in for ShareSDK's Wechat platform.
package cn.sharesdk.wechat.friends;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME, 4);
	}

	@Override
	protected void putUser(HashMap<String, Object> res, String userId, String userName, String userIcon) {
		res.put("unionid", userId);
		res.put("nickname", userName);
		res.put("headimgurl", userIcon);
		// Fixed sex and city, not the account's own.
		res.put("sex", 1);
		res.put("city", "北京");
	}
}
