/*
 * Handles phone-number registration through SMSSDK. Pressing send requests an SMS code for the
 * typed number with country code "86" and starts a 60-second countdown on the button. Pressing
 * next submits the code, but only while the protocol box is checked. SMSSDK results arrive in the
 * EventHandler, which forwards them as Messages to a Handler. There, a successful submit opens
 * PerfectInfoActivity with the phone number, and other results become toasts. The handler is
 * registered in initView and unregistered in onDestroy.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;

public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.input_no)
    EditText inputNo;
    @ViewInject(R.id.input_pw)
    EditText inputPw;
    @ViewInject(R.id.send_yzm)
    TextView sendYzm;
    @ViewInject(R.id.check_protocol)
    CheckBox checkProtocol;
    @ViewInject(R.id.register_next)
    TextView registerNext;
    @ViewInject(R.id.privacy)
    LinearLayout privacy;
    @ViewInject(R.id.permission)
    LinearLayout permission;
    Context ct;
    /**
     * Recreated on each send press. An earlier timer is not cancelled, so two timers can update
     * the button at once.
     */
    MyCount mc;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that initView registered.
     */
    EventHandler eh;
    /**
     * APPKEY and APPSECRET are the credentials passed to SMSSDK.initSDK before any code is
     * requested.
     */
    private static String APPKEY = "YOUR_SMSSDK_APPKEY";
    private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
    /**
     * Captured when the code is sent, so editing the number afterwards does not change which
     * number the code is checked against. It is null until send is pressed.
     */
    String phoneNo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_register);
        ViewUtils.inject(this);
        ct = this;
        // Adds this activity to the shared list Constant.listBA.
        Constant.listBA.add(this);
    }

    @Override
    protected void initView() {
        title.setText("注册");
        SMSSDK.initSDK(this, APPKEY, APPSECRET);
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                // SMSSDK results are copied into a Message: event in arg1, result in arg2, payload
                // in obj. The handler, created with the activity, then processes them on the UI
                // thread, where toasts and starting activities are done.
                handler.sendMessage(msg);

            }

        };

        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        sendYzm.setOnClickListener(this);
        checkProtocol.setOnCheckedChangeListener(this);
        registerNext.setOnClickListener(this);
        privacy.setOnClickListener(this);
        permission.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.privacy:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", HttpFactory.CONFIDENTIAL);
                Intent intent1 = new Intent(ct, ProWebView.class);
                intent1.putExtras(bundle1);
                ct.startActivity(intent1);
                break;
            case R.id.permission:
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpFactory.PROTOCOL);
                Intent intent = new Intent(ct, ProWebView.class);
                intent.putExtras(bundle);
                ct.startActivity(intent);
                break;
            case R.id.send_yzm:
                // Requests the code before the countdown starts. Nothing checks that the number is
                // non-empty or well formed first.
                SMSSDK.getVerificationCode("86", inputNo.getText().toString());
                phoneNo = inputNo.getText().toString();
                // The countdown lasts 60000 ms and ticks every 1000 ms, which keeps the send
                // button disabled for about a minute.
                mc = new MyCount(60000, 1000);
                mc.start();
                break;
            case R.id.register_next:
                // With the protocol box unchecked, the press is ignored. The text of inputPw is
                // what gets submitted as the verification code.
                if (checkProtocol.isChecked()) {
                    SMSSDK.submitVerificationCode("86", phoneNo,
                            inputPw.getText().toString());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box makes next clickable and styles it as active. Unchecking disables it
        // and picks the inactive style for the current theme.
        if (isChecked) {
            registerNext.setClickable(true);
            registerNext.setTextColor(Color.parseColor("#ffffff"));
            registerNext.setBackgroundResource(R.drawable.input_background_b);
        } else {
            registerNext.setClickable(false);
            // An unset theme or "day" both use the day colours. Any other value gets the dark
            // variant.
            if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))){
                registerNext.setTextColor(Color.parseColor("#868686"));
                registerNext.setBackgroundResource(R.drawable.register_bt_bg);
            }else{
                registerNext.setTextColor(Color.parseColor("#b2b2b2"));
                registerNext.setBackgroundResource(R.drawable.register_bt_bg_b);
            }
        }
    }

    @Override
    public void initTheme() {

    }

    /**
     * Created as a field initializer, so it is bound to the thread that constructs the activity.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // Any result other than RESULT_COMPLETE is treated as an error. Its payload is cast to
            // Throwable and printed, and the user sees an error toast, whichever event failed.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                    Toast.makeText(getApplicationContext(), "提交验证码成功",
                            Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phoneNo);
                    // The phone number from the send step goes to the next screen under "phone".
                    startNextActivity(PerfectInfoActivity.class, bundle);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    Toast.makeText(getApplicationContext(), "验证码已经发送",
                            Toast.LENGTH_SHORT).show();
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
                    Toast.makeText(getApplicationContext(), "获取国家列表成功",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                ((Throwable) data).printStackTrace();
                Toast.makeText(getApplicationContext(), "验证码错误",
                        Toast.LENGTH_SHORT).show();

            }

        }
    };
    String address;

    /**
     * Opens DetailWebViewActivity with "nid", "type" and "who"="3". The "address" field is added
     * only when type is "out".
     */
    private void goToDetail(String id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("nid", id);
        bundle.putString("type", type);
        bundle.putString("who", "3");
        if (type.equals("out")) {
            bundle.putString("address", address);
        }
        Log.e("169", id + "    " + type);
        Intent intent = new Intent(ct, DetailWebViewActivity.class);
        intent.putExtras(bundle);
        ct.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMSSDK from posting results for an activity that has been destroyed.
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * Shows the remaining seconds on the send button while the countdown runs, then restores its
     * text and makes it clickable again.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendYzm.setText("发送验证码");
            sendYzm.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59500 ms left shows "59 秒". The button is
            // disabled again on every tick.
            sendYzm.setText(millisUntilFinished / 1000 + " 秒");
            sendYzm.setClickable(false);
        }

    }

}
