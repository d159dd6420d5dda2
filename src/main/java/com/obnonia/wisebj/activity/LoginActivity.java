/*
 * Signs a user in either with phone number and password or through a third-party platform. A phone
 * login is checked field by field in onClick and posted by login. A platform login starts ShareSDK
 * and requests the user profile in authorize. onComplete receives that profile and hands it
 * through the Handler to handleMessage, which posts it via load. Both success paths store uid,
 * rsid, username, avatar, isLogin and loginType through MyApplication and then finish, returning
 * RESULT_OK only when the launching intent carried go = "collect".
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @className: LoginActivity
 * @Description: 手机登录界面
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		PlatformActionListener, Handler.Callback {
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.input_no)
	EditText phoneNo;
	@ViewInject(R.id.input_pw)
	EditText inputPw;
	@ViewInject(R.id.visible)
	CheckBox visible;
	@ViewInject(R.id.register)
	TextView register;
	@ViewInject(R.id.forget_pw)
	TextView forgetPw;
	@ViewInject(R.id.login_bt)
	TextView loginBt;
	@ViewInject(R.id.wechat)
	ImageView wechat;
	@ViewInject(R.id.qq)
	ImageView qq;
	@ViewInject(R.id.sina)
	ImageView sina;
	Context ct;
	/**
	 * Created in initView with this activity as its callback, so every message from onComplete
	 * ends up in handleMessage on the thread that created it; it must exist before any platform
	 * button is tapped.
	 */
	private Handler handler;
	/**
	 * Set from Platform.getId() on each platform tap, but the requests built in handleMessage take
	 * the user id from the profile map instead.
	 */
	String platformUid = "";
	/**
	 * Stays "" unless the launching intent has a "go" extra; after a successful login it decides
	 * whether RESULT_OK is set.
	 */
	String go = "";
	/**
	 * Message codes for handler; in this class only onComplete sends a message, and it always uses
	 * MSG_AUTH_COMPLETE.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	@Override
	protected void setContentView() {
		setContentView(R.layout.login_layout);
		// Must follow setContentView so the @ViewInject fields resolve against the inflated
		// layout; otherwise they stay null and setListener fails.
		ViewUtils.inject(this);
		ct = this;
	}

	@Override
	protected void initView() {
		handler = new Handler(this);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		visible.setOnCheckedChangeListener(this);
		register.setOnClickListener(this);
		forgetPw.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		wechat.setOnClickListener(this);
		qq.setOnClickListener(this);
		sina.setOnClickListener(this);
	}

	Bundle extras;

	@Override
	protected void processLogic() {
		// A missing bundle or a missing "go" key both leave go as "".
		if (this.getIntent().getExtras() != null) {
			extras = this.getIntent().getExtras();
			if (extras.getString("go") != null) {
				go = extras.getString("go");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.wechat:
			// Each platform tap initialises ShareSDK again with the app key before getPlatform is
			// called for that platform.
			ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			platformUid = wechat.getId() + "";
			authorize(wechat);
			break;
		case R.id.qq:
			ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			platformUid = qq.getId() + "";
			Log.e("qqid", qq.getId() + "");
			authorize(qq);
			break;
		case R.id.sina:// 新浪微博
			ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			platformUid = sina.getId() + "";
			authorize(sina);
			break;
		case R.id.forget_pw:
			// Leaves this activity as the only entry in Constant.listBA before the
			// password-recovery screen opens.
			Constant.listBA.clear();
			Constant.listBA.add(this);
			startNextActivity(FindPwActivity.class);
			break;
		case R.id.login_bt:
			// Checks run in order and stop at the first failure: empty phone, phone length not 11,
			// empty password, password length outside 6 to 16. For example, a 10-digit phone gets
			// the 11-digit toast, a 5-character password gets the 6-to-16 toast, and 16 characters
			// pass to login().
			if (TextUtils.isEmpty(phoneNo.getText().toString())) {
				alertToast("手机号不能为空");
			} else if (phoneNo.getText().length() != 11) {
				alertToast("请输入11位手机号码");
			} else if (TextUtils.isEmpty(inputPw.getText().toString())) {
				alertToast("密码不能为空");
			} else if (inputPw.getText().toString().length() < 6
					| inputPw.getText().toString().length() > 16) {
				alertToast("密码有误，应为6到16位字符");
			} else {
				login();
			}
			break;
		case R.id.register:
			// Unlike the forget_pw case, the next screen starts first and the list is reset
			// afterwards.
			startNextActivity(RegisterActivity.class);
			Constant.listBA.clear();
			Constant.listBA.add(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the system picker over external images with request code 100.
	 */
	private void choiceHeader() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches put the cursor back at the end of the text after the input type changes;
		// checked shows the password as plain text.
		if (isChecked) {
			inputPw.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Editable etable = inputPw.getText();
			Selection.setSelection(etable, etable.length());
		} else {
			inputPw.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable etable = inputPw.getText();
			Selection.setSelection(etable, etable.length());
		}
	}

	/**
	 * Posts phone and password as form fields to HttpFactory.LOGIN. Status "0" reads body.uid,
	 * body.rsid, body.user.nickname and body.user.avatar and stores them. Any other status sets
	 * isLogin to "no" and shows body.error for "1" or a generic failure toast otherwise.
	 */
	public void login() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phoneNo.getText().toString());
		params.addBodyParameter("password", inputPw.getText().toString());
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.LOGIN, params,
				new RequestCallBack<String>() {
					JSONObject jo;
					String status = "";
					String uid = "";
					String rsid = "";
					String username = "";
					String avatar = "";

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jo = new JSONObject(responseInfo.result);
							// The "4" toast does not return, so such a response also falls into
							// the else branch below and shows a second toast.
							if ("4".equals(jo.getString("status"))) {
								Toast.makeText(
										ct, "当前不可用",
										1000).show();
							}
							// jo.get returns the raw value, so this matches only a JSON string
							// "0".
							if ("0".equals(jo.get("status"))) {
								uid = jo.optJSONObject("body").get("uid")
										.toString();
								MyApplication.getInstance().saveValue("uid", uid);
								rsid = jo.optJSONObject("body").get("rsid")
										.toString();
								MyApplication.getInstance().saveValue("rsid", rsid);
								username = jo.optJSONObject("body")
										.getJSONObject("user")
										.getString("nickname");
								MyApplication.getInstance().saveValue("username",
										username);
								avatar = jo.optJSONObject("body")
										.getJSONObject("user")
										.getString("avatar");
								MyApplication.getInstance().saveValue("avatar",
										avatar);
								MyApplication.getInstance().saveValue("isLogin",
										"yes");
								MyApplication.getInstance().saveValue("loginType",
										"phone");
								alertToast("登录成功");
								// Without go = "collect" the activity finishes without setting a
								// result, so the caller sees the default RESULT_CANCELED.
								if (!"".equals(go)&&go.equals("collect")) {
									setResult(RESULT_OK);
								}
								finish();
							} else {
								MyApplication.getInstance().saveValue("isLogin",
										"no");
								if ("1".equals(jo.get("status"))) {
									alertToast(jo.getJSONObject("body").getString("error"));
								}else {
									alertToast( "登录失败");
								}
							}
						} catch (JSONException e) {
							// A malformed response or a missing field shows the parser's message
							// as a toast.
							e.printStackTrace();
							alertToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the handler's thread; of the four codes only MSG_AUTH_COMPLETE builds a request.
		switch (msg.what) {
		case MSG_SMSSDK_CALLBACK:

			break;
		case MSG_AUTH_CANCEL: {
			alertToast("取消");
		}
			break;
		case MSG_AUTH_ERROR: {
			// 失败
			alertToast("错误");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 成功
			@SuppressWarnings("unchecked")
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// Each platform reads different profile keys: Weibo uses idstr, name and
			// profile_image_url; QQ uses uid, nickname and figureurl_qq_2; Wechat uses unionid,
			// nickname and headimgurl. A missing key becomes the text "null" through + "".
			if ("SinaWeibo".equals(platform)) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("platformUid", res.get("idstr")
						+ "");
				requestParams.addBodyParameter("platform", "WEIBO");// WEIBO、WECHAT、QQ
				requestParams.addBodyParameter("nickname", res.get("name") + "");
				requestParams.addBodyParameter("avatar",
						res.get("profile_image_url") + "");
				load(requestParams);
				// Drops ShareSDK's stored authorisation for the platform right after the request
				// is queued, so the next tap authorises again.
				Platform plat = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				plat.removeAccount(true);
			}
			if ("QQ".equals(platform)) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("platformUid", res.get("uid")
						+ "");
				requestParams.addBodyParameter("platform", "QQ");// WEIBO、WECHAT、QQ
				requestParams.addBodyParameter("nickname", res.get("nickname")
						+ "");
				requestParams.addBodyParameter("avatar",
						res.get("figureurl_qq_2") + "");
				load(requestParams);
				Platform plat = ShareSDK.getPlatform(this, QQ.NAME);
				plat.removeAccount(true);
			}
			if ("Wechat".equals(platform)) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("platformUid", res.get("unionid")
						+ "");
				requestParams.addBodyParameter("platform", "WECHAT");// WEIBO、WECHAT、QQ
				requestParams.addBodyParameter("nickname", res.get("nickname")
						+ "");
				requestParams.addBodyParameter("avatar", res.get("headimgurl")
						+ "");
				load(requestParams);
				Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
				plat.removeAccount(true);
			}
		}

			break;
		}
		// Returning false lets Handler also run its own handleMessage after this one.
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// 8: user info request
		if (action == Platform.ACTION_USER_INFOR) {
			// Only user-info results, the ones that showUser produces, are forwarded. The name and
			// profile are packed into one array so the handler side can tell the platforms apart.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			Log.e(platform.getName()+"===sj===", res.toString());
			handler.sendMessage(msg);
		}
	}

	/**
	 * A null platform does nothing. Otherwise this activity becomes the listener, and
	 * showUser(null) asks for the current user's profile, which later arrives in onComplete.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
		} else {
			plat.setPlatformActionListener(this);
			// 关闭SSO授权
			plat.SSOSetting(true);
			// 要数据不要功能，主要体现在不会重复出现授权界面
			plat.showUser(null);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}
	
	/**
	 * Posts the third-party profile to HttpFactory.THIRDLOGIN and stores the same keys as login,
	 * with loginType "third". A non-"0" status only sets isLogin to "no", with no toast. A network
	 * failure toasts the error message.
	 */
	public void load(RequestParams requestParams){
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.THIRDLOGIN	, requestParams,
				new RequestCallBack<String>() {
					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jo = new JSONObject(responseInfo.result);
							if ("4".equals(jo.getString("status"))) {
								Toast.makeText(
										ct, "当前不可用",
										1000).show();
							}
							// Unlike login, a missing status key throws here and skips straight to
							// the catch.
							if (jo.get("status").equals("0")) {
								String uid = jo.optJSONObject("body")
										.get("uid").toString();
								MyApplication.getInstance().saveValue("uid", uid);
								String rsid = jo.optJSONObject("body")
										.get("rsid").toString();
								MyApplication.getInstance().saveValue("rsid", rsid);
								String username = jo
										.optJSONObject("body")
										.getJSONObject("user")
										.getString("nickname");
								MyApplication.getInstance().saveValue("username",
										username);
								MyApplication.getInstance().saveValue("loginType",
										"third");
								String avatar = jo.optJSONObject("body")
										.getJSONObject("user").getString("avatar");
								MyApplication.getInstance().saveValue("avatar",
										avatar);
								MyApplication.getInstance().saveValue("isLogin",
										"yes");
								alertToast("登录成功");
								if (!"".equals(go)&&go.equals("collect")) {
									setResult(RESULT_OK);
								}
								finish();
							} else {
								MyApplication.getInstance().saveValue("isLogin",
										"no");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Logged after parsing, so the raw body appears even when parsing throws.
						Log.e("t", responseInfo.result + "");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("aaaresult",msg+"  aa");
						alertToast(error.getMessage());
					}
				});
	}

	@Override
	public void initTheme() {

	}
}
