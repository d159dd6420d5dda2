/*
 * Hosts two pages, comments and praises, in a pager with swiping turned off, so the page changes
 * only through the sms and zan tabs. Each tab click restyles both tabs to mark the selected one,
 * then moves the pager to that tab's page. The colours depend on the stored "theme" value: day
 * styling when it is unset or "day", dark styling for any other value.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.CommentAdapter;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.MyCommentBean;
import com.obnonia.wisebj.bean.MyPraiseBean;
import com.obnonia.wisebj.page.CommentPage1;
import com.obnonia.wisebj.page.ZanPage1;
import com.obnonia.wisebj.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
	@ViewInject(R.id.back)ImageView back;
	@ViewInject(R.id.sms)TextView sms;
	@ViewInject(R.id.zan)TextView zan;
	@ViewInject(R.id.comment_vp)NoScrollViewPager commentVP;
	List<View> pages=new ArrayList<View>();
	CommentAdapter adapter;
	MyCommentBean myComment;
	MyPraiseBean myPraise;
	Context ct;
	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_comment);
		ViewUtils.inject(this);
		ct=this;
	}

	@Override
	protected void initView() {
		
		// The order of adding fixes the page indexes: 0 is the comment page and 1 the praise page,
		// matching setCurrentItem in onClick.
		pages.add(new CommentPage1(ct).getContentView());
		pages.add(new ZanPage1(ct).getContentView());
		adapter=new CommentAdapter(ct, pages);
		commentVP.setAdapter(adapter);
		// With swiping off, the tab clicks are the only way to change page.
		commentVP.setNoScroll(true);
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		sms.setOnClickListener(this);
		zan.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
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
		case R.id.sms:
			// In either theme the selected tab gets the solid background and the stronger text
			// colour, and the other tab gets a transparent background and a muted colour.
			if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme"))|"day".equals(MyApplication.getInstance().getStrValue("theme"))){
				sms.setBackgroundResource(R.drawable.select_bg_white);
				zan.setBackgroundResource(R.drawable.select_bg_trans);
				sms.setTextColor(Color.parseColor("#1f1f1f"));
				zan.setTextColor(Color.parseColor("#ededed"));
			}else{
				sms.setBackgroundResource(R.drawable.select_bg_b);
				zan.setBackgroundResource(R.drawable.select_bg_trans);
				sms.setTextColor(Color.parseColor("#ffffff"));
				zan.setTextColor(Color.parseColor("#808080"));
			}
			commentVP.setCurrentItem(0);
			break;
		case R.id.zan:
			if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme"))|"day".equals(MyApplication.getInstance().getStrValue("theme"))){
				sms.setBackgroundResource(R.drawable.select_bg_trans);
				zan.setBackgroundResource(R.drawable.select_bg_white);
				sms.setTextColor(Color.parseColor("#ededed"));
				zan.setTextColor(Color.parseColor("#1f1f1f"));
			}else{
				sms.setBackgroundResource(R.drawable.select_bg_trans);
				zan.setBackgroundResource(R.drawable.select_bg_b);
				sms.setTextColor(Color.parseColor("#808080"));
				zan.setTextColor(Color.parseColor("#ffffff"));
			}
			
			// Index 1 is the praise page added second in initView.
			commentVP.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
