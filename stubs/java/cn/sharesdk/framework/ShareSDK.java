// Stand-in for ShareSDK: one Platform instance per name.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	static {
		for (Platform p : new Platform[] { new SinaWeibo(), new QQ(), new QZone(), new Wechat(), new WechatMoments() }) {
			PLATFORMS.put(p.getName(), p);
		}
	}

	/**
	 * Empty here, so the app key is ignored; ShareSDK sets itself up with it.
	 */
	public static void initSDK(Context context, String appKey) {
	}

	public static Platform getPlatform(String name) {
		return PLATFORMS.get(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return PLATFORMS.get(name);
	}
}
