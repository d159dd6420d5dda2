// Stand-in for ShareSDK's Platform: no sign-in or sharing service; showUser answers with a stand-in account, share reports success.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final int id;
	private PlatformActionListener listener;

	protected Platform(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void SSOSetting(boolean disable) {
	}

	public void removeAccount(boolean removeCookie) {
	}

	// The stand-in account: user id 1000<id>, name "<platform>用户", icon on the app's server.
	public void showUser(String account) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		putUser(res, "1000" + id, name + "用户",
				System.getProperty("wisebj.server", "http://127.0.0.1:8480/") + "img/sharesdk/" + name + ".png");
		complete(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams sp) {
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	// Puts the account under the keys this platform reports it with.
	protected void putUser(HashMap<String, Object> res, String userId, String userName, String userIcon) {
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	// Sharing reports success whatever is set, so the parameters are not kept.
	public static class ShareParams {

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setSite(String site) {
		}

		public void setText(String text) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setUrl(String url) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setShareType(int shareType) {
		}
	}
}
