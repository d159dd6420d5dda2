/*
 * Searches news, democracy and policy items by a keyword and shows each group in its own list.
 * Pressing the keyboard search action sends a GET request with the encoded text. A status "0"
 * reply fills one SeachAdapter per non-empty group and shows that group's section and its "more"
 * link; if all three groups are empty, a no-data label is shown instead. The "more" links fetch a
 * fuller list for one group. Tapping a row reads that row from the group's current adapter and
 * opens DetailWebViewActivity, so each adapter field must always match the rows on screen.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.SeachAdapter;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.GuideBeanS3;
import com.obnonia.wisebj.bean.MoreGuideBean3;
import com.obnonia.wisebj.bean.MoreNewsBean;
import com.obnonia.wisebj.bean.NewsBean;
import com.obnonia.wisebj.bean.SeachBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeachActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	Context ct;
	/**
	 * Holds the link of the last tapped row whose type is "4"; onItemClick sets it just before
	 * goToDetail reads it.
	 */
	String urls;
	@ViewInject(R.id.back)ImageView back;
	@ViewInject(R.id.cancel)TextView cancel;
	@ViewInject(R.id.seach_edt)EditText seachEdt;
	@ViewInject(R.id.l_news)LinearLayout lNews;
	@ViewInject(R.id.l_democracy)LinearLayout lDemocracy;
	@ViewInject(R.id.l_policy)LinearLayout lPolicy;
	@ViewInject(R.id.news_more)TextView newsMore;
	@ViewInject(R.id.democracy_more)TextView democracyMore;
	@ViewInject(R.id.policy_more)TextView policyMore;
	@ViewInject(R.id.nodata)TextView noData;
	
	@ViewInject(R.id.news_list)ListViewForScrollView newsList;
	@ViewInject(R.id.democracy_list)ListViewForScrollView democracyList;
	@ViewInject(R.id.policy_list)ListViewForScrollView policyList;
	
	/**
	 * The adapters currently attached to the three lists; onItemClick indexes into their lists by
	 * tap position.
	 */
	SeachAdapter news;
	SeachAdapter democracy;
	SeachAdapter policy;
	SeachBean gather;
	MoreNewsBean moreNews;
	MoreNewsBean moreDemocracy;
	MoreGuideBean3 morePolicy;
	/**
	 * Backing lists used when the screen is reset or when a "more" reply replaces a group's rows.
	 */
	List<NewsBean> newsListV = new ArrayList<NewsBean>();
	List<NewsBean> democracyListV = new ArrayList<NewsBean>(); 
	List<GuideBeanS3> policyListV = new ArrayList<GuideBeanS3>();
	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_seach);
		// Fills every @ViewInject field from the layout, so it must run after the layout is set
		// and before any of those views are used.
		ViewUtils.inject(this);
		ct = this;
	}
	@Override
	protected void initView() {
		seachEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while there is text; typing "a" shows it and
				// deleting that character hides it again.
				if(seachEdt.getText().length()>0){
					cancel.setVisibility(View.VISIBLE);
				}else{
					cancel.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		seachEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// search key on the soft keyboard
				if(actionId==EditorInfo.IME_ACTION_SEARCH ){ 
					// An empty field shows a toast asking for a keyword instead of sending a
					// request.
					if(seachEdt.getText().length()>0){
						goSeach(seachEdt.getText().toString());
					}else{
						alertToast("请输入关键字");
					}
				}
				// Returning false lets the default handling of the editor action continue.
				return false;
			}
		});
	}

	@Override
	protected void setListener() {
		// All of these clicks go to onClick, and the row taps go to onItemClick.
		cancel.setOnClickListener(this);
		newsMore.setOnClickListener(this);
		democracyMore.setOnClickListener(this);
		policyMore.setOnClickListener(this);
		newsList.setOnItemClickListener(this);
		policyList.setOnItemClickListener(this);
		democracyList.setOnItemClickListener(this);
		back.setOnClickListener(this);
		
	}

	@Override
	protected void processLogic() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.cancel:
			// Resets the screen: clears the text and lists, attaches empty adapters so old rows
			// vanish and row taps find no stale data, then hides every section and the no-data
			// label.
			seachEdt.setText("");
			newsListV.clear();
			newsListV.clear();
			democracyListV.clear();
			policyListV.clear();
			news = new SeachAdapter(ct, newsListV, "1");
			democracy = new  SeachAdapter(ct, democracyListV, "2");
			// Policy adapters always use the four-argument constructor with "no" and are read
			// through getListG.
			policy = new SeachAdapter(ct, policyListV, "3" , "no");
			newsMore.setVisibility(View.GONE);
			democracyMore.setVisibility(View.GONE);
			policyMore.setVisibility(View.GONE);
			newsList.setAdapter(news);
			democracyList.setAdapter(democracy);
			policyList.setAdapter(policy);
			lNews.setVisibility(View.GONE);
			lDemocracy.setVisibility(View.GONE);
			lPolicy.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			break;
			
		case R.id.news_more:
			// The "more" requests use the field's current text, so text edited after the last
			// search is what gets queried.
			loadNewsMore(seachEdt.getText().toString());
			break;
			
		case R.id.democracy_more:
			loadDemocracyMore(seachEdt.getText().toString());
			break;
			
		case R.id.policy_more:
			loadPolicyMore(seachEdt.getText().toString());
			break;
			
		}
	}
	
	public void goSeach(String key){
		// Uri.encode percent-escapes the keyword, so "a b" is sent as "a%20b"; non-ASCII text is
		// escaped too.
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.SEACH+"?keywords="+Uri.encode(key), null, new RequestCallBack<String>() {
			JSONObject jo;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Log.e("217", responseInfo.result);
						jo = new JSONObject(responseInfo.result);
						// Status "4" shows an "unavailable" toast; only status "0" leads to
						// parsing the body.
						if("4".equals(jo.getString("status"))){
							Toast.makeText(ct, "当前不可用", 1000).show();
						}
						if("0".equals(jo.get("status"))){
							JSONObject jb = new JSONObject(responseInfo.result);
							// The "body" field is a JSON string that fastjson turns into a
							// SeachBean holding the three group lists.
							gather = JSON.parseObject(jb.getString("body"), SeachBean.class);	
							// Each counter goes from 0 to 1 only when its group came back empty.
							int newsNum=0,demoNum=0,policyNum=0;
							if(gather.getNews().size() != 0){
								noData.setVisibility(View.GONE);
								news = new SeachAdapter(ct, gather.getNews(), "1");
								lNews.setVisibility(View.VISIBLE);
								newsMore.setVisibility(View.VISIBLE);
							}else{
								newsNum++;
								lNews.setVisibility(View.GONE);
								newsMore.setVisibility(View.GONE);
							}
							if(gather.getDemocracy().size() != 0){
								noData.setVisibility(View.GONE);
								democracy = new  SeachAdapter(ct, gather.getDemocracy(), "2");
								lDemocracy.setVisibility(View.VISIBLE);
								democracyMore.setVisibility(View.VISIBLE);
							}else{
								demoNum++;
								lDemocracy.setVisibility(View.GONE);
								democracyMore.setVisibility(View.GONE);
							}
							if(gather.getPolicy().size() !=0){
								noData.setVisibility(View.GONE);
								policy = new SeachAdapter(ct, gather.getPolicy() ,"3" , "no");
								lPolicy.setVisibility(View.VISIBLE);
								policyMore.setVisibility(View.VISIBLE);
							}else{
								policyNum++;
								lPolicy.setVisibility(View.GONE);
								policyMore.setVisibility(View.GONE);
							}
							// Adapters are attached even for hidden groups; an empty group keeps
							// whatever adapter it had before.
							newsList.setAdapter(news);
							democracyList.setAdapter(democracy);
							policyList.setAdapter(policy);
							// nothing found in any category
							if((newsNum & demoNum & policyNum) != 0){
								// Each counter is 0 or 1, so 1 & 1 & 1 = 1 reaches this block,
								// while 1 & 1 & 0 = 0 skips it; the block then attaches empty
								// adapters and hides every section.
								noData.setVisibility(View.VISIBLE);
								newsListV.clear();
								democracyListV.clear();
								policyListV.clear();
								news = new SeachAdapter(ct, newsListV, "1");
								democracy = new  SeachAdapter(ct, democracyListV, "2");
								policy = new SeachAdapter(ct, policyListV, "3", "no");
								newsMore.setVisibility(View.GONE);
								democracyMore.setVisibility(View.GONE);
								policyMore.setVisibility(View.GONE);
								newsList.setAdapter(news);
								democracyList.setAdapter(democracy);
								policyList.setAdapter(policy);
								lNews.setVisibility(View.GONE);
								lDemocracy.setVisibility(View.GONE);
								lPolicy.setVisibility(View.GONE);
							}
						}else{
							// Any status other than "0" is logged, so status "4" both shows the
							// toast and logs.
							Log.e("seach", "error");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	
	public void loadNewsMore(String key){
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.NEWS_MORE+"?keywords="+Uri.encode(key), null, new RequestCallBack<String>() {
			JSONObject jo;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					jo = new JSONObject(responseInfo.result);
					if("4".equals(jo.getString("status"))){
						Toast.makeText(ct, "当前不可用", 1000).show();
					}
					if("0".equals(jo.get("status"))){
						JSONObject jb = new JSONObject(responseInfo.result); 
						// MoreNewsBean carries the rows in getData and a hasNext flag that is held
						// as a string.
						moreNews = JSON.parseObject(jb.getString("body"), MoreNewsBean.class);
						if(moreNews.getData().size() != 0){
							Log.e("fanhui", moreNews.getData().size() + "  " + moreNews.getData().get(0).getKeywords());
						}
						// Only the exact string "false" hides the more link; any other value keeps
						// it visible.
						if(moreNews.getHasNext().equals("false")){
							newsMore.setVisibility(View.GONE);
						}else{
							newsMore.setVisibility(View.VISIBLE);
						}
							if(moreNews.getData().size() != 0){
								// A non-empty reply replaces this group's list and adapter instead
								// of appending to them, so the rows shown are exactly the reply's
								// rows.
								newsListV = moreNews.getData();
								news = new SeachAdapter(ct, newsListV, "1");
								newsList.setAdapter(news);
							}else{
								// An empty reply is passed to the current adapter, which is then
								// told to redraw.
								news.setList(moreNews.getData());
								news.notifyDataSetChanged();
							}
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(HttpException error, String msg) { 
				
			}
		});
	}
	public void loadDemocracyMore(String key){
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.DEMOCRACY_MORE+"?keywords="+Uri.encode(key), null, new RequestCallBack<String>() {
			JSONObject jo;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					jo = new JSONObject(responseInfo.result);
					if("4".equals(jo.getString("status"))){
						Toast.makeText(ct, "当前不可用", 1000).show();
					}
					if("0".equals(jo.get("status"))){
						JSONObject jb = new JSONObject(responseInfo.result);
						// Democracy replies are parsed with the same MoreNewsBean shape as news
						// replies.
						moreDemocracy = JSON.parseObject(jb.getString("body"), MoreNewsBean.class);
						if(moreDemocracy.getHasNext().equals("false")){
							democracyMore.setVisibility(View.GONE);
						}else{
							democracyMore.setVisibility(View.VISIBLE);
						}
						if(moreDemocracy.getData().size() != 0){
							democracyListV = moreDemocracy.getData();
							democracy = new  SeachAdapter(ct, democracyListV, "2");
							democracyList.setAdapter(democracy);
						}else{
							democracy.setList(moreDemocracy.getData());
							democracy.notifyDataSetChanged();
						}
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(HttpException error, String msg) { 
				
			}
		});
	}
	public void loadPolicyMore(String key){
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.POLICY_MORE+"?keywords="+Uri.encode(key), null, new RequestCallBack<String>() {
			JSONObject jo;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					jo = new JSONObject(responseInfo.result);
					if("4".equals(jo.getString("status"))){
						Toast.makeText(ct, "当前不可用", 1000).show();
					}
					if("0".equals(jo.get("status"))){
						JSONObject jb = new JSONObject(responseInfo.result);
						// Policy replies use MoreGuideBean3 with GuideBeanS3 rows, so the adapter
						// is updated through setListG rather than setList.
						morePolicy = JSON.parseObject(jb.getString("body"), MoreGuideBean3.class);
						if(morePolicy.getHasNext().equals("false")){
							policyMore.setVisibility(View.GONE);
						}else{
							policyMore.setVisibility(View.VISIBLE);
						}
						if(morePolicy.getData().size() != 0){
							policyListV = morePolicy.getData();
							policy = new SeachAdapter(ct, policyListV, "3", "no");
							policyList.setAdapter(policy);
						}else{
							policy.setListG(morePolicy.getData());
							policy.notifyDataSetChanged();
						}
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	

			@Override
			public void onFailure(HttpException error, String msg) { 
				
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id of the tapped list picks the group, and position indexes that group's current
		// adapter list.
		switch (parent.getId()) {
		case R.id.news_list:
			// Rows of type "4" carry a link, which is saved in urls for goToDetail to pass on.
			if("4".equals((news.getList().get(position).getType()))){
				urls = news.getList().get(position).getUrls();
			}
			// The nid is turned into a String by concatenation, and "1" marks the news group.
			goToDetail(news.getList().get(position).getNid()+"", news.getList().get(position).getType(), "1");
			break;
			
		case R.id.democracy_list:
			if("4".equals((democracy.getList().get(position).getType()))){
				urls = democracy.getList().get(position).getUrls();
			}
			goToDetail(democracy.getList().get(position).getNid()+"", democracy.getList().get(position).getType(), "2");
			break;
			
		case R.id.policy_list:
			String nidT;
			if("4".equals((policy.getListG().get(position).getType()))){
				urls = policy.getListG().get(position).getUrls();
				// Policy rows of type "4" send nid "-1" instead of their own nid.
				nidT = "-1";
			}else{
				nidT = policy.getListG().get(position).getNid();
			}
			Log.e("490",policy.getListG().get(position).getType());
			goToDetail(nidT, policy.getListG().get(position).getType(), "3");
			break;
		}
		
	}
	
	/**
	 * Builds the extras for the detail screen. Type "4" adds the saved link. For any other type,
	 * group "3" has its type changed to "web", so a policy row of type "2" is sent as "web" while
	 * a news row of type "2" stays "2".
	 */
	private void goToDetail(String id, String type, String who){
		Bundle bundle = new Bundle();
		bundle.putString("nid", id);
		bundle.putString("who", who);
		if("4".equals(type)){
			bundle.putString("urls", urls);
		}else if(who.equals("3") ){
			type = "web";
		}
		bundle.putString("type", type);
		Log.e("169",id+"    " + type);
		Intent intent = new Intent(ct, DetailWebViewActivity.class);
		intent.putExtras(bundle);
		// ct is this activity, set in setContentView, so the detail screen is started from here.
		ct.startActivity(intent);
	}
	
	/**
	 * Left empty, so this screen applies no theme changes of its own.
	 */
	@Override
	public void initTheme() {
		
	}
}
