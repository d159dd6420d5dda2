/*
 * Shows the user's praise records in an AutoListView, fetched page by page for the stored uid.
 * getContentView requests the current page and onLoad requests the next one. Each successful
 * response with status "0" is parsed from body with fastjson, its items are appended to allList,
 * and a fresh adapter is bound. page holds the last page that arrived, and nothing is requested
 * while no uid is stored.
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
import com.obnonia.wisebj.adapter.PraiseAdapter;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.MyPraise;
import com.obnonia.wisebj.bean.MyPraiseBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PraisePage extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myPraise;
	PraiseAdapter myPraiseAdapter;
	View view;
	MyPraiseBean myPraiseBean;
	int page = 1;
	Context ct;
	/**
	 * Holds the items of every page received so far, in arrival order.
	 */
	List<MyPraise> allList = new ArrayList<MyPraise>();

	public PraisePage(Context ct) {
		super(ct);
		this.ct = ct;
	}

	@Override
	public View initView() {
		view = inflater.inflate(R.layout.layout_zan, null);
		myPraise = (AutoListView) view.findViewById(R.id.my_praise);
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
		getPraise(page);
		return view;
	}

	public void getPraise(int page) {
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			RequestParams params = new RequestParams();
			String uid = MyApplication.getInstance().getStrValue("uid");
			loadData(HttpRequest.HttpMethod.GET,
					HttpFactory.PRAISE + uid + "?page=" + page, params,
					new RequestCallBack<String>() {
						JSONObject jo;
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("93", responseInfo.result);
							try {
								jo = new JSONObject(responseInfo.result);
								// Loading is marked complete as soon as the body parses as JSON,
								// before the status is checked.
								myPraise.onLoadComplete();
							if ("4".equals(jo.getString("status"))) {
								Toast.makeText(ct, "当前不可用", 1000).show();
							}
							if ("0".equals(jo.getString("status"))) {
								myPraiseBean = JSON.parseObject(
										new JSONObject(responseInfo.result)
												.getString("body"),
										MyPraiseBean.class);
								// Only a page that arrived moves the page number on.
								PraisePage.this.page = page;
								if (myPraiseBean.getData() != null) {
									for (int i = 0; i < myPraiseBean.getData()
											.size(); i++) {
										allList.add(myPraiseBean.getData().get(
												i));
									}
								} else {
									// A missing data list becomes an empty one, so the selection
									// below can read its size of zero.
									myPraiseBean.setData(new ArrayList<MyPraise>());
								}
								myPraiseAdapter = new PraiseAdapter(ct,
										allList);
								// getHasNext must not be null here, or the equals call throws.
								// When it is "false", the list gets a page size of 2 and a result
								// size of 1.
								if (myPraiseBean.getHasNext().equals("false")) {
									myPraise.setPageSize(2);
									myPraise.setResultSize(1);
								}
								myPraise.setAdapter(myPraiseAdapter);
								// Scrolls to the first item of the new page. For example, with 20
								// items already held and 10 arriving, allList holds 30 and the
								// selection is 20.
								myPraise.setSelection(allList.size()
										- myPraiseBean.getData().size());
								Log.e("fanhuip", responseInfo.result);
							}} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhuip", error.getMessage());
							myPraise.onLoadComplete();
						}
					});
		}
	}

	@Override
	public void onLoad() {
		// page is advanced only when the next page arrives.
		getPraise(page + 1);
	}

	/**
	 * Only ends the refresh indicator; no data is requested again.
	 */
	@Override
	public void onRefresh() {
		myPraise.onRefreshComplete();
	}
}
