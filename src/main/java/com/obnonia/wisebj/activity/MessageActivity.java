/*
 * Messages screen with two pages, messages and praise, shown in a NoScrollViewPager with
 * setNoScroll(true), where the sms and zan buttons select page 0 or 1 and restyle both buttons for
 * the stored theme. getComment sends the user's comment and praise requests with an rsid/uid
 * cookie and opens LoginActivity when no uid is stored. On a successful comment reply it appends
 * pages and rebuilds the adapter. report posts a report and shows its outcome as a toast.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.CommentAdapter;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.MyCommentBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.page.CommentPage;
import com.obnonia.wisebj.page.MsgPage1;
import com.obnonia.wisebj.page.PraisePage1;
import com.obnonia.wisebj.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: MessageActivity
 * @Description: 消息界面
 */
public class MessageActivity extends BaseActivity {
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.sms)
	TextView sms;
	@ViewInject(R.id.zan)
	TextView zan;
	@ViewInject(R.id.message_vp)
	NoScrollViewPager messageVP;
	Context ct;
	/**
	 * Shared with the adapter. initView adds two views, and each successful comment request in
	 * getComment appends two more, a CommentPage and a blank View, so after one call the list
	 * holds four.
	 */
	List<View> pages = new ArrayList<View>();
	CommentAdapter adapter;
	MyCommentBean myComment;

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_message);
		ViewUtils.inject(this);
		ct = this;
	}

	@Override
	protected void initView() {
		// MsgPage1 receives this activity twice, once as itself and once through ct.
		pages.add(new MsgPage1(this,ct).getContentView());
		pages.add(new PraisePage1(ct).getContentView());
		adapter = new CommentAdapter(ct, pages);
		messageVP.setAdapter(adapter);
		messageVP.setNoScroll(true);
	}

	@Override
	protected void setListener() {
		sms.setOnClickListener(this);
		zan.setOnClickListener(this);
		back.setOnClickListener(this);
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
			// A missing theme or "day" counts as day. With the non-short-circuit | both
			// getStrValue calls always run. Day styles the selected button white with #1f1f1f text
			// and the other transparent with #ededed; any other theme uses select_bg_b with
			// #ffffff against #808080.
			if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
					"theme"))
					| "day"
							.equals(MyApplication.getInstance().getStrValue(
									"theme"))) {
				sms.setBackgroundResource(R.drawable.select_bg_white);
				zan.setBackgroundResource(R.drawable.select_bg_trans);
				sms.setTextColor(Color.parseColor("#1f1f1f"));
				zan.setTextColor(Color.parseColor("#ededed"));
			} else {
				sms.setBackgroundResource(R.drawable.select_bg_b);
				zan.setBackgroundResource(R.drawable.select_bg_trans);
				sms.setTextColor(Color.parseColor("#ffffff"));
				zan.setTextColor(Color.parseColor("#808080"));
			}
			messageVP.setCurrentItem(0);
			break;
		case R.id.zan:
			// Same theme test as the sms case, with the two buttons' roles swapped, then page 1 is
			// shown.
			if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
					"theme"))
					| "day"
							.equals(MyApplication.getInstance().getStrValue(
									"theme"))) {
				sms.setBackgroundResource(R.drawable.select_bg_trans);
				zan.setBackgroundResource(R.drawable.select_bg_white);
				sms.setTextColor(Color.parseColor("#ededed"));
				zan.setTextColor(Color.parseColor("#1f1f1f"));
			} else {
				sms.setBackgroundResource(R.drawable.select_bg_trans);
				zan.setBackgroundResource(R.drawable.select_bg_b);
				sms.setTextColor(Color.parseColor("#808080"));
				zan.setTextColor(Color.parseColor("#ffffff"));
			}
			messageVP.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	public void getComment() {
		if (TextUtils
				.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			startNextActivity(LoginActivity.class);
		} else {
			RequestParams params = new RequestParams();
			// Cookie takes the form "rsid=<rsid>;uid=<uid>;"; for example, rsid "ab" and uid "7"
			// give "rsid=ab;uid=7;". The same params object serves both GET requests below.
			params.addHeader(
					"cookie",
					"rsid=" + MyApplication.getInstance().getStrValue("rsid")
							+ ";uid="
							+ MyApplication.getInstance().getStrValue("uid")
							+ ";");
			String uid = MyApplication.getInstance().getStrValue("uid");
			// The uid is appended straight to the endpoint path; both requests run asynchronously
			// and their replies may arrive in either order.
			loadData(HttpRequest.HttpMethod.GET, HttpFactory.MY_COMMENT + uid,
					params, new RequestCallBack<String>() {
						JSONObject jo;
	
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("fanhui", responseInfo.result);
							try {
								jo = new JSONObject(responseInfo.result);
								if ("4".equals(jo.getString("status"))) {
									Toast.makeText(ct, "当前不可用", 1000)
											.show();
								}
								if ("0".equals(jo.getString("status"))) {
									// Parses the body text of the reply a second time, this time
									// with fastjson into MyCommentBean.
									myComment = JSON.parseObject(
											new JSONObject(responseInfo.result)
													.getString("body"),
											MyCommentBean.class);
									// A user with no comments gets no data list or an empty one, so
									// the first entry is logged only when there is one.
									if (myComment.getData() != null && myComment.getData().size() != 0) {
										Log.e("fanhuivalue", myComment.getData()
												.get(0).getComment());
									}
									// A new adapter replaces the old one so the pager picks up the
									// grown pages list.
									pages.add(new CommentPage(ct)
											.getContentView());
									pages.add(new View(ct));
									adapter = new CommentAdapter(ct, pages);
									messageVP.setAdapter(adapter);
									messageVP.setNoScroll(true);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
	
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhui", error.getMessage());
						}
					});
			// The praise reply is only logged, on status "0"; it changes no view.
			loadData(HttpRequest.HttpMethod.GET, HttpFactory.MY_PRAISE + uid,
					params, new RequestCallBack<String>() {
						JSONObject jo;
	
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("fanhui", responseInfo.result);
							try {
								jo = new JSONObject(responseInfo.result);
								if ("4".equals(jo.getString("status"))) {
									Toast.makeText(ct, "当前不可用", 1000)
											.show();
								}
								if ("0".equals(jo.getString("status"))) {
									Log.e("fanhuip", responseInfo.result);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
	
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhuip", error.getMessage());
						}
					});
		}
	}

	/**
	 * Status "0" shows success. Any other status, including "4", shows failure, so "4" produces
	 * two toasts. A failed request shows the failure toast too.
	 */
	public void report(String newsid, String comment, String userid, String commentid,
			String type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid", newsid);
		params.addBodyParameter("comment", comment);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("commentid", commentid);
		params.addBodyParameter("type", type);
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.REPORT, params,
				new RequestCallBack<String>() {
					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jo = new JSONObject(responseInfo.result);
							if ("4".equals(jo.getString("status"))) {
								Toast.makeText(ct, "当前不可用", 1000).show();
							}
							// Matches only a JSON string "0"; a missing status key throws and
							// shows no toast.
							if (jo.get("status").equals("0")) {
								Toast.makeText(ct, "举报成功", 1000).show();
							} else {
								Toast.makeText(ct, "举报失败", 1000).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ct, "举报失败", 1000).show();
					}
				});
	}
}
