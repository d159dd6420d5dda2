/*
 * Lets the user pick one of three browse modes and marks the chosen one. The choice is stored as
 * the "nopic" preference, which AdActivity's bridge passes to its page. processLogic shows the
 * mark for the saved value. Each click moves the mark, saves the new value and calls setImg on
 * every entry of the app's page list.
 */
package com.obnonia.wisebj.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

public class BrowseModelActivity extends BaseActivity {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.auto)
	RelativeLayout auto;
	@ViewInject(R.id.small)
	RelativeLayout small;
	@ViewInject(R.id.font)
	RelativeLayout font;
	/**
	 * These are the values saved under "nopic": auto is "0", font is "1" and small is "2".
	 */
	String AUTO_PIC_MODEL = "0";
	String SMALL_PIC_MODEL = "2";
	String FONT_MODEL = "1";

	@ViewInject(R.id.auto_pic)
	ImageView autoPic;
	@ViewInject(R.id.small_pic)
	ImageView smallPic;
	@ViewInject(R.id.font_pic)
	ImageView fontPic;

    @Override
	protected void setContentView() {
		setContentView(R.layout.layout_browse_modle);
		ViewUtils.inject(this);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		auto.setOnClickListener(this);
		small.setOnClickListener(this);
		font.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
        title.setText("浏览模式");
        // An unset preference shows the auto mark. A stored value other than 0, 1 or 2 matches no
        // branch, leaving the layout's own visibility.
        if( TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"nopic"))){
			smallPic.setVisibility(View.INVISIBLE);
			fontPic.setVisibility(View.INVISIBLE);
			autoPic.setVisibility(View.VISIBLE);
		}else{
			if(AUTO_PIC_MODEL.equals(MyApplication.getInstance().getStrValue(
					"nopic"))){
				smallPic.setVisibility(View.INVISIBLE);
				fontPic.setVisibility(View.INVISIBLE);
				autoPic.setVisibility(View.VISIBLE);
			}
			if (SMALL_PIC_MODEL.equals(MyApplication.getInstance().getStrValue(
					"nopic"))) {
				autoPic.setVisibility(View.INVISIBLE);
				fontPic.setVisibility(View.INVISIBLE);
				smallPic.setVisibility(View.VISIBLE);
			}
			if(FONT_MODEL.equals(MyApplication.getInstance().getStrValue(
					"nopic"))) {
				smallPic.setVisibility(View.INVISIBLE);
				autoPic.setVisibility(View.INVISIBLE);
				fontPic.setVisibility(View.VISIBLE);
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
		case R.id.auto:
			smallPic.setVisibility(View.INVISIBLE);
			fontPic.setVisibility(View.INVISIBLE);
			autoPic.setVisibility(View.VISIBLE);
				MyApplication.getInstance().saveValue("nopic",
						"0");
			// Refreshes every open page after the mode changes.
			for(int i=0;i<MyApplication.getInstance().getOnePageList().size();i++) {
				MyApplication.getInstance().getOnePageList().get(i).setImg();
			}
			break;
		case R.id.small:
			// Same three steps as auto, with the small mark and the value "2".
			smallPic.setVisibility(View.VISIBLE);
			fontPic.setVisibility(View.INVISIBLE);
			autoPic.setVisibility(View.INVISIBLE);
				MyApplication.getInstance().saveValue("nopic",
						"2");
			for(int i=0;i<MyApplication.getInstance().getOnePageList().size();i++) {
				MyApplication.getInstance().getOnePageList().get(i).setImg();
			}
			break;
		case R.id.font:
			// Same three steps again, with the font mark and the value "1".
			smallPic.setVisibility(View.INVISIBLE);
			fontPic.setVisibility(View.VISIBLE);
			autoPic.setVisibility(View.INVISIBLE);
				MyApplication.getInstance().saveValue("nopic",
						"1");
			for(int i=0;i<MyApplication.getInstance().getOnePageList().size();i++) {
				MyApplication.getInstance().getOnePageList().get(i).setImg();
			}
			break;
		default:
			break;
		}

	}
}
