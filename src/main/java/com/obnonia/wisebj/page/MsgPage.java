/*
 * Fetches pages of message records for the stored uid from HttpFactory.MY_MSG and shows them in an
 * AutoListView through MyMsgAdapter, which also receives the owning MessageActivity.
 * getContentView requests the page held in page, 1 at start, and onLoad asks for page + 1. Each
 * status "0" response appends its rows to allList, rebuilds the adapter and scrolls to the first
 * new row. Every getMsg call first empties the shared static list Constant.totalList, which
 * loadMin fills from HttpFactory.MY_MSG_MIN and binds to its own adapter. onRefresh sends no
 * request and only ends the pull state.
 */
package com.obnonia.wisebj.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgPage extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myComment;
	/**
	 * The latest MY_MSG body; commentM below holds the latest MY_MSG_MIN body. Each response
	 * replaces the one before.
	 */
	OtherCommentBean comment;
	OtherCommentBean commentM;
	MyMsgAdapter myMsgAdapter;
	Context ct;
	View view;
	boolean newsRes = false;
	boolean decRes = false;
	int page = 1;
	/**
	 * Rows from every MY_MSG page received, in arrival order; this class never clears it.
	 */
	List<OtherComment> allList = new ArrayList<OtherComment>();
	MessageActivity ac;

	public MsgPage(MessageActivity ac, Context context) {
		super(context);
		ct = context;
		this.ac = ac;
	}

	@Override
	public View initView() {
		view = inflater.inflate(R.layout.layout_sms, null);
		myComment = (AutoListView) view.findViewById(R.id.my_comment);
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
		getMsg(page);
		return view;
	}

	public void getMsg(int page) {
		// This runs before the uid check, so the shared totalList is emptied even when no request
		// is sent, dropping whatever loadMin had added.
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
								// Runs for every response that parses as JSON, whatever the
								// status, ending load-more; the first request from getContentView
								// also passes through here.
								myComment.onLoadComplete();
								if ("4".equals(jo.getString("status"))) {
									Toast.makeText(ct, "当前不可用", 1000).show();
								}
								if ("0".equals(jo.getString("status"))) {
									comment = JSON.parseObject(new JSONObject(
											response.result).getString("body"),
											OtherCommentBean.class);
									// Only a page that arrived moves the page number on. A body
									// without data has no rows.
									MsgPage.this.page = page;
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
									// Only the exact string "false" changes the list's sizes; any
									// other value leaves them as they were.
									if (comment.getHasNext().equals("false")) {
										myComment.setPageSize(2);
										myComment.setResultSize(1);
									}
									myMsgAdapter = new MyMsgAdapter(ac, ct,
											allList);
									myComment.setAdapter(myMsgAdapter);
									// Selection points at the first row of this page: 15 rows held
									// plus 5 new gives 20 - 5 = 15.
									myComment.setSelection(allList.size()
											- comment.getData().size());
									myMsgAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhui1", error.getMessage());
							myComment.onLoadComplete();
						}
					});
		}
	}

	/**
	 * Loads page N of MY_MSG_MIN with the given params and uid into Constant.totalList rather than
	 * allList. It then points the list at a new adapter over totalList, replacing whatever adapter
	 * getMsg set. It never ends the list's load or refresh state, and a failure is only logged.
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
								// As in getMsg, only the exact string "false" changes the sizes.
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
		// The page number goes up only when the next page arrives.
		getMsg(page + 1);
	}

	@Override
	public void onRefresh() {
		// No request is made: refresh only ends the pull state, and allList keeps its rows.
		myComment.onRefreshComplete();
	}

}
