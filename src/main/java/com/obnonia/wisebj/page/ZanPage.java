/*
 * Loads the signed-in user's praise list page by page from the MY_PRAISE endpoint into an
 * AutoListView. getContentView requests the current page and onLoad asks for the next one. Each
 * successful response appends its rows to allList, sets a new adapter over that list and scrolls
 * to the first new row. onRefresh only ends the pull-to-refresh state and fetches nothing.
 * Requests go through the inherited loadData with the uid stored in MyApplication, and none is
 * made while that uid is empty.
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
import com.obnonia.wisebj.adapter.MyPraiseAdapter;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.MyPraise;
import com.obnonia.wisebj.bean.MyPraiseBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZanPage extends BasePage implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView myPraise;
	View view;
	MyPraiseBean myPraiseBean;
	MyPraiseAdapter myPraiseAdapter;
	/**
	 * Last page number that arrived, starting at 1; onLoad asks for the page after it.
	 */
	int page = 1;
	/**
	 * Every row received so far, in arrival order; nothing in this class clears it, so it only
	 * grows.
	 */
	List<MyPraise> allList = new ArrayList<MyPraise>();
	Context ct;
	public ZanPage(Context ct) {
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

	/**
	 * The request is asynchronous, so the view is returned first and its rows appear once the
	 * response arrives.
	 */
	public View getContentView() {

		getPraise(page);
		return view;
	}

	public void getPraise(int page) {

		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			RequestParams params = new RequestParams();
			String uid = MyApplication.getInstance().getStrValue("uid");
			// With uid u and page 2 the URL is MY_PRAISE + u + "?page=2".
			loadData(HttpRequest.HttpMethod.GET,
					HttpFactory.MY_PRAISE + uid + "?page=" + page, params,
					new RequestCallBack<String>() {
						JSONObject jo;

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("fanhui", responseInfo.result);
							try {
								jo = new JSONObject(responseInfo.result);
								// Every JSON response ends the load-more state before its status
								// is checked; a body that is not JSON throws in the constructor
								// above and never reaches this call.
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
									ZanPage.this.page = page;
									if (myPraiseBean.getData() != null) {
										for (int i = 0; i < myPraiseBean
												.getData().size(); i++) {
											allList.add(myPraiseBean.getData()
													.get(i));
										}
									} else {
										// A body with no data gets an empty list, so the size
										// calls below read 0.
										myPraiseBean.setData(new ArrayList<MyPraise>());
									}
									myPraiseAdapter = new MyPraiseAdapter(ct,
											allList);
									// When the server reports no next page, the list gets a result
									// size of 1, below its page size of 2.
									if (myPraiseBean.getHasNext().equals(
											"false")) {
										myPraise.setPageSize(2);
										myPraise.setResultSize(1);
									}
									myPraise.setAdapter(myPraiseAdapter);
									// Scrolls to the first row of the new batch: with 10 rows held
									// and 5 received, allList has 15 rows and the selection is 15
									// - 5 = 10.
									myPraise.setSelection(allList.size()
											- myPraiseBean.getData().size());
									Log.e("fanhuip", responseInfo.result);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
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

	/**
	 * With page 3 held this asks for page 4; after a failure page stays 3, so the next call asks
	 * for 4 again.
	 */
	@Override
	public void onLoad() {
		// page is advanced only when the next page arrives.
		getPraise(page + 1);
	}

	@Override
	public void onRefresh() {
		// Nothing is fetched here, so the list keeps the rows it already has.
		myPraise.onRefreshComplete();
	}

}
