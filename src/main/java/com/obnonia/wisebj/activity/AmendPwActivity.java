/*
 * Lets a signed-in user change the password. There are old and new password fields, each with a
 * check box that toggles whether its text is shown, and a confirm button that posts to
 * HttpFactory.AMEND_PW. onClick requires both fields to be filled before it builds the request
 * with the stored "uid". The load callback closes the screen only when the server answers status
 * "0".
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AmendPwActivity extends BaseActivity implements
	CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.or_visible)
	CheckBox orVisible;
	@ViewInject(R.id.new_visible)
	CheckBox newVisible;
	@ViewInject(R.id.input_or_pw)
	EditText orPw;
	@ViewInject(R.id.input_new_pw)
	EditText newPw;
	@ViewInject(R.id.confirm_amend)
	TextView confirm;
    @ViewInject(R.id.back)
    ImageView back;
	Context ct;

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_amend_pw);
		ViewUtils.inject(this);
        ct = this;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
		orVisible.setOnCheckedChangeListener(this);
		newVisible.setOnCheckedChangeListener(this);
		confirm.setOnClickListener(this);
        back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("修改密码");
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
		case R.id.confirm_amend:
			// The old password is checked first, so when both fields are empty only its toast
			// shows.
			if (TextUtils.isEmpty(orPw.getText().toString())) {
				alertToast("原密码不能为空");
			}else if(TextUtils.isEmpty(newPw.getText().toString())){
				alertToast("新密码不能为空");
			}else{
				RequestParams params = new RequestParams();
				params.addBodyParameter("uid", MyApplication.getInstance()
						.getStrValue("uid").toString());
				// check carries the old password, while pwd and confirmPwd both carry the single
				// new-password field.
				params.addBodyParameter("check", orPw.getText().toString() + "");
				params.addBodyParameter("pwd", newPw.getText().toString() + "");
				params.addBodyParameter("confirmPwd",
						newPw.getText().toString() + "");
				load(params);
			}
		
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.or_visible:
			// Switches between visible and masked password input. The selection is then placed at
			// the end of the text so the cursor stays after the last character.
			if (isChecked) {
				orPw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

				Editable etable = orPw.getText();
				Selection.setSelection(etable, etable.length());
			} else {
				orPw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				Editable etable = orPw.getText();
				Selection.setSelection(etable, etable.length());

			}
			break;
		case R.id.new_visible:
			if (isChecked) {
				newPw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

				Editable etable = newPw.getText();
				Selection.setSelection(etable, etable.length());
			} else {
				newPw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				Editable etable = newPw.getText();
				Selection.setSelection(etable, etable.length());

			}
			break;
		}
	}

	public void load(RequestParams params) {
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.AMEND_PW, params,
				new RequestCallBack<String>() {
					private JSONObject jo;

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							jo = new JSONObject(responseInfo.result);
							// getString turns a numeric status into text, but the success test
							// uses get, so only a JSON string "0" counts. A status "4" shows the
							// unavailable toast and then the failure toast as well.
							if ("4".equals(jo.getString("status"))) {
								Toast.makeText(ct, "当前不可用", 1000).show();
							}

							if ("0".equals(jo.get("status"))) {
								alertToast("修改成功");
								finish();
							} else {
								alertToast("修改失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							alertToast(e.getMessage());
						}

						Log.e("responseInfo", responseInfo.result + "  aa");
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}
}
