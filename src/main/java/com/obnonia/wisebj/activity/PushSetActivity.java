/*
 * Lets the user turn push delivery and night-time delivery on or off. It stores each choice in
 * MyApplication under "pushCtrl" and "pushNightCtrl" and applies it through JPushInterface.
 * initCheckStatus restores both boxes from the store when the screen opens, and onCheckedChanged
 * writes changes back as the user toggles them.
 */
package com.obnonia.wisebj.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

public class PushSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.receive)
    CheckBox receive;
    @ViewInject(R.id.night_receive)
    CheckBox nightReceive;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_push_set);
        ViewUtils.inject(this);
    }

    @Override
    protected void initView() {
        initCheckStatus();

    }

    private void initCheckStatus() {
        // Only a stored "yes" checks the night box, so an unset value means night delivery is off.
        nightReceive.setChecked("yes".equals(MyApplication.getInstance().getStrValue("pushNightCtrl")));
        // With no stored choice yet, push is treated as off and JPush is stopped. A stored "no"
        // only unchecks the box, leaving JPush as it is.
        if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("pushCtrl"))) {
            receive.setChecked(false);
            JPushInterface.stopPush(getApplicationContext());
        } else {
            if (MyApplication.getInstance().getStrValue("pushCtrl").equals("yes")) {
                receive.setChecked(true);
            } else {
                receive.setChecked(false);
            }
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        receive.setOnCheckedChangeListener(this);
        nightReceive.setOnCheckedChangeListener(this);

    }

    @Override
    protected void processLogic() {
        title.setText("推送");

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
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.receive:
                if (isChecked) {
                    MyApplication.getInstance().saveValue("pushCtrl", "yes");
                    // Turning receive on resumes JPush; turning it off stops it. The stored
                    // "yes"/"no" matches what initCheckStatus reads on the next visit.
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    MyApplication.getInstance().saveValue("pushCtrl", "no");
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
            case R.id.night_receive:
                // The flag is saved before setPushTime is called, so that call sees the new value
                // in the store.
                MyApplication.getInstance().saveValue("pushNightCtrl", isChecked ? "yes" : "no");
                MyApplication.getInstance().setPushTime();
                break;

            default:
                break;
        }

    }

}
