/*
 * Completes a phone-number registration by collecting an avatar choice, a nickname and a password.
 * onClick checks the inputs in order and builds POST parameters for HttpFactory.REGISTER. The
 * avatar is picked from a full-screen popup grid: onItemClick records the grid position in imgId
 * and closes the popup. On a "0" status, the uid, rsid, nickname, avatar and login flags are saved
 * through MyApplication, and every activity in Constant.listBA is finished, including this one.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obnonia.wisebj.adapter.HeadPhotoAdapter;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：完善信息
 */
public class PerfectInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, CheckBox.OnCheckedChangeListener {
    Context ct;
    @ViewInject(R.id.visible)
    CheckBox visible;
    @ViewInject(R.id.finish_register)
    TextView finishRegister;
    @ViewInject(R.id.p_head)
    RoundImageView photo;
    PopupWindow popupWindow;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.nickname)
    EditText nickName;
    @ViewInject(R.id.input_pw)
    EditText inputPw;
    Bundle bundle;
    String phone;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_perfect_info);
        ViewUtils.inject(this);
        ct = this;

        // Joining the shared list lets a successful registration close this screen together with
        // the other screens in the list.
        Constant.listBA.add(this);
    }

    @Override
    protected void initView() {
        title.setText("完善信息");
        bundle = this.getIntent().getExtras();
        // The phone number from the starting intent's extras is sent as the "phone" parameter.
        phone = bundle.getString("phone");
    }

    @Override
    protected void setListener() {
        photo.setOnClickListener(this);
        back.setOnClickListener(this);
        finishRegister.setOnClickListener(this);
        visible.setOnCheckedChangeListener(this);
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
            case R.id.p_head:
                pop(v);
                break;
            case R.id.finish_register:
                // Only the first failing check is reported: avatar, then nickname, then password.
                if (imgId.equals("")) {
                    alertToast("请选择头像");
                } else if (TextUtils.isEmpty(nickName.getText().toString())) {
                    alertToast("请输入昵称");
                } else if (TextUtils.isEmpty(inputPw.getText()) || inputPw.getText().length() <= 6 || inputPw.getText().length() >= 16) {
                    alertToast("密码必须大于6位小于16位");
                } else {
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("phone",phone);
                    params.addBodyParameter("nickname",nickName.getText().toString());
                    params.addBodyParameter("avatar",imgId);
                    params.addBodyParameter("password",inputPw.getText().toString());
                    load(params);
                }

                break;
            default:
                break;
        }
    }

    /**
     * A grid position maps straight to an entry here, and imgId sends that position as the avatar
     * value.
     */
    int[] images = {R.drawable.h0, R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, R.drawable.h5, R.drawable.h6, R.drawable.h7};

    public void pop(View view) {
        View contentView;
        // An empty or "day" theme uses the white popup layout, and any other value uses the dark
        // one.
        if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
            contentView = LayoutInflater.from(ct).inflate(R.layout.pop_window_white, null);
        } else {
            contentView = LayoutInflater.from(ct).inflate(R.layout.pop_window, null);
        }

        GridView gridView = (GridView) contentView.findViewById(R.id.head_photo);
        gridView.setOnItemClickListener(this);
        HeadPhotoAdapter adapter = new HeadPhotoAdapter(ct, images);
        gridView.setAdapter(adapter);
        // The popup fills the screen and takes focus, and touching outside it can dismiss it.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the position under "headId", shows the matching drawable on the round image and
        // closes the popup that pop opened.
        MyApplication.getInstance().saveValue("headId", position);
        photo.setBackgroundResource(images[position]);
        imgId = position + "";
        popupWindow.dismiss();
    }

    @Override
    public void initTheme() {

    }

    /**
     * The empty string means no avatar has been chosen yet, and the finish check blocks
     * registration on it.
     */
    String imgId = "";

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box shows the password as plain text. In both branches the cursor goes back
        // to the end of the text after the input type changes.
        if (isChecked) {
            inputPw.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = inputPw.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            inputPw.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = inputPw.getText();
            Selection.setSelection(etable, etable.length());
        }
    }
    public void load(RequestParams params) {
        // The callback reads the server's "status": "0" is success, "4" gets its own toast, and
        // any other value means the phone number is taken.
        loadData(HttpRequest.HttpMethod.POST, HttpFactory.REGISTER, params, new RequestCallBack<String>() {
            JSONObject jo;
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("161", responseInfo.result);
                try {
                    jo = new JSONObject(responseInfo.result);
                    // Status "4" shows only this toast, not the already-registered one below.
                    if("4".equals(jo.getString("status")))
                    {
                        Toast.makeText(ct,"当前不可用",1000).show();
                    }
                    if (jo.get("status").equals("0")) {
                        // On success the body must have uid and rsid, plus a user object with
                        // nickname and avatar. If any of them is missing, the JSONException
                        // handler below catches it, and nothing is saved after the failing field.
                        String uid=jo.optJSONObject("body").get("uid").toString();
                        MyApplication.getInstance().saveValue("uid",uid);
                        String rsid=jo.optJSONObject("body").get("rsid").toString();
                        MyApplication.getInstance().saveValue("rsid",rsid);
                        String username=jo.optJSONObject("body").getJSONObject("user").getString("nickname");
                        MyApplication.getInstance().saveValue("username",username);
                        String avatar=jo.optJSONObject("body").getJSONObject("user").getString("avatar");
                        MyApplication.getInstance().saveValue("avatar", avatar);
                        //登录成功
                        MyApplication.getInstance().saveValue("isLogin","yes");
                        MyApplication.getInstance().saveValue("loginType", "phone");  //记录登录类型
                        alertToast("注册成功");

                        // Finishes each activity that added itself to Constant.listBA, which
                        // includes this one.
                        for (int i=0;i<Constant.listBA.size();i++
                                ) {
                            Constant.listBA.get(i).finish();
                        }

                    }
                    else if (!"4".equals(jo.getString("status")))
                    {
                        alertToast("注册失败，请确保该手机号没注册过");
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure is logged and shown as a failed registration.
                Log.e("161", error.getMessage() + "");
                alertToast("注册失败");
            }
        });
    }
}
