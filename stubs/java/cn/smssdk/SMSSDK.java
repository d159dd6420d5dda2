// Stand-in for SMSSDK: sends no SMS; the code it "sends" is logged (tag SMSSDK) and kept, and submitting checks it.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> HANDLERS = new ArrayList<EventHandler>();
	private static String sPhone;
	private static String sCode;

	/**
	 * Empty here; the app key and secret are ignored.
	 */
	public static void initSDK(Context context, String appkey, String appSecrect) {
	}

	public static void registerEventHandler(EventHandler handler) {
		HANDLERS.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		HANDLERS.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		sPhone = phone;
		sCode = String.valueOf(1000 + new Random().nextInt(9000));
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + sCode);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		// The country is ignored here, unlike SMSSDK.
		if (sCode != null && sCode.equals(code) && phone != null && phone.equals(sPhone)) {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
		}
	}

	/**
	 * Posted to the main thread; SMSSDK calls handlers on a background thread.
	 */
	private static void afterEvent(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (EventHandler h : new ArrayList<EventHandler>(HANDLERS)) {
					h.afterEvent(event, result, data);
				}
			}
		});
	}
}
