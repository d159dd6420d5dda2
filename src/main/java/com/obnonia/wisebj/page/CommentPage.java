/*
 * Fetches pages of comment records for the stored uid from HttpFactory.MY_COMMENT and shows them
 * in an AutoListView. getContentView requests the page held in the field page, which is 1 at
 * start, and onLoad asks for page + 1. Each status "0" response appends its rows to allList,
 * rebuilds the adapter over the whole list and scrolls to the first new row. initView must have
 * run first, because it creates the view and myComment that getContentView returns and the
 * callbacks use. onRefresh sends no request, and this class never clears allList, so rows are only
 * added.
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
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.MyCommentAdapter;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.MyComment;
import com.obnonia.wisebj.bean.MyCommentBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPage extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myComment;
	MyCommentBean comment;
	MyCommentAdapter myComAdapter;
	/**
	 * Every row received so far, in arrival order. The adapter is rebuilt over this single list,
	 * so earlier pages stay visible.
	 */
	List<MyComment> allList = new ArrayList<MyComment>();
	Context ct;
	View view;int page = 1;
	
	public CommentPage(Context context) {
		super(context);
		ct = context;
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
		getComment(page);
		return view;
	}

	/**
	 * With no stored uid nothing is sent and neither callback runs, so a load-more started then is
	 * not ended here. The parameter page shadows the field, and the URL is MY_COMMENT, then the
	 * uid, then ?page=N.
	 */
	public void getComment(int page) {
		if (!TextUtils.isEmpty(MyApplication.getInstance()
				.getStrValue("uid"))) {
			RequestParams params = new RequestParams();
			String uid = MyApplication.getInstance().getStrValue("uid");
			loadData(HttpRequest.HttpMethod.GET, HttpFactory.MY_COMMENT + uid
					+ "?page=" + page, params,
					new RequestCallBack<String>() {
						JSONObject jo;

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Log.e("fanhui123", response.result);
							try {
								jo = new JSONObject(response.result);
								// Runs for every response that parses as JSON, before the status
								// is read, so load-more ends whatever the status is; text that
								// fails to parse jumps straight to the catch.
								myComment.onLoadComplete();
								if ("4".equals(jo.getString("status"))) {
									Toast.makeText(ct, "当前不可用", 1000).show();
								}
								if ("0".equals(jo.getString("status"))) {
									comment = JSON.parseObject(new JSONObject(
											response.result).getString("body"),
											MyCommentBean.class);
									// Only a page that arrived moves the page number on.
									CommentPage.this.page = page;
									if (comment.getData() != null) {
										for (int i = 0; i < comment.getData()
												.size(); i++) {
											allList.add(comment.getData().get(i));
										}
									} else {
										// A body without data gets an empty list, so the selection
										// below subtracts 0.
										comment.setData(new ArrayList<MyComment>());
									}
									myComAdapter = new MyCommentAdapter(ct,
											allList);
									// Only the exact string "false" changes the list's sizes; any
									// other value leaves them as they were.
									if(comment.getHasNext().equals("false")){
										myComment.setPageSize(2);
										myComment.setResultSize(1);
									}	
									myComment.setAdapter(myComAdapter);
									// Scrolls to the first row of the page just added: with 20
									// rows held and 10 arriving, allList has 30 and the selection
									// is 30 - 10 = 20.
									myComment.setSelection(allList.size()-comment.getData().size());
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhui", error.getMessage());
							myComment.onLoadComplete();
						}
					});
		}
	}
	
	@Override
	public void onLoad() {
		// The page number goes up only when the next page arrives.
		getComment(page + 1);
	}

	@Override
	public void onRefresh() {
		// No request is made: refresh only ends the pull state, and the rows already shown stay.
		myComment.onRefreshComplete();
	}
	
	
}
