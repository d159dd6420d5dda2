/*
 * Tools menu screen: setContentView injects the back button and two rows, setListener points their
 * clicks at this activity, and onClick finishes on back or opens DemandActivity1 or
 * WeatherActivity.
 */
package com.obnonia.wisebj.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

public class ToolsActivity extends BaseActivity {
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.r_regulation)
	RelativeLayout regulation;
	@ViewInject(R.id.r_weather)
	RelativeLayout weather;

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_tools);
		ViewUtils.inject(this);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		regulation.setOnClickListener(this);
		weather.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void initTheme() {

	}

	@Override
	public void onClick(View v) {
		// Each row opens its screen through startNextActivity without a bundle; unlisted ids do
		// nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.r_regulation:
			startNextActivity(DemandActivity1.class);
			break;
		case R.id.r_weather:
			startNextActivity(WeatherActivity.class);
			break;
		default:
			break;
		}
	}

}
