/*
 * Shows the signed-in user's saved items in a list whose rows slide open to reveal a delete
 * control and a share control, and handles both actions. CollectLoad fetches the list into
 * collectBean and builds one MessageItem per entry at the same index, so the two lists must stay
 * aligned. Delete posts a cancel request, slides the row off, collapses it in performDismiss, and
 * removes it from both lists only when every running collapse has ended. Share first loads share
 * data into shareBean through load, shows the platform popup, and then share builds the ShareSDK
 * parameters from shareBean and the entry at tempPos.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.CollectBean;
import com.obnonia.wisebj.bean.MyCollectBean;
import com.obnonia.wisebj.bean.ShareColectBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.view.ListViewCompat;
import com.obnonia.wisebj.view.SlideView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own slide, item-click, view-click and share-result listener, so onClick serves both
 * the back button and the popup's platform icons.
 */
public class CollectActivity extends BaseActivity implements SlideView.OnSlideListener,AdapterView.OnItemClickListener, PlatformActionListener{
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.noNet)
	LinearLayout noNet;
	BitmapUtils bitmapUtils;
	/**
	 * The row most recently reported by onSlide, used to close an open row when another slides and
	 * to tell a finished slide from a tap in onItemClick.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private ListViewCompat mListView;
	/**
	 * Row models, index-aligned with collectBean.getData(); performDismiss removes from both at
	 * the same position.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	private SlideAdapter adapter;
	/**
	 * Rows whose collapse has started but whose removal waits until mDismissAnimationRefCount
	 * drops to zero.
	 */
	private List<PendingDismissData> mPendingDismisses = new ArrayList<PendingDismissData>();
	/**
	 * Raised when a row starts sliding out after a successful cancel and lowered when its collapse
	 * ends, so overlapping deletes are removed in one batch.
	 */
	private int mDismissAnimationRefCount = 0;
	MyCollectBean collectBean;
	Context ct;
	/**
	 * Set false while a row is open or scrolling and true when it closes; written only in onSlide.
	 */
	boolean flag = true;
	int tempPos;//记录分享位置
	/**分享*/
	ShareColectBean shareBean;
	/** 分享弹窗中的分隔线 */
	View lineUp, lineDown;
	LinearLayout collectFont;
	/** 分享弹窗 */
	PopupWindow popupWindow;
	ImageView wechat, friend, qq, sina, qzone;

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_collect);
		ViewUtils.inject(this);
		ct = this;
		bitmapUtils = new BitmapUtils(ct);
	}

	@Override
	protected void initView() {
		mListView = (ListViewCompat) findViewById(R.id.list);
		// 检测是否有网络
		if (CommonUtil.isNetworkAvailable(ct) == 0) {
			noNet.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			CollectLoad();
		}

	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void initTheme() {

	}

	/**
	 * The platform cases are reached only after popUpWin has wired its icons to this listener;
	 * each one checks the network, initialises ShareSDK and passes the matching Platform to share.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			// 分享微信
		case R.id.wechat:
			if (CommonUtil.isNetworkAvailable(ct) == 0) {
				alertToast("请检查网络是否连接");
			} else {
				ShareSDK.initSDK(ct, "YOUR_SHARESDK_APP_KEY");
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				share(wechat);
			}
			break;
		case R.id.qq:
			if (CommonUtil.isNetworkAvailable(ct) == 0) {
				alertToast("请检查网络是否连接");
			} else {
				ShareSDK.initSDK(ct, "YOUR_SHARESDK_APP_KEY");
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				share(qq);
			}
			break;
		case R.id.friend:
			if (CommonUtil.isNetworkAvailable(ct) == 0) {
				alertToast("请检查网络是否连接");
			} else {
				ShareSDK.initSDK(ct, "YOUR_SHARESDK_APP_KEY");
				Platform friend = ShareSDK
						.getPlatform(WechatMoments.NAME);
				share(friend);
			}
			break;
		case R.id.sina:
			if (CommonUtil.isNetworkAvailable(ct) == 0) {
				alertToast("请检查网络是否连接");
			} else {
				ShareSDK.initSDK(ct, "YOUR_SHARESDK_APP_KEY");
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				share(sina);
			}
			break;
		case R.id.qzone:
			if (CommonUtil.isNetworkAvailable(ct) == 0) {
				alertToast("请检查网络是否连接");
			} else {
				ShareSDK.initSDK(ct, "YOUR_SHARESDK_APP_KEY");
				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				share(qzone);
			}
			break;
		}

	}

	/**
	 * Relies on load having set shareBean and on tempPos still naming the shared entry; the share
	 * type picks the page: "1" the group page, "0" or "2" the image-text page, "3" the topic page,
	 * anything else leaves the URL empty.
	 */
	private void share(Platform platform) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		String url = "";
		if (shareBean.getType().equals("1")) {
			url = "http://mmsweb.example/app/sharepages/page-group/groupimg.html"
					+ "?nid="
					+ collectBean.getData().get(tempPos).getDetails().getNid()
					+ "&platform=" + collectBean.getData().get(tempPos).getPlatform();
			Log.e("622", url);
		}
		if (shareBean.getType().equals("0") | shareBean.getType().equals("2")) {
			url = "http://mmsweb.example/app/sharepages/page-img/tuwen.html"
					+ "?nid="
					+ collectBean.getData().get(tempPos).getDetails().getNid()
					+ "&platform=" +collectBean.getData().get(tempPos).getPlatform();
		}
		if (shareBean.getType().equals("3")) {
			url = "http://mmsweb.example/app/sharepages/page-topic/zhuanti.html"
					+ "?nid="
					+ collectBean.getData().get(tempPos).getDetails().getNid()
					+ "&platform=" +collectBean.getData().get(tempPos).getPlatform();
		}
		
		// Platform-specific fields are set only when the argument is the same object that
		// ShareSDK.getPlatform returns for that name; QZone and QQ take a title link, both WeChat
		// targets share a web page with a URL.
		Log.e("505",url);
		// 配置分享参数
		if (platform == ShareSDK.getPlatform(QZone.NAME)) // 确定被分享的平台
		{
			sp.setTitle(collectBean.getData().get(tempPos).getDetails().getTitle()); // 标题
			sp.setTitleUrl(url); // 标题的超链接
			sp.setSite("智慧北京"); // 站点名
			sp.setText(shareBean.getDescription()); // 内容
			sp.setSiteUrl(url); // 站点的超链接
			sp.setImageUrl(HttpFactory.IMG+ collectBean.getData().get(tempPos).getDetails().getIso_largeimage());
		}
		if (platform == ShareSDK.getPlatform(QQ.NAME)) // 确定被分享的平台
		{
			sp.setTitle(collectBean.getData().get(tempPos).getDetails().getTitle()); // 标题
			sp.setText(shareBean.getDescription()); // 内容
			sp.setTitleUrl(url); // 标题的超链接
			sp.setImageUrl(HttpFactory.IMGIOS+ collectBean.getData().get(tempPos).getDetails().getIso_largeimage());// 图片的超链接
		}
		if (platform == ShareSDK.getPlatform(Wechat.NAME)) {
			sp.setImageUrl(HttpFactory.IMGIOS + collectBean.getData().get(tempPos).getDetails().getIso_largeimage()); // 分享网络图片
			sp.setUrl(url); // 网友点进链接后，可以看到分享的详情
			sp.setText(shareBean.getDescription());
			sp.setTitle(collectBean.getData().get(tempPos).getDetails().getTitle());
			sp.setShareType(Platform.SHARE_WEBPAGE); // 分享的消息类型是网页
		}
		if (platform == ShareSDK.getPlatform(WechatMoments.NAME)) {
			sp.setImageUrl(HttpFactory.IMGIOS + collectBean.getData().get(tempPos).getDetails().getIso_largeimage());// 分享网络图片
			sp.setUrl(url); // 网友点进链接后，可以看到分享的详情
			sp.setText(shareBean.getDescription());
			sp.setTitle(collectBean.getData().get(tempPos).getDetails().getTitle());
			sp.setShareType(Platform.SHARE_WEBPAGE); // 分享的消息类型是网页
		}
		// Sina Weibo gets no separate title field, so the title and URL are joined into the text.
		if (platform == ShareSDK.getPlatform(SinaWeibo.NAME)) {
			sp.setText(collectBean.getData().get(tempPos).getDetails().getTitle()+url);
			sp.setImagePath("/sdcard/108.jpg");
		}

		// Results arrive in onComplete, onCancel or onError, each of which only shows a toast.
		platform.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		platform.share(sp);
	}

	@Override
	public void onSlide(View view, int status) {
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
			flag = false;
		}
		if (status == SlideView.SLIDE_STATUS_START_SCROLL) {
			flag = false;
		}
		if (status == SlideView.SLIDE_STATUS_OFF) {
			flag = true;
		}

		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {

			mLastSlideViewWithStatusOn.shrink();
		}

		mLastSlideViewWithStatusOn = (SlideView) view;
	}

	/**
	 * Reads mMessageItems from the activity, so its count follows removals made in performDismiss
	 * once notifyDataSetChanged runs.
	 */
	private class SlideAdapter extends BaseAdapter {
		MyCollectBean collect;

		public SlideAdapter(MyCollectBean collectBean) {
			this.collect = collectBean;
		}

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is always a SlideView built in this method, so its tag already holds
			// the ViewHolder.
			SlideView slideView = (SlideView) convertView;

			ViewHolder holder;
			if (slideView == null) {
				View itemView = LayoutInflater.from(ct).inflate(
						R.layout.list_item, null);
				slideView = new SlideView(ct);
				slideView.setContentView(itemView);
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(CollectActivity.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			final MessageItem item = mMessageItems.get(position);
			// Rebinding the item to the row it is now shown in lets cancelCollect find the current
			// row, and shrinking resets a recycled row that was left open.
			item.slideView = slideView;
			item.slideView.shrink();

			bitmapUtils.display(holder.img,
					HttpFactory.IMGIOS + item.img);
			holder.msg.setText(item.msg);
			holder.mark.setText(item.mk);

			// isFinish blocks a second delete until the handler sees the message that
			// cancelCollect sends on success or failure.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 上一次取消请求结束前不再响应
					if(isFinish){
						isFinish = false;
						waitCancel = position;
						cancelCollect(item.slideView, position);
					}

				}
			});
			// Storing the position in tempPos before load lets share and performDismiss know which
			// entry is being shared.
			holder.cancleHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tempPos = position;
					load(collectBean.getData().get(tempPos).getDetails().getNid(), collectBean.getData().get(tempPos).getPlatform());
					item.slideView.shrink();

				}
			});
			return slideView;

		}

	}
	/**
	 * True when no cancel request is pending; cleared by a delete tap and set again through the
	 * handler.
	 */
	public boolean isFinish = true;
	/**
	 * Message 0 is the only signal that re-enables the delete control.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The handler is created on the main thread, so the flag is set there, in the order
			// the messages were sent.
			if(msg.what == 0){
				isFinish = true;
			}
		};
	};
    public int waitCancel;
	/**
	 * Shrinks the row's height from its current value to 0 over 300 ms by rewriting its layout
	 * params on each frame, then queues the position for batched removal.
	 */
	public void performDismiss(final View dismissView,
			final int dismissPosition) {

		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();

		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0)
				.setDuration(300);

	
		animator.start();

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the last collapse to end performs removal; earlier ones just lower the
				// count.
				--mDismissAnimationRefCount;
				if (mDismissAnimationRefCount == 0) {
					// No active animations, process all pending dismisses.
					// Sort by descending position
					Collections.sort(mPendingDismisses);
					// After the descending sort, index 0 holds the highest position, so removing
					// in array order never shifts a position still waiting.
					int[] dismissPositions = new int[mPendingDismisses.size()];
					for (int i = mPendingDismisses.size() - 1; i >= 0; i--) {
						dismissPositions[i] = mPendingDismisses.get(i).position;
					}

					// Every pending position leaves the items and collectBean together, highest
					// first, so a position indexes the same entry in both lists until then. The
					// share position moves up with the entry it names.
					for (int position : dismissPositions) {
						mMessageItems.remove(position);
						collectBean.getData().remove(position);
						// Example: pending positions 5 and 2 with tempPos 4; removing 5 leaves
						// tempPos at 4, removing 2 lowers it to 3, where the shared entry now
						// sits.
						if (position < tempPos) {
							tempPos--;
						}
					}
					adapter.notifyDataSetChanged();
					// Restores alpha and offset on the collapsed views because rows are recycled
					// by the adapter.
					ViewGroup.LayoutParams lp;
					for (PendingDismissData pendingDismiss : mPendingDismisses) {
						// Reset view presentation
						ViewHelper.setAlpha(pendingDismiss.view, 1f);
						ViewHelper.setTranslationX(pendingDismiss.view, 0);
						lp = pendingDismiss.view.getLayoutParams();
						lp.height = 0;
						pendingDismiss.view.setLayoutParams(lp);
					}

					mPendingDismisses.clear();
				}
			}
		});

	
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				dismissView.setLayoutParams(lp);
			}
		});

		// Queued before start, so the entry is present when onAnimationEnd runs.
		mPendingDismisses.add(new PendingDismissData(dismissPosition,
				dismissView));
		animator.start();

	}

	/**
	 * One list row's display values: small image path, title and a type label from markOf, plus
	 * the view currently bound to it.
	 */
	public class MessageItem {
		public String img;
		public String msg;
		public String mk;
		public SlideView slideView;
	}

	private static class ViewHolder {
		public ImageView img;
		public TextView msg;
		public ViewGroup deleteHolder;
		public ViewGroup cancleHolder;
		public TextView mark;

		ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img);
			msg = (TextView) view.findViewById(R.id.text);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holderDelect);
			cancleHolder = (ViewGroup) view.findViewById(R.id.holderCancle);
			mark = (TextView) view.findViewById(R.id.c_mark_tv);
		}
	}

	/**
	 * Ordered by descending position; compareTo returns other.position - position, so for
	 * positions 2 and 5 the result is 3 and 2 sorts after 5.
	 */
	class PendingDismissData implements Comparable<PendingDismissData> {
		public int position;
		public View view;

		public PendingDismissData(int position, View view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public int compareTo(PendingDismissData other) {
			// Sort by descending position
			return other.position - position;
		}
	}

	/**
	 * Without a stored uid the user is sent to LoginActivity instead of loading.
	 */
	public void CollectLoad() {
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {

			RequestParams params = new RequestParams();
			String uid = MyApplication.getInstance().getStrValue("uid");
			loadData(HttpRequest.HttpMethod.GET, HttpFactory.COLLECT_LIST + uid, params,
					new RequestCallBack<String>() {
						JSONObject jo;

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("fanhui259", responseInfo.result);
							try {
								jo = new JSONObject(responseInfo.result);
								// Status "4" only shows a toast; only status "0" parses the body
								// and fills the list, so other statuses leave it empty.
								if ("4".equals(jo.getString("status"))) {
									Toast.makeText(ct, "当前不可用", 1000).show();
								}
								if ("0".equals(jo.getString("status"))) {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String collectList = jobj.getString("body");
									collectBean = JSON.parseObject(collectList,
											MyCollectBean.class);
									// Each entry adds one MessageItem in the same order, which
									// sets up the index alignment the rest of the class depends
									// on.
									for (int i = 0; i < collectBean.getData()
											.size(); i++) {
										MessageItem mi = new MessageItem();
										mi.img = collectBean.getData().get(i)
												.getDetails()
												.getIso_smallimage();
										mi.msg = collectBean.getData().get(i)
												.getDetails().getTitle();
										mi.mk = markOf(collectBean.getData()
												.get(i).getDetails().getType());
										mMessageItems.add(mi);
									}
									adapter = new SlideAdapter(collectBean);
									mListView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("fanhuifailure", error.getMessage());
						}
					});
		} else {
			startNextActivity(LoginActivity.class);
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric type; codes outside
	 * 0 to 4 give an empty label.
	 */
	public String markOf(String type) {
		String result = "";
		switch (Integer.parseInt(type)) {
		case 0:
			result = "图文";
			break;
		case 1:
			result = "组图";
			break;
		case 2:
			result = "音频";
			break;
		case 3:
			result = "话题";
			break;
		case 4:
			result = "网页";
			break;

		}
		return result;
	}
	/**分享接口 */
	public void load(String nid,String platform){
		// "news" selects LOAD_WEB and "dec" selects LOAD_WEB2; for other platforms address stays
		// empty and the request path is the nid alone.
		String address="";
		if(platform.equals("news")){
			address=HttpFactory.LOAD_WEB;
		}if(platform.equals("dec")){
			address=HttpFactory.LOAD_WEB2;
		}
		loadData(HttpRequest.HttpMethod.GET, address+nid, null , new RequestCallBack<String>() {
			JSONObject jo;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("shareBean",responseInfo.result);
				try {
					jo = new JSONObject(responseInfo.result);
					if("4".equals(jo.getString("status"))){
						Toast.makeText(ct, "当前不可用", 1000).show();
					}
					if("0".equals(jo.getString("status"))){
						
						JSONObject jobj = new JSONObject(responseInfo.result);
						String share = jobj.getString("body");
						shareBean = JSON.parseObject(share, ShareColectBean.class);
						popUpWin();
					}
					Log.e("fanhui", jo + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("resultweb", responseInfo.result + "");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(error.getMessage() + "");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opening a detail only when the last slid row's scroller has finished keeps the end of a
		// slide gesture from counting as a tap.
		if (mLastSlideViewWithStatusOn.getScroller()
				.isFinished()) {
			goToDetail(collectBean.getData().get(position).getDetails()
					.getNid(),collectBean.getData().get(position).getDetails()
					.getType(), collectBean.getData().get(position).getDetails().getPlatform());

		}
	}
	/**
	 * An id of "-1" marks an outside link: type then carries the address and is replaced by "out";
	 * "news", "dec" and "policy" map to who values "1", "2" and "3", and any other platform adds
	 * no who.
	 */
	private void goToDetail(String id, String type, String who) {
		Bundle bundle = new Bundle();
		if (!"-1".equals(id)) {
			bundle.putString("nid", id);
			bundle.putString("type", type);
			if (who.equals("news")) {
				bundle.putString("who", "1");
			}
			if (who.equals("dec")) {
				bundle.putString("who", "2");
			}
			if (who.equals("policy")) {
				bundle.putString("who", "3");
			}
			Log.e("169", id + "    " + type);
		} else {
			if (who.equals("news")) {
				bundle.putString("who", "1");
			}
			if (who.equals("dec")) {
				bundle.putString("who", "2");
			}
			if (who.equals("policy")) {
				bundle.putString("who", "3");
			}
			bundle.putString("nid", "-1");
			bundle.putString("address", type);
			bundle.putString("type", "out");
			Log.e("value", type);
		}

		Intent intent = new Intent(ct, DetailWebViewActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);
	}

	/** 取消收藏 */
	public void cancelCollect(final View view, final int position) {
		// The entry object is kept rather than the index, because removals that finish before the
		// response can shift its position.
		final CollectBean entry = collectBean.getData().get(position);
		Log.e("aah", collectBean.getData().size()+"    "+collectBean.getData().get(position).getDetails().getNid());
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("rsid"))) {
			String rsid = MyApplication.getInstance().getStrValue("rsid");
		}
		String uid;
		// With no stored uid the request sends "0" as the uid.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			uid = "0";
		} else {
			uid = MyApplication.getInstance().getStrValue("uid");
		}
		params.addBodyParameter("uid", uid);
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.CANCEL_COLLECT +collectBean.getData().get(position).getCid(),
				params, new RequestCallBack<String>() {

					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("496", responseInfo.result);
						// Re-enabling the delete control comes first, before the body is parsed,
						// so it happens for every status.
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
						
						try {
							jo = new JSONObject(responseInfo.result);
							if ("4".equals(jo.getString("status"))) {
								Toast.makeText(ct, "当前不可用", 1000).show();
							}
							// Any other status, including "4", falls through to the failure toast.
							if ("0".equals(jo.get("status"))) {
								// The entry's place and row now: a collapse that ended since the
								// tap has removed the rows above it and bound the rows again.
								final int at = collectBean.getData().indexOf(entry);
								final View row = mMessageItems.get(at).slideView;
								// Counted before the slide-out starts so a collapse ending
								// meanwhile cannot empty the pending list while this row is still
								// on its way.
								++mDismissAnimationRefCount;
								ViewPropertyAnimator.animate(row)
										.translationX(-800).setDuration(300)
										.setListener(new AnimatorListenerAdapter() {
											@Override
											public void onAnimationEnd(
													Animator animation) { 
												((SlideView) row).shrink();
												performDismiss(row, at);
											}
										});
							} else {
								alertToast("删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						alertToast(error.getMessage() + "");
						// A failed request also re-enables the delete control so the user can try
						// again.
						Message msg2 = new Message();
						msg2.what = 0;
						handler.sendMessage(msg2);
					}
				});
	}
	/**
	 * Reuses the detail screen's popup layout, hiding its lower divider, the collect/font row and
	 * the bottom area so only the share icons remain.
	 */
	public void popUpWin() {

		// 获取布局文件layout_detail_pop.xml的视图
		final View contentView = LayoutInflater.from(ct).inflate(
				R.layout.layout_detail_pop, null);
		lineUp = contentView.findViewById(R.id.lineup);
		lineDown = contentView.findViewById(R.id.linedown);
		collectFont = (LinearLayout) contentView
				.findViewById(R.id.collect_font);

		wechat = (ImageView) contentView.findViewById(R.id.wechat);
		friend = (ImageView) contentView.findViewById(R.id.friend);

		qq = (ImageView) contentView.findViewById(R.id.qq);
		sina = (ImageView) contentView.findViewById(R.id.sina);
		qzone = (ImageView) contentView.findViewById(R.id.qzone);

		wechat.setOnClickListener(this);
		friend.setOnClickListener(this);
		qq.setOnClickListener(this);
		sina.setOnClickListener(this);
		qzone.setOnClickListener(this);

		View view = contentView.findViewById(R.id.main);
		View bottom = contentView.findViewById(R.id.bottom);
		ImageView collect = (ImageView) contentView.findViewById(R.id.collect);
		ImageView fontSize = (ImageView) contentView
				.findViewById(R.id.font_size);

		lineDown.setVisibility(View.GONE);
		collectFont.setVisibility(View.GONE);
		bottom.setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
		collect.setOnClickListener(this);

		// 创建全屏的PopupWindow实例
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable set together with outside-touchable lets a touch outside the
		// content close the popup.
		popupWindow.setBackgroundDrawable(new PaintDrawable(Color
				.parseColor("#00000000")));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 显示PopupWindow
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * ShareSDK result callbacks only report the outcome to the user; no list or share state
	 * changes here.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		alertToast("取消分享");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		alertToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		alertToast("分享错误");
	}
}
