/*
 * Resets a password in two steps. First the phone number goes to SMSSDK to request a verification
 * code. Once SMSSDK confirms the submitted code, the phone and new password are posted to
 * RESET_PW. SMSSDK events reach the EventHandler registered in initView and are passed as Messages
 * to handler, which shows a toast or calls reset(). A successful reset finishes every activity in
 * Constant.listBA, including this one.
 */
package com.obnonia.wisebj.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：短信验证码通过后把新密码提交到服务器，成功后关闭登录流程的页面
 */
public class FindPwActivity extends BaseActivity {

	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.input_no)
	EditText inputNo;
	@ViewInject(R.id.input_yzm)
	EditText inputYzm;
	@ViewInject(R.id.send_yzm)
	TextView sendYzm;
	@ViewInject(R.id.input_new_pw)
	EditText newPw;
	@ViewInject(R.id.reset_pw)
	TextView resetPw;
	EventHandler eh;
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
	String phoneNo;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_find_pw);
		ViewUtils.inject(this);
		// Registers this screen in Constant.listBA so that a successful reset finishes it along
		// with the other screens in that list.
		Constant.listBA.add(this);
	}

	@Override
	protected void initView() {
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				// arg1 carries the event type, arg2 the result code and obj the payload;
				// handleMessage reads them back in that form.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		sendYzm.setOnClickListener(this);
		resetPw.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("找回密码");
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
		case R.id.send_yzm:
			// The code is requested with country code "86" and the number as typed, and that
			// number is kept in phoneNo; both the code check and reset() use phoneNo, not the
			// current field.
			SMSSDK.getVerificationCode("86", inputNo.getText().toString());
			phoneNo = inputNo.getText().toString();
			// Counts down 60 s in 1 s ticks, showing the whole seconds left (59500 ms shows "59
			// 秒") and keeping the button unclickable until onFinish restores it.
			new CountDownTimer(60000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					sendYzm.setText(millisUntilFinished / 1000 + " 秒");
					sendYzm.setClickable(false);
				}

				@Override
				public void onFinish() {
					sendYzm.setText("发送验证码");
					sendYzm.setClickable(true);
				}
			}.start();
			break;
		case R.id.reset_pw:
			// The new password must be 6 to 16 characters before the code is submitted; the check
			// happens here, not after SMS verification.
			if (newPw.getText().length() < 6 || newPw.getText().length() > 16) {
				alertToast("密码有误，应为6到16位字符");
			} else {
				SMSSDK.submitVerificationCode("86", phoneNo, inputYzm.getText()
						.toString());
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any result other than RESULT_COMPLETE, for either event, shows the wrong-code toast.
			if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
				if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					reset();
				} else if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					alertToast("验证码已经发送");
				}
			} else {
				alertToast("验证码错误");
			}
		}
	};

	/**
	 * Sends the phone number kept when the code was requested, together with the current
	 * new-password text.
	 */
	private void reset() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phoneNo);
		params.addBodyParameter("pwd", newPw.getText().toString());
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.RESET_PW, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							// Status "0" means the reset succeeded, and the loop finishes every
							// tracked screen. Any other status expects the message in body.error;
							// if that field is missing, the JSONException toast is shown instead.
							if ("0".equals(jo.getString("status"))) {
								alertToast("密码重置成功，请重新登录");
								for (int i = 0; i < Constant.listBA.size(); i++) {
									Constant.listBA.get(i).finish();
								}
							} else {
								alertToast(jo.getJSONObject("body").getString("error"));
							}
						} catch (JSONException e) {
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
		// Stops SMSSDK from calling the event handler after this screen is gone.
		SMSSDK.unregisterEventHandler(eh);
	}
}
