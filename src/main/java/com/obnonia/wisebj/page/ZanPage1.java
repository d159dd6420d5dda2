/*
 * Loads the signed-in user's praise list page by page into an AutoListView: pull to refresh
 * reloads from page 1 and load more fetches the next page. getContentView checks the network first
 * and shows the noNet view instead of sending a request when CommonUtil reports no connection. The
 * current field records which action started the request, 0 for refresh and 1 for load more, and
 * the success or failure callback ends that same state on the list. Each successful page goes into
 * allList, a new adapter is set over it and the list scrolls to the first new row.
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
import com.obnonia.wisebj.adapter.MyPraiseAdapter;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.MyPraise;
import com.obnonia.wisebj.bean.MyPraiseBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZanPage1 extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myPraise;
	View view;
	MyPraiseBean myPraiseBean;
	MyPraiseAdapter myPraiseAdapter;
	int page = 1;
	List<MyPraise> allList = new ArrayList<MyPraise>();
	Context ct;

	/**
	 * Set to 0 by onRefresh and 1 by onLoad; it starts at 0, so the first request from
	 * getContentView is ended as a refresh.
	 */
	int current = 0;
	LinearLayout noNet;

	public ZanPage1(Context ct) {
		super(ct);
		this.ct = ct;
	}

	@Override
	public View initView() {
		view = inflater.inflate(R.layout.layout_zan, null);
		myPraise = (AutoListView) view.findViewById(R.id.my_praise);
		noNet = (LinearLayout) view.findViewById(R.id.noNet);
		myPraise.setOnRefreshListener(this);
		myPraise.setOnLoadListener(this);
		return view;
	}

	@Override
	public void initData() {

	}

	@Override
	protected void processClick(View view) {

	}

	@Override
	public void initTheme() {

	}

	public View getContentView() {

		// A result of 0 counts as no network, so no request is sent and the noNet view is shown.
		if (CommonUtil.isNetworkAvailable(ct) != 0) {
			getPraise(page);
		}else{
			noNet.setVisibility(View.VISIBLE);	
		}
		return view;
	}

	public void getPraise(int page) {

		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			RequestParams params = new RequestParams();
			String uid = MyApplication.getInstance().getStrValue("uid");
			loadData(HttpRequest.HttpMethod.GET,
					HttpFactory.MY_PRAISE + uid + "?page=" + page, params,
					new RequestCallBack<String>() {
						JSONObject jo;

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("fanhui", responseInfo.result);
							try {
								// A body that is not JSON throws here, before either completion
								// call, so the list's refresh or load state is not ended.
								jo = new JSONObject(responseInfo.result);
								// Every status ends the state the request was sent for.
								if (current == 0) {
									myPraise.onRefreshComplete();
								}
								if (current == 1) {
									myPraise.onLoadComplete();
								}
								if ("4".equals(jo.getString("status"))) {

									Toast.makeText(ct, "当前不可用", 1000).show();
								}
								if ("0".equals(jo.getString("status"))) {

									myPraiseBean = JSON.parseObject(
											new JSONObject(responseInfo.result)
													.getString("body"),
											MyPraiseBean.class);
									// page is the one asked for: page 1 replaces the rows held, and
									// only a page that arrived moves the page number on.
									if (page == 1) {
										allList.clear();
									}
									ZanPage1.this.page = page;
									if (myPraiseBean.getData() != null) {
										for (int i = 0; i < myPraiseBean
												.getData().size(); i++) {
											allList.add(myPraiseBean.getData()
													.get(i));
										}
									} else {
										myPraiseBean.setData(new ArrayList<MyPraise>());
									}
									myPraiseAdapter = new MyPraiseAdapter(ct,
											allList);

									myPraise.setAdapter(myPraiseAdapter);
									// Points at the first new row: after a refresh allList was
									// cleared, so with 8 rows received the selection is 8 - 8 = 0.
									myPraise.setSelection(allList.size()
											- myPraiseBean.getData().size());
									// The size of each batch is passed on, so the list knows how
									// many rows the last request returned.
									myPraise.setResultSize(myPraiseBean
											.getData().size());
									Log.e("fanhuip", responseInfo.result);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhuip", error.getMessage());
							// A failed request ends the same state its success would have ended,
							// picked by current.
							if (current == 0) {
								myPraise.onRefreshComplete();
							}
							if (current == 1) {
								myPraise.onLoadComplete();
							}
						}

					});
		}
	}

	@Override
	public void onLoad() {
		// Marks the request as load more so its callback calls onLoadComplete; with page 2 held
		// the request is for page 3, and if it fails page stays 2, so the next onLoad asks for 3
		// again.
		current = 1;
		// page advances only when the next page arrives.
		getPraise(page + 1);
	}

	@Override
	public void onRefresh() {
		// Marks the request as a refresh so its callback calls onRefreshComplete.
		current = 0;
		// The page-1 response replaces the old rows instead of adding to them; a failed refresh
		// keeps them.
		getPraise(1);
	}

}
