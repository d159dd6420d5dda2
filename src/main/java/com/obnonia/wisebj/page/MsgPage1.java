/*
 * Fetches pages of message records for the stored uid from HttpFactory.MY_MSG into an AutoListView
 * through MyMsgAdapter, which also receives the owning MessageActivity. Pull-to-refresh reloads
 * page 1 and load-more asks for page + 1. The field current tells both callbacks whether to end
 * the refresh or the load-more state. A status "0" response for page 1 replaces allList, later
 * pages append, and the adapter is rebuilt each time. Every getMsg call first empties the shared
 * static Constant.totalList, which loadMin fills from HttpFactory.MY_MSG_MIN and binds to its own
 * adapter. With no network, getContentView shows noNet and sends nothing.
 */
package com.obnonia.wisebj.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.MessageActivity;
import com.obnonia.wisebj.adapter.MyMsgAdapter;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.OtherComment;
import com.obnonia.wisebj.bean.OtherCommentBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgPage1 extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myComment;
	OtherCommentBean comment;
	/**
	 * Holds the latest MY_MSG_MIN body; comment above holds the latest MY_MSG body.
	 */
	OtherCommentBean commentM;
	MyMsgAdapter myMsgAdapter;
	Context ct;
	View view;
	boolean newsRes = false;
	boolean decRes = false;
	int page = 1;
	List<OtherComment> allList = new ArrayList<OtherComment>();
	MessageActivity ac;
	/**
	 * 0 means the next response ends refresh and 1 means it ends load-more. It is set before each
	 * request and read only in the getMsg callbacks, so a response ends the state of the latest
	 * gesture.
	 */
	int current = 0;
	/**
	 * Found in layout_sms and, in this class, only ever made visible.
	 */
	LinearLayout noNet;
	public MsgPage1(MessageActivity ac, Context context) {
		super(context);
		ct = context;
		this.ac = ac;
	}

	@Override
	public View initView() {
		view = inflater.inflate(R.layout.layout_sms, null);
		myComment = (AutoListView) view.findViewById(R.id.my_comment);
		noNet = (LinearLayout) view.findViewById(R.id.noNet);
		myComment.setOnRefreshListener(this);
		myComment.setOnLoadListener(this);
		return view;
	}

	@Override
	public void initData() {

	}

	@Override
	protected void processClick(View v) {

	}

	@Override
	public void initTheme() {

	}

	@Override
	public View getContentView() {
		// Only a result of exactly 0 takes the no-network branch.
		if (CommonUtil.isNetworkAvailable(ct) != 0) {
			getMsg(page);
		} else {
			noNet.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * With no stored uid nothing is sent and neither callback runs, so the refresh or load-more
	 * state started then is not ended here. The URL is MY_MSG, then the uid, then ?page=N.
	 */
	public void getMsg(int page) {
		// This runs before the uid check, so totalList is emptied even when no request follows.
		Constant.totalList.clear();
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"uid"))) {
			RequestParams params = new RequestParams();
			String uid = MyApplication.getInstance().getStrValue("uid");
			loadData(HttpRequest.HttpMethod.GET, HttpFactory.MY_MSG + uid + "?page=" + page,
					params, new RequestCallBack<String>() {
						JSONObject jo;

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Log.e("fanhui1231", response.result);
							try {
								jo = new JSONObject(response.result);
								// The first load also has current 0, so it ends the refresh
								// state. Every status ends the state it was sent for.
								if(current == 0){
									myComment.onRefreshComplete();
								}
								if(current == 1){
									myComment.onLoadComplete();
								}
								if ("4".equals(jo.getString("status"))) {
									Toast.makeText(ct, "当前不可用", 1000).show();
								}
								if ("0".equals(jo.getString("status"))) {
									comment = JSON.parseObject(new JSONObject(
											response.result).getString("body"),
											OtherCommentBean.class);
									// Only status "0" reaches here; "4" shows a toast and other
									// statuses change nothing. page is the one asked for: page 1
									// replaces the rows held, and only a page that arrived moves the
									// page number on. A body without data has no rows.
									if (page == 1) {
										allList.clear();
									}
									MsgPage1.this.page = page;
									if (comment.getData() == null) {
										comment.setData(new ArrayList<OtherComment>());
									}
									if (comment.getData().size() != 0) {
										for (int i = 0; i < comment.getData()
												.size(); i++) {
											allList.add(comment.getData()
													.get(i));
										}
									}
									myMsgAdapter = new MyMsgAdapter(ac, ct,
											allList);
									myComment.setAdapter(myMsgAdapter);
									// After a page-1 reload of 8 rows the selection is 8 - 8 = 0,
									// the top; after appending 8 rows to 16 it is 24 - 8 = 16, the
									// first new row.
									myComment.setSelection(allList.size()
											- comment.getData().size());
									// Gets this page's row count, which is 0 when the body had no
									// data.
									myComment.setResultSize(comment.getData().size());
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhui1", error.getMessage());
							// A failure ends the same state a success would, chosen the same way
							// by current.
							if(current == 0){
								myComment.onRefreshComplete();
							}
							if(current == 1){
								myComment.onLoadComplete();
							}
						}
					});
		}
	}

	/**
	 * Loads page N of MY_MSG_MIN into Constant.totalList rather than allList, then replaces the
	 * list's adapter with one over totalList. It never ends the list's load or refresh state, and
	 * a failure is only logged.
	 */
	private void loadMin(int page, RequestParams params, String uid) {
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.MY_MSG_MIN + uid + "?page=" + page,
				params, new RequestCallBack<String>() {
					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("fanhui123min", response.result);
						try {
							// Logs the shared list size before and after appending: if it holds 3
							// rows and 5 arrive, it logs "3 aaa" and then "8 bbb".
							Log.e("totalList", Constant.totalList.size()
									+ " aaa");
							jo = new JSONObject(response.result);
							if ("0".equals(jo.getString("status"))) {
								commentM = JSON.parseObject(new JSONObject(
										response.result).getString("body"),
										OtherCommentBean.class);
								if (commentM.getData() == null) {
									commentM.setData(new ArrayList<OtherComment>());
								}
								if (commentM.getData().size() != 0) {
									for (int i = 0; i < commentM.getData()
											.size(); i++) {

										Constant.totalList.add(commentM
												.getData().get(i));
									}
								}
								Log.e("totalList", Constant.totalList.size()
										+ " bbb");
								// Only the exact string "false" changes the list's sizes; any
								// other value leaves them as they were.
								if (commentM.getHasNext().equals("false")) {
									myComment.setPageSize(2);
									myComment.setResultSize(1);
								}
								myMsgAdapter = new MyMsgAdapter(ac, ct,
										Constant.totalList);
								myComment.setAdapter(myMsgAdapter);
								myMsgAdapter.notifyDataSetChanged();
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
	}

	@Override
	public void onLoad() {
		// Set before the request so the response ends load-more. The page number goes up only when
		// the next page arrives.
		current = 1;
		getMsg(page + 1);
	}

	@Override
	public void onRefresh() {
		// current must be set before requesting. The rows and the page number are reset when page 1
		// arrives, so a failed refresh keeps what is shown.
		current = 0;
		getMsg(1);
	}

}
