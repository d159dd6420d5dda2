/*
 * Shows the paged comments of one item, whose id "nid" and kind "who" come from the starting
 * Intent; "1" picks the news comment path and "2" the DEC comment path. initView requests page 1,
 * and each load event from the AutoListView increments page and requests the next one. Each
 * successful reply appends its comments to allList, rebuilds the adapter over the whole list and
 * scrolls to the first new row. The page field is shared between onLoad and the failure callback,
 * which steps it back. logon sends the stored rsid and uid as a cookie to a login-check address
 * and only logs the reply.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.obnonia.wisebj.adapter.CommentListAdapter;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.CommentListBean;
import com.obnonia.wisebj.bean.CommentListData;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	@ViewInject(R.id.back)ImageView back;
	@ViewInject(R.id.listview)AutoListView list;
	CommentListBean commentBean;
	Context ct;
	/**
	 * Extras of the starting Intent; initView reads "nid" and "who" from it, so the Intent must
	 * carry extras or getExtras returns null.
	 */
	Bundle b;
	CommentListAdapter adapter;
	String nid;
	String uid="";
	/**
	 * Holds every comment loaded so far, in page order; refresh does not clear it.
	 */
	List<CommentListData> allList = new ArrayList<CommentListData>();
	String who="";
	/**
	 * Number of the page to request, starting at 1.
	 */
	int page=1;
	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_comment_list);
		ViewUtils.inject(this);
		ct=this;
	}

	@Override
	protected void initView() {
		b = getIntent().getExtras();
		nid = b.getString("nid");
		uid=MyApplication.getInstance().getStrValue("uid");
		who=b.getString("who");
		load(nid,uid,page);
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		list.setOnRefreshListener(this);
		list.setOnLoadListener(this);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void initTheme() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	public void load(final String nid,String uid,final int page) {
		String path="";
		if("1".equals(who))
			path=HttpFactory.NEWS_COMMENT;
		if("2".equals(who))
			path=HttpFactory.DEC_COMMENT;
			
			// The id and query are appended directly to the path, e.g. who "1", nid "12", uid "7",
			// page 2 gives NEWS_COMMENT + "12?uid=7&page=2".
			loadData(HttpRequest.HttpMethod.GET, path+nid+"?uid="+uid+"&page="+page, null, new RequestCallBack<String>() {
				JSONObject jo;
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("fanhui", responseInfo.result+"");
					try {
						jo=new JSONObject(responseInfo.result);
						if("4".equals(jo.getString("status"))){
							Toast.makeText(ct, "当前不可用", 1000).show();
						}
						
						if("0".equals(jo.getString("status"))){
							// The "body" text is parsed again, this time by fastjson, into the
							// typed bean.
							commentBean=JSON.parseObject(new JSONObject(responseInfo.result).getString("body"), CommentListBean.class);
							if(commentBean.getData()!=null){
								for(int i=0;i<commentBean.getData().size();i++){
									allList.add(commentBean.getData().get(i));
								}
							}
							// no further pages: make the list treat loading as finished
							if(commentBean.getHasNext().equals("false")){
								list.setPageSize(2);
								list.setResultSize(1);
							}
							// A new adapter over the full allList is set on each success, which
							// resets the list position, so the selection below restores it.
							adapter=new CommentListAdapter(CommentListActivity.this, ct, allList,nid,who);
							list.setAdapter(adapter);
							if(commentBean.getData()!=null){
								// Selects the first row of the new page: with 20 rows before and
								// 10 new ones, allList has 30 and row 20 is selected.
								list.setSelection(allList.size()-commentBean.getData().size());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// This page is asked for again by the next onLoad.
					CommentListActivity.this.page--;
					list.onLoadComplete();
				}
			});
	}

	public void logon() {
		RequestParams params=new RequestParams();
		// The cookie is sent as "rsid=<rsid>;uid=<uid>;" built from the stored values.
		params.addHeader("cookie", "rsid="+MyApplication.getInstance().getStrValue("rsid")+";uid="+MyApplication.getInstance().getStrValue("uid")+";");
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.LOGON_CHECK, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is only logged; nothing else uses it.
				Log.e("fanhuich", responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}

	@Override
	public void onLoad() {
		// The page counter advances before the request and is rolled back if the request fails.
		page++;
		load(nid, uid, page);
	}

	@Override
	public void onRefresh() {
		// Refresh fetches nothing: it only ends the indicator, and the list and page stay as they
		// are.
		list.onRefreshComplete();
	}
}
