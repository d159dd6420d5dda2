// Stand-in for ShareSDK's QQ platform.
package cn.sharesdk.tencent.qq;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME, 2);
	}

	@Override
	protected void putUser(HashMap<String, Object> res, String userId, String userName, String userIcon) {
		res.put("uid", userId);
		res.put("nickname", userName);
		res.put("figureurl_qq_2", userIcon);
		// Fixed gender and city, not the account's own.
		res.put("gender", "男");
		res.put("city", "北京");
	}
}
