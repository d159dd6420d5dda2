/*
 * Edits two stored settings. The checkbox writes grouptype as "1" or "0", and the radio group
 * writes the checked button's tag as grouptime. initView restores both from the saved values.
 */
package com.obnonia.wisebj.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

/**
 * 组图播放设置：grouptype 为 "1" 时自动播放，grouptime 为每张的秒数（默认 3），详情页模板经 demo 接口读取
 */
public class GroupPlayActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.auto_play)
	CheckBox autoPlay;
	@ViewInject(R.id.group_time)
	RadioGroup groupTime;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_group_play);
		ViewUtils.inject(this);
	}

	@Override
	protected void initView() {
		// Only a stored "1" checks the box; an unset value or "0" leaves it clear.
		autoPlay.setChecked("1".equals(MyApplication.getInstance().getStrValue(
				"grouptype")));
		String time = MyApplication.getInstance().getStrValue("grouptime");
		// Buttons are found by tag, which must equal the stored seconds text; an unset time
		// selects tag "3", and a tag with no matching button leaves nothing checked.
		RadioButton rb = (RadioButton) groupTime.findViewWithTag(TextUtils
				.isEmpty(time) ? "3" : time);
		if (rb != null) {
			rb.setChecked(true);
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		autoPlay.setOnCheckedChangeListener(this);
		groupTime.setOnCheckedChangeListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("组图播放");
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
		// Saved on every toggle, so the detail page picks up the new value the next time it asks.
		MyApplication.getInstance().saveValue("grouptype", isChecked ? "1" : "0");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Saves the checked button's tag, so each tag must be a String of seconds that
		// startGettime can parse as an integer.
		MyApplication.getInstance().saveValue("grouptime",
				(String) group.findViewById(checkedId).getTag());
	}
}
