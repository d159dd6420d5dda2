/*
 * Fetches pages of comment records for the stored uid from HttpFactory.MY_COMMENT into an
 * AutoListView, with pull-to-refresh reloading page 1 and load-more asking for the next page. The
 * field current records which gesture sent the latest request, 0 for refresh and 1 for load-more,
 * and both callbacks read it to end the matching list state. A status "0" response for page 1
 * replaces allList, later pages append to it, and the adapter is rebuilt over the whole list each
 * time. getContentView sends the first request only when CommonUtil.isNetworkAvailable returns
 * nonzero; otherwise it shows noNet and sends nothing.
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
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.MyCommentAdapter;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.MyComment;
import com.obnonia.wisebj.bean.MyCommentBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPage1 extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myComment;
	MyCommentBean comment;
	MyCommentAdapter myComAdapter;
	List<MyComment> allList = new ArrayList<MyComment>();
	Context ct;
	View view;
	int page = 1;
	/**
	 * Which list state the next response ends. onLoad and onRefresh set it before they request,
	 * and only the callbacks read it; since it is one field, a response ends the state of the
	 * latest gesture.
	 */
	int current = 0;
	/**
	 * Found in layout_sms and, in this class, only ever made visible, never hidden again.
	 */
	LinearLayout noNet;
	public CommentPage1(Context context) {
		super(context);
		ct = context;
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
			getComment(page);
		} else {
			noNet.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * With no stored uid nothing is sent and neither callback runs, so a refresh or load-more
	 * started then is not ended here. The URL is MY_COMMENT, then the uid, then ?page=N.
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
											MyCommentBean.class);
									// page is the one asked for: page 1 replaces the rows held, and
									// only a page that arrived moves the page number on.
									if (page == 1) {
										allList.clear();
									}
									CommentPage1.this.page = page;
									if (comment.getData() != null) {
										for (int i = 0; i < comment.getData()
												.size(); i++) {
											allList.add(comment.getData().get(i));
										}
									} else {
										comment.setData(new ArrayList<MyComment>());
									}
									myComAdapter = new MyCommentAdapter(ct,
											allList);
									myComment.setAdapter(myComAdapter);
									// After a page-1 reload of 10 rows, allList has 10 and the
									// selection is 10 - 10 = 0, the top; after appending 10 rows
									// to 20, it is 30 - 10 = 20, the first new row.
									myComment.setSelection(allList.size()-comment.getData().size());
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
							Log.e("fanhui", error.getMessage());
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
	
	@Override
	public void onLoad() {
		current = 1;
		getComment(page + 1);
	}

	@Override
	public void onRefresh() {
		// current must be in place before the request. The rows and the page number are reset
		// when page 1 arrives, so a failed refresh keeps what is shown.
		current = 0;
		getComment(1);
	}
	
	
}
