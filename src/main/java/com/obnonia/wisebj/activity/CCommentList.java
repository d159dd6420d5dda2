/*
 * Shows a paged list of comments for the id passed in as the "cid" extra. initView reads that id
 * and asks for page 1; each later onLoad from the AutoListView asks for the next page through
 * load. On success, load's callback appends the page's items to allList, builds a new adapter over
 * that same list and scrolls to the first new row. The adapter fills each row from allList and
 * sets the avatar from a built-in drawable when the user's head picture value is numeric, or loads
 * it with BitmapUtils otherwise.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.CCommentData;
import com.obnonia.wisebj.bean.CCommentListBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.Utils;
import com.obnonia.wisebj.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评列表
 */
public class CCommentList extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	Context ct;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.list)
	AutoListView list;
	Bundle bundle;
	/**
	 * Id from the "cid" extra, placed in the list URL just before the page query.
	 */
	String cid = "";
	/**
	 * Page number of the last request. It starts at 1; onLoad increments it before each further
	 * request, and a failed request takes it back.
	 */
	int page = 1;
	CCommentListAdapter adapter;
	CCommentListBean bean;
	/**
	 * Every item received so far, across all pages; each successful page appends here and the
	 * adapter reads this same list, so rows add up rather than replace.
	 */
	List<CCommentData> allList = new ArrayList<CCommentData>();

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_c_commentlist);
		ViewUtils.inject(this);
		ct = this;
	}

	@Override
	protected void initView() {
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none.
		bundle = getIntent().getExtras();
		cid = bundle.getString("cid");
		Log.e("cid", cid);
		load(cid, page);
	}

	@Override
	protected void setListener() {
		list.setOnRefreshListener(this);
		list.setOnLoadListener(this);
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
		}
	}

	@Override
	public void onLoad() {
		// Incremented before the request, so after page 1 the first onLoad asks for page 2.
		page++;
		load(cid, page);
	}

	@Override
	public void onRefresh() {
		// A pull to refresh only ends the refresh indicator; it sends no request and keeps the
		// rows already loaded.
		list.onRefreshComplete();
	}

	/**
	 * 数据请求
	 * 
	 * @param cid
	 * @param page
	 */
	public void load(String cid, int page) {
		RequestParams params = new RequestParams();
		// For cid "12" and page 3 the URL ends in "12?page=3"; the params object is sent empty.
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.CCOMMENT_LIST + cid + "?page="
				+ page, params, new RequestCallBack<String>() {
			JSONObject jo;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("128", responseInfo.result);
				try {
					jo = new JSONObject(responseInfo.result);
					// Status "4" only shows the unavailable toast. Any status other than "0"
					// leaves the list untouched, and a failed request takes the page back.
					if ("4".equals(jo.getString("status"))) {
						Toast.makeText(ct, "当前不可用", 1000).show();
					}
					if (jo.get("status").equals("0")) {
						bean = JSON.parseObject(jo.getString("body"),
								CCommentListBean.class);
						if (bean.getData() != null) {
							for (int i = 0; i < bean.getData().size(); i++) {
								allList.add(bean.getData().get(i));
							}
						}
						adapter = new CCommentListAdapter(ct, allList);
						// Only the exact string "false" changes these sizes; any other hasNext
						// value leaves the list's settings as they were.
						if (bean.getHasNext().equals("false")) {
							list.setPageSize(2);
							list.setResultSize(1);
						}
						list.setAdapter(adapter);
						// Points at the first row of the page just added: with 10 rows before and
						// 10 new ones, allList holds 20 and the selection is 20 - 10 = 10.
						list.setSelection(allList.size()
								- (bean.getData() == null ? 0 : bean.getData().size()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// This page is asked for again by the next onLoad.
				CCommentList.this.page--;
				list.onLoadComplete();
			}
		});

	}

	class CCommentListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<CCommentData> dataList;
		Context ct;

		public CCommentListAdapter(Context ct, List<CCommentData> dataList) {
			this.dataList = dataList;
			inflater = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.ct = ct;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as an Integer, not the CCommentData at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is kept as the row's tag, so a recycled convertView reuses its looked-up
			// views instead of calling findViewById again.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cc_item, null);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.comment = (TextView) convertView
						.findViewById(R.id.comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(dataList.get(position).getUser().getUserName());
			holder.time.setText(dataList.get(position).getComment_time());
			holder.comment.setText(dataList.get(position).getComment());
			// Utils.isNumeric decides the source: numeric values go to setHead, anything else is
			// passed to BitmapUtils as the image to show.
			if (Utils.isNumeric(dataList.get(position).getUser()
					.getUserHeadPic())) {
				setHead(dataList.get(position).getUser().getUserHeadPic(),
						holder);
			} else {
				BitmapUtils bitmapUtils = new BitmapUtils(ct);
				bitmapUtils.display(holder.head,
						dataList.get(position).getUser().getUserHeadPic());
			}

			return convertView;
		}
	}

	public void setHead(String head, ViewHolder holder) {
		// Values 0 to 7 select drawables h0 to h7; any other number matches no case and sets no
		// image.
		switch (Integer.parseInt(head)) {
		case 0:
			holder.head.setImageResource(R.drawable.h0);
			break;
		case 1:
			holder.head.setImageResource(R.drawable.h1);
			break;
		case 2:
			holder.head.setImageResource(R.drawable.h2);
			break;
		case 3:
			holder.head.setImageResource(R.drawable.h3);
			break;
		case 4:
			holder.head.setImageResource(R.drawable.h4);
			break;
		case 5:
			holder.head.setImageResource(R.drawable.h5);
			break;
		case 6:
			holder.head.setImageResource(R.drawable.h6);
			break;
		case 7:
			holder.head.setImageResource(R.drawable.h7);
			break;
		}
	}

	class ViewHolder {
		ImageView head;
		TextView name, time, comment;
	}

}
