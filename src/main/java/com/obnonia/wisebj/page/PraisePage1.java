/*
 * Lists the stored user's praise entries in an AutoListView with pull-to-refresh and load-more,
 * fetching one page per HTTP GET. getContentView starts the first request, or shows the no-network
 * view instead; onRefresh asks for page 1 and onLoad for page + 1. Before each request the
 * listener sets current, which the shared callback reads to end the matching list state. A status
 * "0" response adds its rows to allList and rebinds the list.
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
import com.obnonia.wisebj.adapter.PraiseAdapter;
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

public class PraisePage1 extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myPraise;
	PraiseAdapter myPraiseAdapter ;
	View view ;
	Context ct ;
	/**
	 * Last page that arrived; it starts at 1, so the first request from getContentView fetches
	 * page 1.
	 */
	int page = 1 ; 
	LinearLayout noNet ;
	MyPraiseBean myPraiseBean ;
	/**
	 * Rows from every page received since the last page-1 response; a new adapter is built over it
	 * after each page.
	 */
	List<MyPraise> allList = new ArrayList<MyPraise>();
	/**
	 * 0 while a refresh is pending, 1 while a load-more is pending; it starts at 0, so the first
	 * request ends as a refresh.
	 */
	int current = 0 ; 
	public PraisePage1(Context ct) {
		super(ct);
		this.ct = ct ;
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

	@Override
	public View getContentView() {
		// A zero result shows the no-network layout and sends no request.
		if (CommonUtil.isNetworkAvailable(ct) != 0) {
			getPraise(page);
		} else {
			noNet.setVisibility(View.VISIBLE);
		}
		return view;

	}

	public void getPraise(int page) {
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			RequestParams params = new RequestParams();
			String uid = MyApplication.getInstance().getStrValue("uid");
			loadData(
					HttpRequest.HttpMethod.GET,
					HttpFactory.PRAISE + uid + "?page=" + page,
					params,
					new RequestCallBack<String>() {
						JSONObject jo;
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("93", responseInfo.result);
							try {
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
								if ("0".equals(jo.getString("status") )) {
									myPraiseBean = JSON.parseObject(new JSONObject(responseInfo.result).getString("body"), MyPraiseBean.class);	
									// page is the one asked for: page 1 replaces the rows held, and
									// only a page that arrived moves the page number on.
									if (page == 1) {
										allList.clear();
									}
									PraisePage1.this.page = page;
									if (myPraiseBean.getData() != null) {
										for (int i = 0; i < myPraiseBean.getData().size(); i++) {
											allList.add(myPraiseBean.getData().get(i));
										}
									} else {
										// An empty list replaces a missing data array so the size
										// calls below read 0.
										myPraiseBean.setData(new ArrayList<MyPraise>());
									}
									myPraiseAdapter = new PraiseAdapter(ct,allList);
									myPraise.setAdapter(myPraiseAdapter);
									// Scrolls to the first row just added: with 20 rows held and
									// 10 arriving, allList has 30 rows and the selection is 30 -
									// 10 = 20; for page 1 it is 0.
									myPraise.setSelection(allList.size()-myPraiseBean.getData().size());
									myPraise.setResultSize(myPraiseBean.getData().size());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request keeps page and allList as they were and only ends
							// the pending list state.
							Log.e("fanhuip", error.getMessage());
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
		current = 1 ;
		// The page number goes up only when the next page arrives.
		getPraise(page + 1);

	}

	@Override
	public void onRefresh() {
		current = 0 ;
		// The page-1 response replaces, rather than extends, the rows already loaded; a failed
		// refresh keeps them.
		getPraise(1);
	}

}
