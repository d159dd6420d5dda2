/*
 * Lets the user link or unlink a QQ, WeChat or Sina Weibo account with the app's server. Each
 * row's label shows whether that platform is bound and decides what a click does. An unbound row
 * starts ShareSDK authorization, and a bound one posts an unbind request with the id saved when it
 * was bound. A finished authorization reaches onComplete and goes through handler to
 * handleMessage, which saves the platform's id and calls load to post the bind. Both requests
 * update the label and a yes/no flag in MyApplication, which processLogic reads when the screen
 * next opens.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindActivity extends BaseActivity implements PlatformActionListener, Handler.Callback{
	Context ct;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.r_qq)
	RelativeLayout rQQ;
	@ViewInject(R.id.r_wechat)
	RelativeLayout rWechat;
	@ViewInject(R.id.r_weibo)
	RelativeLayout rWeibo;
	@ViewInject(R.id.qq)
	TextView qq;
	@ViewInject(R.id.wechat)
	TextView wechat;
	@ViewInject(R.id.weibo)
	TextView weibo;
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	/**
	 * Set when authorization starts and replaced in handleMessage by the account's own id from the
	 * user info, which is what a later third-party login of that account sends.
	 */
	String platformUid="";
	/**
	 * Created in initView, so handleMessage runs on the looper of the thread that created it,
	 * whatever thread delivers onComplete.
	 */
	private Handler handler;
	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_bind_account);
		ViewUtils.inject(this);
		ct = AccountBindActivity.this;
	}

	@Override
	protected void initView() {
		handler = new Handler(this);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		rWechat.setOnClickListener(this);
		rQQ.setOnClickListener(this);
		rWeibo.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("账号绑定");
		// Each flag is set to "yes" only after a successful bind and to "no" after a successful
		// unbind. A null or empty value, as before any bind, also shows not bound (未绑定), so only
		// the exact value "yes" shows bound (绑定).
		if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isQQBind"))){
			qq.setText("未绑定");
		}else{
			if(MyApplication.getInstance().getStrValue("isQQBind").equals("yes")){
				qq.setText("绑定");
			}else{
				qq.setText("未绑定");
			}
		}
		if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isWECHATBind"))){
			wechat.setText("未绑定");
		}else{
			if(MyApplication.getInstance().getStrValue("isWECHATBind").equals("yes")){
				wechat.setText("绑定");
			}else{
				wechat.setText("未绑定");
			}
		}
		if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isWEIBOBind"))){
			weibo.setText("未绑定");
		}else{
			if(MyApplication.getInstance().getStrValue("isWEIBOBind").equals("yes")){
				weibo.setText("绑定");
			}else{
				weibo.setText("未绑定");
			}
		}
	}

	@Override
	public void initTheme() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.r_wechat:
			// The label text is the state here: comparing it with the not-bound text chooses
			// between authorizing and unbinding, so changing the label strings also changes this
			// branch.
			if(wechat.getText().equals("未绑定")){
				ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
				Platform platform = ShareSDK.getPlatform(Wechat.NAME);
				// The Platform's id as a string, until handleMessage replaces it with the account's
				// id, which is saved as bindXXXid and sent as platformUid.
				platformUid = platform.getId()+"";
				authorize(platform);
			}else{
				// Unbinding sends the id saved in handleMessage when this platform was bound,
				// under the same server name "WECHAT" that load sent.
				cancelBind("WECHAT", MyApplication.getInstance().getStrValue("bindwechatid"));
			}
			break;
		case R.id.r_qq:
			if(qq.getText().equals("未绑定")){
				ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
				Platform platform = ShareSDK.getPlatform(QQ.NAME);
				platformUid = platform.getId()+"";
				Log.e("qqid", platform.getId()+"");
				authorize(platform);
			}else{
				cancelBind("QQ", MyApplication.getInstance().getStrValue("bindqqid"));
			}
			break;
		case R.id.r_weibo:
			if(weibo.getText().equals("未绑定")){

				ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
				Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
				platformUid = platform.getId()+"";
				authorize(platform);
			}else{
				cancelBind("WEIBO", MyApplication.getInstance().getStrValue("bindweiboid"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts platform and platformUid to CANCEL_BIND. Status "4" shows a not-available toast, and
	 * status "0" resets that platform's label and stores "no" in its flag. Any other status, a
	 * network failure, or a body without status changes nothing on screen; the missing-status case
	 * is caught as a JSONException.
	 */
	public void cancelBind(final String platform,String platformUid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("platform", platform);
		params.addBodyParameter("platformUid", platformUid);
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.CANCEL_BIND,
				params, new RequestCallBack<String>() {
					JSONObject jo;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jo=new JSONObject(responseInfo.result);
							if("4".equals(jo.getString("status"))){
								Toast.makeText(ct, "当前不可用", 1000).show();
						    }
							if(jo.get("status").equals("0")){
								if(platform.equals("QQ")){
									qq.setText("未绑定");
									MyApplication.getInstance().saveValue("isQQBind", "no");
								}
								if(platform.equals("WECHAT")){
									wechat.setText("未绑定");
									MyApplication.getInstance().saveValue("isWECHATBind", "no");
								}
								if(platform.equals("WEIBO")){
									weibo.setText("未绑定");
									MyApplication.getInstance().saveValue("isWEIBOBind", "no");
								}
							}
							Log.e("bindcancel", jo+"");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Posts the bind with the id, avatar and nickname taken from the user info. On status "0" it
	 * marks the platform bound in both label and flag. Any other status shows a bind-failed toast,
	 * so status "4" shows that toast right after the not-available one. A failed request is only
	 * logged.
	 */
	public void load(final String platform,String platformUid,String avatar,String nickname) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("platform", platform);
		params.addBodyParameter("platformUid", platformUid);
		params.addBodyParameter("avatar", avatar);
		params.addBodyParameter("nickname", nickname);
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.USER_BIND,
				params, new RequestCallBack<String>() {
					JSONObject jo;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jo=new JSONObject(responseInfo.result);
							if("4".equals(jo.getString("status"))){
								Toast.makeText(ct, "当前不可用", 1000).show();
							}
							if(jo.get("status").equals("0")){
								// platform is the server name passed by handleMessage; for
								// example, "QQ" sets the qq label to bound and isQQBind to "yes".
								// The three checks are independent, and an unknown name updates
								// nothing.
								if(platform.equals("QQ")){
									qq.setText("绑定");
									MyApplication.getInstance().saveValue("isQQBind", "yes");
								}
								if(platform.equals("WECHAT")){
									wechat.setText("绑定");
									MyApplication.getInstance().saveValue("isWECHATBind", "yes");
								}
								if(platform.equals("WEIBO")){
									weibo.setText("绑定");
									MyApplication.getInstance().saveValue("isWEIBOBind", "yes");
								}
							}else{
								alertToast("绑定失败");
							}
							Log.e("bind", jo+"");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("bind", error.getMessage()+"");
					}
				});
	}

	/**
	 * Null platforms are ignored. showUser(null) requests the authorizing account's own user info,
	 * and its result comes back to this activity's onComplete.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(true);
		plat.showUser(null);
	}
	@Override
	public void onCancel(Platform platform, int action) {
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only the user-info action is forwarded. The platform name and result map are packed into
		// an Object array that handleMessage unpacks by position, name first and map second.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] {platform.getName(), res};
			Log.e(platform.getName()+"===sj===", res.toString());
			handler.sendMessage(msg);
		}

	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}
	/**
	 * Returning false lets Handler also run its own handleMessage, which does nothing for a plain
	 * Handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_SMSSDK_CALLBACK:
			break;
		case MSG_AUTH_CANCEL:{
			alertToast("取消");
		}
		break;
		case MSG_AUTH_ERROR: {
			alertToast("错误");

		}
		break;
		case MSG_AUTH_COMPLETE: {

			// This toast appears for every completed user-info result, before the server has
			// answered the bind request.
			alertToast("完成");

			@SuppressWarnings("unchecked")
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			@SuppressWarnings("unchecked")
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// Matched against ShareSDK platform names, while the server receives "WEIBO", "QQ" or
			// "WECHAT". Each platform reads different keys for its id, avatar and nickname (the
			// same keys as LoginActivity), and a missing key is sent as the string "null".
			if ("SinaWeibo".equals(platform)) {
				//新浪微博
				Log.e("aa性别- - -  - - -  -", res.get("gender") + "");
				Log.e("aa地理位置- - -  - - -  -", res.get("location") + "");
				Log.e("aa头像- - -  - - -  -", res.get("profile_image_url") + "");
				Log.e("aaid- - -  - - -  -", res.get("idstr") + "");
				Log.e("aa昵称- - -  - - -  -", res.get("name") + "");
				// Saved before the bind request returns, so it is kept even if binding fails.
				// cancelBind sends this value later.
				platformUid = res.get("idstr") + "";
				MyApplication.getInstance().saveValue("bindweiboid", platformUid);
				// load gets the server name "WEIBO" rather than the ShareSDK name, so the flag it
				// updates is isWEIBOBind.
				load("WEIBO", platformUid, res.get("profile_image_url") + "",res.get("name") + "");
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("platformUid", platformUid);
				requestParams.addBodyParameter("platform", "WEIBO");
				requestParams.addBodyParameter("nickname", res.get("name") + "");
				requestParams.addBodyParameter("avatar", res.get("profile_image_url") + "");
			}if ("QQ".equals(platform)) {
				Log.e("aa性别- - -  - - -  -", res.get("gender") + "");
				Log.e("aa地理位置- - -  - - -  -", res.get("city") + "");
				Log.e("aa头像- - -  - - -  -", res.get("figureurl_qq_2") + "");
				Log.e("aa昵称- - -  - - -  -", res.get("nickname") + "");

				platformUid = res.get("uid") + "";
				MyApplication.getInstance().saveValue("bindqqid", platformUid);
				load("QQ", platformUid, res.get("figureurl_qq_2") + "",res.get("nickname") + "");
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("platformUid", platformUid);
				requestParams.addBodyParameter("platform", "QQ");
				requestParams.addBodyParameter("nickname", res.get("nickname") + "");
				requestParams.addBodyParameter("avatar", res.get("figureurl_qq_2") + "");
			}
			// This check runs even when an earlier branch matched, but the platform names all
			// differ, so at most one branch runs per message.
			if ("Wechat".equals(platform)) {
				//微信
				Log.e("aa性别- - -  - - -  -", res.get("sex") + "");
				Log.e("aa地理位置- - -  - - -  -", res.get("city") + "");
				Log.e("aa头像- - -  - - -  -", res.get("headimgurl") + "");
				Log.e("aaid- - -  - - -  -", res.get("unionid") + "");
				Log.e("aa昵称- - -  - - -  -", res.get("nickname") + "");

				// Whatever is saved here as bindwechatid is what a later WeChat unbind click reads
				// back and sends to CANCEL_BIND.
				platformUid = res.get("unionid") + "";
				MyApplication.getInstance().saveValue("bindwechatid", platformUid);
				load("WECHAT", platformUid, res.get("headimgurl") + "",res.get("nickname") + "");
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("platformUid", platformUid);
				requestParams.addBodyParameter("platform", "WECHAT");
				requestParams.addBodyParameter("nickname", res.get("nickname") + "");
				requestParams.addBodyParameter("avatar", res.get("headimgurl") + "");
			}
		}
		break;

		default:
			break;
		}
		return false;
	}

}
