/*
 * Side-menu fragment that shows the stored login state, avatar and theme, and sends each tap to
 * another activity; entries that need login open LoginActivity instead. The offline download is a
 * chain driven by handler messages. Message 0 starts the news requests, which fill
 * Constant.newsList1, write it through fu and start the demo requests. Those write their own batch
 * and send message 1, which runs loadDetail to fetch and save each listed item; message 2 then
 * re-enables the button. The two chains run one after the other and share moreList and
 * Constant.newsList1.
 */
package com.obnonia.wisebj.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MainActivity;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.CollectActivity;
import com.obnonia.wisebj.activity.CommentActivity;
import com.obnonia.wisebj.activity.LoginActivity;
import com.obnonia.wisebj.activity.MessageActivity;
import com.obnonia.wisebj.activity.PersionActivity;
import com.obnonia.wisebj.activity.SeachActivity;
import com.obnonia.wisebj.activity.SettingActivity;
import com.obnonia.wisebj.activity.ToolsActivity;
import com.obnonia.wisebj.bean.Seven;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.util.FileUtils;
import com.obnonia.wisebj.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends Fragment implements OnClickListener{

	@ViewInject(R.id.menu_head)RoundImageView mHead;
	@ViewInject(R.id.username)TextView userName;
	@ViewInject(R.id.join)TextView join;
	@ViewInject(R.id.message)TextView message;
	@ViewInject(R.id.theme)TextView theme;
	@ViewInject(R.id.download)TextView download;
	@ViewInject(R.id.theme_img)ImageView themeImg;
	@ViewInject(R.id.seach)LinearLayout seach;
	@ViewInject(R.id.setting)TextView setting;
	@ViewInject(R.id.tools)TextView tools;
	/**
	 * Bound to the looper of the thread that creates the fragment. Message 0 starts the news
	 * chain, 1 fetches details for the saved lists, and 2 ends the download; any other value does
	 * nothing.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0) {
				download.setText("下载中");
				loadMoreDownLoad();
			}
			if (msg.what==1) {
				loadDetail();
			}
			if (msg.what==2) {
				download.setClickable(true);
				download.setText("完成");
			}
		}
	};
	/**
	 * Day offset for the "news" requests. It advances by 7 per successful response and is reset to
	 * 0 after each batch is written or a request fails.
	 */
	int newsOffset = 0;
	
	ArrayList<Seven> moreList = new ArrayList<Seven>();//七日
	/**
	 * Same role as newsOffset, for the "demo" requests.
	 */
	int demoOffset = 0;
	@ViewInject(R.id.collect)TextView collect;
	@ViewInject(R.id.l_theme)LinearLayout lTheme;
	private View view;
	@ViewInject(R.id.r_head)LinearLayout rHead;
	@ViewInject(R.id.r_message)RelativeLayout rMessage;
	@ViewInject(R.id.r_join)RelativeLayout rJoin;
	@ViewInject(R.id.r_collect)RelativeLayout rCollect;
	/**
	 * Host activity, set in onCreateView and used as the Context for network checks, toasts,
	 * BitmapUtils and the files directory.
	 */
	Context ct;
	/**
	 * Writes each batch under "news" or "demo", and loadDetail reads them back by the same names.
	 */
	private FileUtils fu = new FileUtils();
	@ViewInject(R.id.r_tools)RelativeLayout rTools;
	BitmapUtils bitmapUtils;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_menu, null);
		ViewUtils.inject(this, view);
		ct = getActivity();
		initView();
		setListener();
		bitmapUtils = new BitmapUtils(ct);
		return view;
	}
	
	private void initView() {
		// The non-short-circuit | evaluates both lookups, and an unset theme counts as day.
		if ((TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme"))|"day".equals(MyApplication.getInstance().getStrValue("theme")))) {
			seach.setBackgroundResource(R.drawable.seach_bg);
		}else {
			seach.setBackgroundResource(R.drawable.persion_bg_b);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With & both sides are evaluated, and only a stored isLogin of "yes" shows the stored
		// user.
		if ((!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin")))&"yes".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
			if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username"))) {
				userName.setText(MyApplication.getInstance().getStrValue("username"));
			}
			if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("avatar"))) {
				// For phone logins avatar holds an index for setHead; otherwise it is passed to
				// BitmapUtils as an image address.
				if ("phone".equals(MyApplication.getInstance().getStrValue("loginType"))) {
					setHead(MyApplication.getInstance().getStrValue("avatar"));
				}else {
					bitmapUtils.display(mHead, MyApplication.getInstance().getStrValue("avatar"));
				}
			}else {
				mHead.setImageResource(R.drawable.photo);
			}
		}else {
			// When not logged in, the default photo and the login prompt are shown.
			mHead.setImageResource(R.drawable.photo);
			userName.setText("请登录");
		}
		// Refreshes the theme label on every resume, using the same unset-means-day rule as
		// initView.
		if ((TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme"))|"day".equals(MyApplication.getInstance().getStrValue("theme")))) {
			themeImg.setBackgroundResource(R.drawable.day);
			theme.setText("日间");
		}else {
			themeImg.setBackgroundResource(R.drawable.night);
			theme.setText("夜间");
		}
	}
	
	/**
	 * Parses s and shows drawable h0 to h7 for 0 to 7, so "3" shows h3. Any other number leaves
	 * the current image, and non-numeric text throws NumberFormatException.
	 */
	public void setHead(String s){
		int i = Integer.parseInt(s);
		switch (i) {
		case 0:
			mHead.setImageResource(R.drawable.h0);
			break;
		case 1:
			mHead.setImageResource(R.drawable.h1);
			break;
		case 2:
			mHead.setImageResource(R.drawable.h2);
			break;
		case 3:
			mHead.setImageResource(R.drawable.h3);
			break;
		case 4:
			mHead.setImageResource(R.drawable.h4);
			break;
		case 5:
			mHead.setImageResource(R.drawable.h5);
			break;
		case 6:
			mHead.setImageResource(R.drawable.h6);
			break;
		case 7:
			mHead.setImageResource(R.drawable.h7);
			break;
		}
	}

	/**
	 * onClick serves every listed view and dispatches on the view id.
	 */
	private void setListener() {
		rTools.setOnClickListener(this);
		rHead.setOnClickListener(this);
		rMessage.setOnClickListener(this);
		rJoin.setOnClickListener(this);
		rCollect.setOnClickListener(this);
		seach.setOnClickListener(this);
		setting.setOnClickListener(this);
		lTheme.setOnClickListener(this);
		download.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting:
			Intent intentt = new Intent(getActivity(), SettingActivity.class);
			startActivity(intentt);
			break;
		case R.id.r_head:
			// Login is required only when isLogin is empty or "no"; any other stored value counts
			// as logged in here. The collect, message and join entries use the same test.
			if ((TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin")))|"no".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
				startActivity(new Intent(getActivity(),LoginActivity.class));
			}else {
				startActivity(new Intent(getActivity(),PersionActivity.class));
			}
			break;
		case R.id.seach:
			Intent intents = new Intent(getActivity(), SeachActivity.class);
			startActivity(intents);
			break;
		case R.id.r_collect:
			if ((TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin")))|"no".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(getActivity(),CollectActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.r_message:
			if ((TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin")))|"no".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
				Intent message = new Intent(getActivity(), LoginActivity.class);
				startActivity(message);
			}else {
				Intent message = new Intent(getActivity(),MessageActivity.class);
				startActivity(message);
			}
			break;
		case R.id.r_join:
			if ((TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin")))|"no".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(getActivity(),CommentActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.r_tools:
			startActivity(new Intent(getActivity(),ToolsActivity.class));
			break;
		case R.id.download:
			// A return of 0 from isNetworkAvailable means no connection, the same test loadData
			// uses.
			if (CommonUtil.isNetworkAvailable(ct)!=0) {
				// Stays disabled until message 2 arrives or a request of the chain fails, so a second
				// tap cannot start a parallel chain that shares the offsets and Constant.newsList1.
				download.setClickable(false);
				// The chain starts through the handler, whose message 0 also changes the button
				// text.
				Message msg = new Message();
				msg.what=0;
				handler.sendMessage(msg);
			}else {
				Toast.makeText(ct, "请连接网络！", 1000).show();
			}
			break;
		// The host activity is cast to MainActivity. The stored theme then toggles: an unset value
		// or "day" becomes "night", anything else becomes "day", and the icon, label and search
		// background follow.
		case R.id.l_theme:
			((MainActivity) getActivity()).loadMenu();
			if ((TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme"))|"day".equals(MyApplication.getInstance().getStrValue("theme")))) {
				MyApplication.getInstance().saveValue("theme", "night");
				themeImg.setBackgroundResource(R.drawable.night);
				theme.setText("夜间");
				seach.setBackgroundResource(R.drawable.persion_bg_b);
			}else {
				MyApplication.getInstance().saveValue("theme", "day");
				themeImg.setBackgroundResource(R.drawable.day);
				theme.setText("日间");
				seach.setBackgroundResource(R.drawable.seach_bg);
			}
			// Both calls come after saveValue, so they run with the new theme already stored.
			MyApplication.getInstance().sendBPMessage();
			MyApplication.getInstance().sendBFMessage();
			break;
		}
	}
	
	/**
	 * 返回x天前的日期(yyyy-MM-dd)
	 */
	@SuppressWarnings("unused")
	private String getDate(int x){
		Date date = new Date();
		SimpleDateFormat sDateFormat = null;
		Calendar calendar = Calendar.getInstance();
		// Both branches give today for 0. For x = 7 the result is the date one week before today,
		// and a negative x moves forward.
		if (x==0) {
			calendar.add(Calendar.DATE, 0);
		}else {
			calendar.add(Calendar.DATE, -x);
		}
		date = calendar.getTime();
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String preDate = sDateFormat.format(date);
		Log.e("date", preDate);
		return preDate;
	}
	
	public void loadMoreDownLoad(){
		// getDate(newsOffset) is evaluated when the request is sent. Worked run from 0: the request
		// uses offset 0 and success makes newsOffset 7. The next request uses offset 7 and it becomes
		// 14. The next success makes it 21, which is over 14, so the batch is written and it is reset to 0,
		// so the next run starts from today again.
		loadData(HttpMethod.GET, HttpFactory.MORE+getDate(newsOffset), null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The offset advances before parsing, so a response counts toward the two-request
				// batch whether or not it parses.
				newsOffset+=7;
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// If the JSON is malformed nothing is added, but newsOffset has already advanced.
					moreList = (ArrayList<Seven>) JSON.parseArray(jo.getJSONObject("body").getString("indexList"), Seven.class);
					// Items are appended in response order, so the offset-0 days come before the
					// offset-7 days.
					for (int i = 0; i < moreList.size(); i++) {
						Constant.newsList1.add(moreList.get(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (newsOffset>14) {
					newsOffset =0;
					// Each collected Seven goes to fu.write with its own date, the kind "news" and
					// its data.
					for (Seven sev : Constant.newsList1) {
						fu.write(sev.getDate(), "news",sev.getData());
					}
					// The list is cleared before the demo chain starts because that chain collects
					// into the same list. Without it the news items would be written again as
					// demo.
					Constant.newsList1.clear();
					loadMoreDownLoadM();
				}else {
					loadMoreDownLoad();
					// This runs after the next request has been sent, so it only sets the value
					// that the next success adds 7 to.
					newsOffset+=7;
				} 
			}
			// A failed request ends the chain: the collected days are dropped, and the download
			// button is clickable again with its first text.
			@Override
			public void onFailure(HttpException error, String msg) {
				newsOffset = 0;
				Constant.newsList1.clear();
				download.setClickable(true);
				download.setText("离线");
			}
		});
	}
	/**
	 * Follows the same two-request pattern against HttpFactory.MORE_M and writes its batch as
	 * "demo". It is started only from the news chain's final success.
	 */
	public void loadMoreDownLoadM(){
		loadData(HttpMethod.GET, HttpFactory.MORE_M+getDate(demoOffset), null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				demoOffset+=7;
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					moreList = (ArrayList<Seven>) JSON.parseArray(jo.getJSONObject("body").getString("indexList"), Seven.class);
					for (int i = 0; i < moreList.size(); i++) {
						Constant.newsList1.add(moreList.get(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (demoOffset>14) {
					demoOffset =0;
					for (Seven sev : Constant.newsList1) {
						fu.write(sev.getDate(), "demo",sev.getData());
					}
					Constant.newsList1.clear();
					// Message 1 runs loadDetail only after both kinds are written, since
					// loadDetail reads them back through fu.getDir.
					Message msg = new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}else {
					loadMoreDownLoadM();
					demoOffset+=7;
				} 
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// This is the same reset as the news failure path; the news batch already written
				// is left in place.
				demoOffset = 0;
				Constant.newsList1.clear();
				download.setClickable(true);
				download.setText("离线");
			}
		});
	}
	
	/**
	 * Every request passes through here: a new HttpUtils, headers plus a cookie built from stored
	 * values, then a send only when a network is available.
	 */
	public void loadData(HttpMethod method, String url, RequestParams params, 
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000);
		LogUtils.allowD = true;
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				LogUtils.d(url + params.getQueryStringParams().toString());
			}
		} else {
			// A null params is replaced so the headers can always be added.
			params = new RequestParams();
		}
		params.addHeader("x-deviceid", "");
		params.addHeader("x-channel", "");
		String rsid,uid = "";
		// Without a stored uid both values become "0", which gives the cookie
		// "rsid=0;uid=0;device=mobile;". Otherwise the stored rsid and uid are copied in
		// unchanged.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			rsid = "0";
			uid = "0";
		}else {
			rsid = MyApplication.getInstance().getStrValue("rsid");
			uid = MyApplication.getInstance().getStrValue("uid");
		}
		params.addHeader("cookie","rsid="+rsid+";uid="+uid+";device=mobile;");
		// With no network only a toast appears and the callback is never called, so neither
		// onSuccess nor onFailure runs.
		if (CommonUtil.isNetworkAvailable(ct)==0) {
			Toast.makeText(ct, "没有网络", 100).show();
		}else 
			http.send(method, url, params, callback);
	}
	/**
	 * 获取新闻详情
	 * */
	public void load(final String nid,final String type,final String who){
		// Both addresses stay empty unless who is "1", "2" or "3". who must not be null, or
		// who.equals throws.
		String address = "";
		String addressContent = "";
		if (who.equals("1")) {
			address=HttpFactory.LOAD_WEB;
			addressContent=HttpFactory.CONTENT;
		}
		if (who.equals("2")) {
			address=HttpFactory.LOAD_WEB2;
			addressContent=HttpFactory.CONTENT2;
		}
		if (who.equals("3")) {
			address=HttpFactory.LOAD_WEB3;
			addressContent=HttpFactory.CONTENT3;
		}
		
		//访问详情页
		loadData(HttpMethod.GET, address+nid, null, new RequestCallBack<String>() {
				JSONObject jo;
    			@Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
    				try {
    					jo = new JSONObject(responseInfo.result);
    					// jo.get returns an Object, so this holds only when status is the string
    					// "0", not a numeric 0. On success the body's pubdate is stored under the
    					// key nid and the whole response is saved as nid + ".txt".
    					if (jo.get("status").equals("0")) {
    						MyApplication.getInstance().saveValue(nid+"", jo.getJSONObject("body").getString("pubdate"));
    						saveToSDCard(nid+".txt", responseInfo.result);
    					}
					} catch (JSONException | IOException e) {
						e.printStackTrace();
					}
    			}
    		// Failures are ignored, so no file or record entry is written for this item.
    		@Override
    		public void onFailure(HttpException error, String msg) {
    			
    		}
    	});
		// The content request is sent for type "0" or "2", or for any type when who is "3". A null
		// type only fails these checks. For example, type "1" with who "1" fetches just the
		// detail.
		if ("0".equals(type)|"2".equals(type)|"3".equals(who)) {
			loadData(HttpMethod.GET, addressContent+nid, null, new RequestCallBack<String>() {
    			@Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
    				Log.e("content", responseInfo.result+"");
    				try {
						saveToSDCard(nid+"content.txt", responseInfo.result);
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    		@Override
    		public void onFailure(HttpException error, String msg) {
    			
    		}
    	});
		}
	}
	
	/**
	 * Writes content to the app's internal files directory and overwrites any file of the same
	 * name.
	 */
	public void saveToSDCard(String fileName,String content) throws IOException {
		File dir = ct.getFilesDir();
		File file = new File(dir, fileName);
		String basePath = dir.getCanonicalPath() + File.separator;
		// Rejects names whose canonical path leaves the files directory. For example, "../x.txt"
		// resolves to the parent and throws IOException before anything is recorded or written.
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		// record keeps every saved name in a comma-separated list in save order, so a name saved
		// twice appears twice.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("record"))) {
			MyApplication.getInstance().saveValue("record", fileName);
		}else {
			MyApplication.getInstance().saveValue("record", MyApplication.getInstance().getStrValue("record")+","+fileName);
		}
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		// getBytes uses the platform default charset.
		fileOutputStream.write(content.getBytes());
		fileOutputStream.close();
	}
	
	/**
	 * Walks each saved Seven, its data groups and their news items, and calls load for every item:
	 * "news" entries with who "1" and "demo" entries with who "2".
	 */
	public void loadDetail(){
		ArrayList<Seven> list = new ArrayList<Seven>();
		list = fu.getDir("news");
		if (list.size()!=0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.get(i).getData().size(); j++) {
					for (int z = 0; z < list.get(i).getData().get(j).getNews().size(); z++) {
						load(list.get(i).getData().get(j).getNews().get(z).getNid(),
								list.get(i).getData().get(j).getNews().get(z).getType(),"1");
					}
				}
				// The break comes after index 7 is handled, so at most eight Seven entries per
				// kind are walked; a list of ten stops after the eighth.
				if (i==7) break;
			}
		}
		
		ArrayList<Seven> listM = new ArrayList<Seven>();
		listM = fu.getDir("demo");
		if (listM.size()!=0) {
			for (int i = 0; i < listM.size(); i++) {
				for (int j = 0; j < listM.get(i).getData().size(); j++) {
					for (int z = 0; z < listM.get(i).getData().get(j).getNews().size(); z++) {
						load(listM.get(i).getData().get(j).getNews().get(z).getNid(),
								listM.get(i).getData().get(j).getNews().get(z).getType(),"2");
					}
				}
				if (i==7) break;
			}
		}
		// Message 2 is sent once all requests are issued, without waiting for their responses, so
		// "完成" can appear while files are still being saved.
		Message msg = new Message();
		msg.what=2;
		handler.sendMessage(msg);
	}
}
