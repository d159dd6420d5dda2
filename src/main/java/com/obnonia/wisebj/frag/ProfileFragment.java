/*
 * Shows service-guide categories as pages in a view pager and lets the user pick categories to
 * keep for offline reading. Categories come from the server when its time value is newer than the
 * saved one; otherwise, or when offline, they come from a serialized copy in app storage. The
 * pager switches between a narrow strip, an expanded page and a second-level view, driven by
 * controlDisplay, controlTwoDisplay and the back button. On the second tap of dowloadProfile the
 * ticks are saved and download() runs on a worker thread. It posts messages to myHandler, which
 * builds the pending ID collection in Constant.guideDownLoad and moves the progress bars as the
 * per-ID requests in loadWeb finish. Cached pages are files in the app's files directory, and
 * every file name goes through resolveInFilesDir.
 */
package com.obnonia.wisebj.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MainActivity;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.GuideAdapter;
import com.obnonia.wisebj.base.BaseFragment;
import com.obnonia.wisebj.bean.GuideBean;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.page.ChildPage;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.util.DealListSave;
import com.obnonia.wisebj.util.DialogUtil;
import com.obnonia.wisebj.util.FileDownload;
import com.obnonia.wisebj.util.PopUpWinUtil;
import com.obnonia.wisebj.view.CustomProgressDialog;
import com.obnonia.wisebj.view.NoScrollViewPager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办事指南
 */
public class ProfileFragment extends BaseFragment {
	Context ct;
	NoScrollViewPager viewPager;
	List<View> pages = new ArrayList<View>();
	/**
	 * Category list in server order; index i here always matches page i in pages and entry i of
	 * the saved checklist, because every rebuild adds one ChildPage per entry in order.
	 */
	ArrayList<GuideBean> guideList = new ArrayList<GuideBean>();
	ImageView img;
	View view;
	ImageView menu;
	GuideAdapter adapter;
	TextView title;
	ImageView backOrgin;
	LinearLayout oneTwo;
	/**
	 * Page to return to when leaving the second-level view; set by controlTwoDisplay.
	 */
	int backPage;
	int[] images = { R.drawable.aa, R.drawable.ff, R.drawable.aa,
			R.drawable.ff };
	/**
	 * Static, so every instance shares it; true means checkboxes are hidden and the next
	 * dowloadProfile call opens selection, false means the next call saves and starts downloading.
	 */
	static boolean flag = true;
	List<String> checklist = new ArrayList<String>();
	/**
	 * False only while the second-level view from controlTwoDisplay is showing; the back button
	 * reads it to decide which level to restore.
	 */
	boolean isSecond = true;
	Map<Integer, List> map = new HashMap<Integer, List>();
	Long webTime;
	/**
	 * Message codes: 0 hands over the decoded checklist and sets up the progress bars, 1 advances
	 * every selected bar by one finished item, 2 swaps the icon of the category in arg1 to its
	 * unselected image.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// The run's list and download set are taken over here, on the main thread that
				// also reads them, while the worker sends the requests.
				list = (List<String>) msg.obj;
				// The pending collection is cleared and refilled from the saved checklist, so it
				// holds only IDs from this run that have no cached file.
				Constant.guideDownLoad.clear();
				getDownloadList();
				for (int i = 0; i < list.size(); i++) {
					if ("1".equals(list.get(i))) {
						// 选中的listitem

						if (Constant.guideDownLoad.size() != 0) {
							ProgressBar cb = (ProgressBar) pages.get(i)
									.findViewById(R.id.probar);
							cb.setVisibility(View.VISIBLE);
							// Every entry except the four marker strings counts toward the
							// maximum; e.g. pending {"7", "9", "url"} gives a max of 2. Each
							// selected bar gets this same total across all selected categories.
							int temp = Constant.guideDownLoad.size();
							if (Constant.guideDownLoad.contains("url")) {
								temp--;
							}
							if (Constant.guideDownLoad.contains("url1")) {
								temp--;
							}
							if (Constant.guideDownLoad.contains("url2")) {
								temp--;
							}
							if (Constant.guideDownLoad.contains("url3")) {
								temp--;
							}
							cb.setMax(temp);
							cb.setProgress(0);
						}
					} else {
						ProgressBar cb = (ProgressBar) pages.get(i)
								.findViewById(R.id.probar);
						cb.setVisibility(View.GONE);
					}
				}
			}
			// Each finished or failed request advances every selected bar together, so all
			// selected bars fill at the same pace.
			if (msg.what == 1) {
				for (int i = 0; i < list.size(); i++) {
					if ("1".equals(list.get(i))) {
						ProgressBar cb = (ProgressBar) pages.get(i)
								.findViewById(R.id.probar);
						cb.setProgress(cb.getProgress() + 1);
						// Reaching the max hides the bar and shows the category's selected icon.
						if (cb.getProgress() == cb.getMax()) {
							cb.setVisibility(View.GONE);
							setImg(i);
						}
					}else {
						ProgressBar cb = (ProgressBar) pages.get(i)
								.findViewById(R.id.probar);
						cb.setVisibility(View.GONE);
					}

				}
			}
			if (msg.what == 2) {
				setImgW(msg.arg1);
			}
		}

	};
	/**
	 * Checklist of the current download run, set by message 0; message 1 reads it, so 0 must
	 * arrive first, which download() ensures by posting it before it sends any request.
	 */
	List<String> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers this instance with the application so other code can call controlDisplay,
		// dowloadProfile and the other public methods on it.
		MyApplication.getInstance().setProFrg(this);
		ct = getActivity();
		view = inflater
				.inflate(R.layout.fragment_profile, container, false);
		menu = (ImageView)view.findViewById(R.id.menu);
		viewPager = (NoScrollViewPager) view.findViewById(R.id.view_pager);
		backOrgin = (ImageView) view.findViewById(R.id.back_orgin);
		title = (TextView) view.findViewById(R.id.title);
		oneTwo = (LinearLayout) view.findViewById(R.id.onetwo);
		// Shown only once: the saved flag makes the key non-empty on later launches.
		if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("policy_guide_flag"))){
			PopUpWinUtil.popUpWin(ct,2);
			MyApplication.getInstance().saveValue("policy_guide_flag", "yes");
		}
		return view;
	}

	@Override
	public void setListener() {
		backOrgin.setOnClickListener(this);
	}

	@Override
	public void initView() {
		// With a network, loadTime decides between a fresh download and the cache; without one,
		// only the cache is used.
		if (CommonUtil.isNetworkAvailable(ct) != 0) {
			loadTime();//加载
		} else {
			Toast.makeText(ct, "无网络", 1000).show();
			// With no cached list either, the pager stays empty.
			if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
					"guideList"))) {
				try {
					guideList = DealListSave.string2ListG(MyApplication
							.getInstance().getStrValue("guideList"));
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < guideList.size(); i++) {
					pages.add(new ChildPage(ct, guideList, i, 0).init(0));
				}
				// Collapsed mode: ChildPage mode 0 and a 0.24 width factor with scrolling allowed;
				// the expanded mode uses mode 1 and 0.7.
				adapter = new GuideAdapter(ct, pages, (float) 0.24);
				viewPager.setNoScroll(false);
				viewPager.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				return;
			}

		}
	}

	@Override
	public void initTheme() {

	}

	@Override
	@SuppressLint("NewApi")
	public void onClickF(View v) {
		switch (v.getId()) {
		case R.id.menu:
			((MainActivity)getActivity()).loadMenu();
			break;
		case R.id.back_orgin:
			// From the expanded first level: rebuild collapsed pages, hide the back button and
			// restore the collapsed display.
			if (isSecond) {
				pages.clear();
				for (int i = 0; i < guideList.size(); i++) {
					pages.add(new ChildPage(ct, guideList, i, 0).init(0));
				}
				adapter = new GuideAdapter(ct, pages, (float) 0.24);

				backOrgin.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
				viewPager.setNoScroll(false);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(viewPager.getCurrentItem());
				MyApplication.getInstance().getMf().setDisplay();
			} else {
				// From the second level: reuse the same page views, restore their first-level
				// widgets, widen to 0.7, lock scrolling and return to backPage.
				isSecond = true;
				for (int i = 0; i < pages.size(); i++) {
					LinearLayout temp = ((LinearLayout) pages.get(i)
							.findViewById(R.id.onetwo));
					temp.setVisibility(View.VISIBLE);
					pages.get(i).findViewById(R.id.wheel1)
							.setVisibility(View.VISIBLE);
					pages.get(i).findViewById(R.id.wheel2)
							.setVisibility(View.GONE);
					pages.get(i).findViewById(R.id.title)
							.setVisibility(View.GONE);
				}
				adapter.setWidth((float) 0.7);
				adapter.notifyDataSetChanged();
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(viewPager.getCurrentItem());
				viewPager.setNoScroll(true);
				viewPager.setCurrentItem(backPage);
				MyApplication.getInstance().getMf().setDisplayOpen();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * x 0 expands at position, x 1 collapses to the strip; any other value changes nothing. Both
	 * branches replace every page view, so per-page state such as checkbox ticks is lost.
	 */
	public void controlDisplay(int x, int position) {
		if (x == 0) {// 展开
			MyApplication.getInstance().getMf().setDownValue();
			pages.clear();
			for (int i = 0; i < guideList.size(); i++) {
				pages.add(new ChildPage(ct, guideList, i, 1).init(1));
			}
			adapter = new GuideAdapter(ct, pages, (float) 0.7);
			backOrgin.setVisibility(View.VISIBLE);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
			viewPager.setNoScroll(true);
			adapter.notifyDataSetChanged();
			isSecond = true;
			MyApplication.getInstance().getMf().setDisplayOpen();
		}
		// The collapse path sets no-scroll to false both before and after the adapter swap.
		if (1 == x) {// 收起
			MyApplication.getInstance().getMf().setDownValue();
			pages.clear();
			for (int i = 0; i < guideList.size(); i++) {
				pages.add(new ChildPage(ct, guideList, i, 0).init(0));
			}
			adapter = new GuideAdapter(ct, pages, (float) 0.24);
			viewPager.setNoScroll(false);
			backOrgin.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
			viewPager.setNoScroll(false);
			MyApplication.getInstance().getMf().setDisplay();
		}
	}

	/**
	 * Toggles between showing checkboxes and saving the ticks; downloadLogo's text shows which tap
	 * comes next.
	 */
	public void dowloadProfile(TextView downloadLogo) {//点击之后进入下载页面
		if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("download_guide_flag"))){
			PopUpWinUtil.popUpWin(ct,3);
			MyApplication.getInstance().saveValue("download_guide_flag", "yes");
		}
		// Ticks are restored from the saved Base64 checklist; with no saved value every box keeps
		// its current state.
		if (flag) {
			List<String> list = new ArrayList<String>();
			list.clear();
			if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
					"checklist"))) {
				try {
					list = string2List(MyApplication.getInstance().getStrValue(
							"checklist"));
					Log.e("1701", list.size()+"  aa");
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Log.e("170", "value---" + list.size());
			for (int i = 0; i < pages.size(); i++) {
				CheckBox cb = (CheckBox) pages.get(i).findViewById(R.id.choose);
				cb.setVisibility(View.VISIBLE);
				// Only pages that have a saved entry are set; extra pages, e.g. when the category
				// list grew, keep their state.
				if (i < list.size() && list.size() != 0)
					if (list.get(i).equals("1")) {
						cb.setChecked(true);
					} else {
						cb.setChecked(false);
					}

			}
			downloadLogo.setText("完成");
			flag = false;
		} else {
			// The checklist is rebuilt from scratch, one "1" or "0" per page in page order.
			checklist.clear();
			for (int i = 0; i < pages.size(); i++) {
				CheckBox cb = (CheckBox) pages.get(i).findViewById(R.id.choose);
				Log.e("choose", cb.isChecked() + "" + i);
				if (cb.isChecked()) {
					checklist.add("1");
				} else {
					checklist.add("0");
				}

			}
			// The checklist must be saved before the thread starts, because download() reads it
			// back from storage rather than from this field.
			try {
				MyApplication.getInstance().saveValue("checklist",
						list2String(checklist));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// download() calls fileIsExists, deleteFile and request setup, so it runs on a worker
			// rather than here.
			new MyThread().start();
			flag = true;
			try {
				string2List(MyApplication.getInstance().getStrValue(
						"checklist"));

				for (int i = 0; i < pages.size(); i++) {
					CheckBox cb = (CheckBox) pages.get(i).findViewById(
							R.id.choose);
					cb.setVisibility(View.INVISIBLE);
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			downloadLogo.setText("离线");
		}

	}

	/**
	 * Reuses the current page views rather than rebuilding them, showing both wheels and the title
	 * text with full width, and locks scrolling on page.
	 */
	public void controlTwoDisplay(String content, int position, int page) {
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).findViewById(R.id.wheel1).setVisibility(View.VISIBLE);
			pages.get(i).findViewById(R.id.wheel2).setVisibility(View.VISIBLE);
			pages.get(i).findViewById(R.id.onetwo).setVisibility(View.GONE);
			TextView title = (TextView) pages.get(i).findViewById(R.id.title);
			title.setVisibility(View.VISIBLE);
			title.setText(content + "");
		}
		adapter.setWidth((float) 1.0);
		adapter.notifyDataSetChanged();
		viewPager.setAdapter(adapter);
		viewPager.setNoScroll(true);
		viewPager.setCurrentItem(page);
		backPage = page;
		isSecond = false;
	}

	/**
	 * Server time from the last loadTime success; load() saves it as guideTime, so loadTime must
	 * set it first.
	 */
	String time;

	/**
	 * Asks the server for the guide's time before deciding whether to fetch the full list.
	 */
	public void loadTime() {
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.GUIDE_TIME, null,
				new RequestCallBack<String>() {
					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jo = new JSONObject(responseInfo.result);
							time = jo.getString("body");
							Log.e("time223", time);
							// load() keeps the time only once the list itself is saved.
							if (TextUtils.isEmpty(MyApplication.getInstance()
									.getStrValue("guideTime"))) {
								load();
							} else {
								// Only the digits are compared, e.g. "12:05" gives 1205 against a
								// stored "11:59" giving 1159, so the list is fetched; this
								// ordering holds only when both strings share one layout.
								if (dealString(time) > dealString(MyApplication
										.getInstance().getStrValue("guideTime"))) {
									load();
								} else {
									Log.e("flag", "243");
									guideList = DealListSave
											.string2ListG(MyApplication
													.getInstance()
													.getStrValue("guideList"));
									for (int i = 0; i < guideList.size(); i++) {
										pages.add(new ChildPage(ct, guideList,
												i, 0).init(0));
									}
									adapter = new GuideAdapter(ct, pages,
											(float) 0.24);
									viewPager.setNoScroll(false);
									viewPager.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyApplication.getInstance().getStrValue("guideList");
					}
				});
	}

	/**
	 * Fetches the full category list; pages are only added, not cleared, so it relies on pages
	 * being empty.
	 */
	public void load() {

		loadData(HttpRequest.HttpMethod.GET, HttpFactory.GUIDE, null,
				new RequestCallBack<String>() {
					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("aaguide", responseInfo.result);
						try {
							jo = new JSONObject(responseInfo.result);
							// Only status "0" is accepted; any other status leaves the list and
							// cache unchanged.
							if ("0".equals(jo.get("status"))) {
								try {
									guideList = (ArrayList<GuideBean>) JSON
											.parseArray(
													new JSONObject(
															responseInfo.result)
															.getString("body"),
													GuideBean.class);
									Log.e("qqq", "282");
									// The parsed list is cached as a serialized string so initView
									// and loadTime can rebuild pages offline.
									MyApplication
											.getInstance()
											.saveValue(
													"guideList",
													DealListSave
															.list2StringG(guideList));
									MyApplication.getInstance().saveValue(
											"guideTime", time);
									Log.e("qqq", "284");
									for (int i = 0; i < guideList.size(); i++) {
										pages.add(new ChildPage(ct, guideList,
												i, 0).init(0));
									}
									adapter = new GuideAdapter(ct, pages,
											(float) 0.24);
									viewPager.setNoScroll(false);
									viewPager.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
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

	/**
	 * Keeps only digit characters and reads them as one number, e.g. "a1-2b3" gives 123.
	 */
	public Long dealString(String s) {
		String temp = "";
		for (int i = 0; i < s.length(); i++) {

			if (Character.isDigit(s.charAt(i))) {
				temp += s.charAt(i);
			}
		}
		Log.e("time410", temp + "    aa");
		// Throws NumberFormatException when the string has no digits or too many for a long.
		return Long.parseLong(temp);

	}

	/**
	 * Reverses list2String: Base64 decode, then Java deserialization; a ClassNotFoundException is
	 * printed and null returned.
	 */
	public static List<String> string2List(String str)
			throws StreamCorruptedException, IOException {
		byte[] mByte = Base64.decode(str.getBytes(), Base64.DEFAULT);

		ByteArrayInputStream bais = new ByteArrayInputStream(mByte);

		ObjectInputStream ois = new ObjectInputStream(bais);
		List list = null;
		try {
			list = (List) ois.readObject();
			Log.e("quchu的历史数据 d daxiao- - -- - - - - -- - 》》", list.size() + "");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Serializes the list with Java serialization, then Base64-encodes it so it can be stored as a
	 * string value.
	 */
	public static String list2String(List<String> list) throws IOException {

		String listString = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(list);
		listString = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		Log.e("缓存的历史数据 - - -- - - - - -- - 》》", listString);
		oos.close();
			return listString;
	}

	protected CustomProgressDialog dialog;

	/**
	 * The dialog is created once and reused; later calls ignore content and reshow the first
	 * dialog.
	 */
	protected void showProgressDialog(String content) {
		if (dialog == null && ct != null)
			dialog = (CustomProgressDialog) DialogUtil.createProgressDialog(ct,
					content, "no");
		dialog.show();
	}

	protected void closeProgressDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Runs download() off the main thread; its results reach the UI only through myHandler.
	 */
	public class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			download();

		}

	}

	/**
	 * RGB_565 uses two bytes per pixel instead of four, halving memory for these icons at the cost
	 * of alpha.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getApplicationContext().getResources()
				.openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Picks the selected-state icon by exact title match; a title outside these twelve keeps its
	 * current image.
	 */
	public void setImg(int pos) {
		img = (ImageView) pages.get(pos).findViewById(R.id.img);
		if (guideList.get(pos).getTitle().equals("出入境")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.crjy)));
		}
		if (guideList.get(pos).getTitle().equals("房屋")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.fwy)));
		}
		if (guideList.get(pos).getTitle().equals("公用事业")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.ggsyy)));
		}
		if (guideList.get(pos).getTitle().equals("户籍身份")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.hjsfy)));
		}
		if (guideList.get(pos).getTitle().equals("婚育收养")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.hysyy)));
		}
		if (guideList.get(pos).getTitle().equals("交通出行")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.jtcxy)));
		}
		if (guideList.get(pos).getTitle().equals("教育")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.jyy)));
		}
		if (guideList.get(pos).getTitle().equals("劳动就业")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.ldjyy)));
		}
		if (guideList.get(pos).getTitle().equals("纳税")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.nsy)));
		}
		if (guideList.get(pos).getTitle().equals("其他")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.qty)));
		}
		if (guideList.get(pos).getTitle().equals("社会保障")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.shbzy)));
		}
		if (guideList.get(pos).getTitle().equals("医疗卫生")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.ylwsy)));
		}
	}

	/**
	 * Unselected-state counterpart of setImg with the same title matching.
	 */
	public void setImgW(int pos) {
		img = (ImageView) pages.get(pos).findViewById(R.id.img);
		if (guideList.get(pos).getTitle().equals("出入境")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.crjw)));
		}
		if (guideList.get(pos).getTitle().equals("房屋")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.fww)));
		}
		if (guideList.get(pos).getTitle().equals("公用事业")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.ggsyw)));
		}
		if (guideList.get(pos).getTitle().equals("户籍身份")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.hjsfw)));
		}
		if (guideList.get(pos).getTitle().equals("婚育收养")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.hysyw)));
		}
		if (guideList.get(pos).getTitle().equals("交通出行")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.jtcxw)));
		}
		if (guideList.get(pos).getTitle().equals("教育")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.jyw)));
		}
		if (guideList.get(pos).getTitle().equals("劳动就业")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.ldjyw)));
		}
		if (guideList.get(pos).getTitle().equals("纳税")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.nsw)));
		}
		if (guideList.get(pos).getTitle().equals("其他")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.qtw)));
		}
		if (guideList.get(pos).getTitle().equals("社会保障")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.shbzw)));
		}
		if (guideList.get(pos).getTitle().equals("医疗卫生")) {
			img.setImageDrawable(new BitmapDrawable(readBitMap(ct,
					R.drawable.ylwsw)));
		}
	}

	/**
	 * Walks the saved checklist: selected categories get their pages fetched or refreshed,
	 * unselected ones get their cached files removed.
	 */
	public void download() {
		List<String> list = null;
		FileDownload download = new FileDownload(ct);
		try {
			list = string2List(MyApplication.getInstance().getStrValue(
					"checklist"));
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Posted before any request so the handler can build the pending collection and bars
		// first.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = list;
		myHandler.sendMessage(msg);
		for (int i = 0; i < list.size(); i++) {

			if ("1".equals(list.get(i))) {
				Log.e("value ---", i + "");
				// A cached file means only a time check through loadTimeWeb; with no file the page
				// is fetched fully.
				if (guideList.get(i).getType().equals("web")) {
					Log.e("downid", guideList.get(i).getId());
					if (fileIsExists(guideList.get(i).getId() + ".txt")) {
						loadTimeWeb(guideList.get(i).getId());
					} else {
						loadWeb(guideList.get(i).getId());
					}
				}
				// "url" categories cover their direct children plus, for four titles, an H5 zip
				// fetched through FileDownload.
				if (guideList.get(i).getType().equals("url")) {
					for (int j = 0; j < guideList.get(i).getChildren().size(); j++) {
						Log.e("downid", guideList.get(i).getChildren().get(j)
								.getId());
						if (fileIsExists(guideList.get(i).getChildren().get(j)
								.getId()
								+ ".txt")) {
							loadTimeWeb(guideList.get(i).getChildren().get(j)
									.getId());
						} else {
							loadWeb(guideList.get(i).getChildren().get(j)
									.getId());
						}
					}
					// Each of these four zips has a matching marker string added in
					// getDownloadList, which the handler leaves out of the bar's max.
					if (guideList.get(i).getTitle().equals("出入境")) {
						download.download(
								HttpFactory.H5_WEBPART + "1/h5.zip",
								"imm");
					}
					if (guideList.get(i).getTitle().equals("户籍身份")) {
						download.download(
								HttpFactory.H5_WEBPART + "2/h5.zip",
								"idc");
					}
					if (guideList.get(i).getTitle().equals("婚育收养")) {
						download.download(
								HttpFactory.H5_WEBPART + "3/h5.zip",
								"mar");
					}
					if (guideList.get(i).getTitle().equals("交通出行")) {
						download.download(
								HttpFactory.H5_WEBPART + "4/h5.zip",
								"tra");
					}

				}
				// "list" categories are walked two levels deep; only "web" children and
				// grandchildren are fetched.
				if (guideList.get(i).getType().equals("list")) {
					for (int j = 0; j < guideList.get(i).getChildren().size(); j++) {
						if ("web".equals(guideList.get(i).getChildren().get(j)
								.getType())) {
							Log.e("downid", guideList.get(i).getChildren()
									.get(j).getId());
							if (fileIsExists(guideList.get(i).getChildren()
									.get(j).getId()
									+ ".txt")) {
								loadTimeWeb(guideList.get(i).getChildren()
										.get(j).getId());
							} else {
								loadWeb(guideList.get(i).getChildren().get(j)
										.getId());
							}
						}
						// Nested lists go no deeper; a "list" grandchild is skipped.
						if ("list".equals(guideList.get(i).getChildren()
								.get(j).getType())) {
							for (int z = 0; z < guideList.get(i).getChildren()
									.get(j).getChildren().size(); z++) {
								if (guideList.get(i).getChildren().get(j)
										.getChildren().get(z).getType()
										.equals("web")) {
									Log.e("downid", guideList.get(i)
											.getChildren().get(j).getChildren()
											.get(z).getId());
									if (fileIsExists(guideList.get(i)
											.getChildren().get(j).getChildren()
											.get(z).getId()
											+ ".txt")) {
										loadTimeWeb(guideList.get(i)
												.getChildren().get(j)
												.getChildren().get(z).getId());
									} else {
										loadWeb(guideList.get(i).getChildren()
												.get(j).getChildren().get(z)
												.getId());
									}
								}
							}
						}
					}

				}
			} else {
				// Unselected categories first get their unselected icon through message 2.
				Message msg2 = new Message();
				msg2.arg1 = i;
				msg2.what = 2;
				myHandler.sendMessage(msg2);
				if (guideList.get(i).getType().equals("web")) {
					if (fileIsExists(guideList.get(i).getId() + ".txt")) {
						Log.e("exist", guideList.get(i).getId());
						deleteFile(guideList.get(i).getId() + ".txt");
					}
				}
				if (guideList.get(i).getType().equals("list")) {
					for (int j = 0; j < guideList.get(i).getChildren().size(); j++) {
						if ("web".equals(guideList.get(i).getChildren().get(j)
								.getType())) {
							if (fileIsExists(guideList.get(i).getChildren()
									.get(j).getId()
									+ ".txt")) {
								Log.e("existlist", guideList.get(i)
										.getChildren().get(j).getId());
								deleteFile(guideList.get(i).getChildren().get(j)
										.getId()
										+ ".txt");
							}
						}
						// Grandchild files are deleted whatever their type, unlike the download
						// branch, which only handles "web".
						if ("list".equals(guideList.get(i).getChildren()
								.get(j).getType())) {
							for (int z = 0; z < guideList.get(i).getChildren()
									.get(j).getChildren().size(); z++) {
								if (fileIsExists(guideList.get(i).getChildren()
										.get(j).getChildren().get(z).getId()
										+ ".txt")) {
									deleteFile(guideList.get(i).getChildren()
											.get(j).getChildren().get(z)
											.getId()
											+ ".txt");
								}
							}
						}
					}

				}
			}

		}

	}

	/**
	 * Mirrors download()'s walk but only collects IDs with no cached file into
	 * Constant.guideDownLoad, plus marker strings for the four zip downloads. Example: selected
	 * list with web A cached, web B missing and a nested web D missing yields B and D, so the bar
	 * max is 2.
	 */
	public void getDownloadList() {
		List<String> list = null;
		FileDownload download = new FileDownload(ct);
		try {
			list = string2List(MyApplication.getInstance().getStrValue(
					"checklist"));
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < list.size(); i++) {

			if ("1".equals(list.get(i))) {
				Log.e("value ---", i + "");
				if (guideList.get(i).getType().equals("web")) {
					Log.e("downid", guideList.get(i).getId());
					if (!fileIsExists(guideList.get(i).getId() + ".txt")) {
						Constant.guideDownLoad.add(guideList.get(i).getId());
					}
				}
				if (guideList.get(i).getType().equals("url")) {
					for (int j = 0; j < guideList.get(i).getChildren().size(); j++) {
						Log.e("downid", guideList.get(i).getChildren().get(j)
								.getId());
						if (!fileIsExists(guideList.get(i).getChildren().get(j)
								.getId()
								+ ".txt")) {
							Constant.guideDownLoad.add(guideList.get(i)
									.getChildren().get(j).getId());
						}
					}
					// Markers stand for zip downloads so the collection is not empty while only
					// zips are pending.
					if (guideList.get(i).getTitle().equals("出入境")) {
						Constant.guideDownLoad.add("url");
					}
					if (guideList.get(i).getTitle().equals("户籍身份")) {
						Constant.guideDownLoad.add("url1");
					}
					if (guideList.get(i).getTitle().equals("婚育收养")) {
						Constant.guideDownLoad.add("url2");
					}
					if (guideList.get(i).getTitle().equals("交通出行")) {
						Constant.guideDownLoad.add("url3");
					}

				}
				if (guideList.get(i).getType().equals("list")) {
					for (int j = 0; j < guideList.get(i).getChildren().size(); j++) {
						if ("web".equals(guideList.get(i).getChildren().get(j)
								.getType())) {
							Log.e("downid", guideList.get(i).getChildren()
									.get(j).getId());
							if (!fileIsExists(guideList.get(i).getChildren()
									.get(j).getId()
									+ ".txt")) {
								Constant.guideDownLoad.add(guideList.get(i)
										.getChildren().get(j).getId());
							}
						}
						if ("list".equals(guideList.get(i).getChildren().get(j)
								.getType())) {
							for (int z = 0; z < guideList.get(i).getChildren()
									.get(j).getChildren().size(); z++) {
								if (guideList.get(i).getChildren().get(j)
										.getChildren().get(z).getType()
										.equals("web")) {
									Log.e("downid", guideList.get(i)
											.getChildren().get(j).getChildren()
											.get(z).getId());
									if (!fileIsExists(guideList.get(i)
											.getChildren().get(j).getChildren()
											.get(z).getId()
											+ ".txt")) {
										Constant.guideDownLoad.add(guideList
												.get(i).getChildren().get(j)
												.getChildren().get(z).getId());
									}
								}
							}
						}
					}

				}
			}

		}
	}

	/**
	 * Rejected names are logged and ignored; a missing file is only logged.
	 */
	public void deleteFile(String fileName) {
		File file;
		try {
			file = resolveInFilesDir(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Log.e("path", ct.getFilesDir() + "/" + fileName);
		if (fileIsExists(fileName)) {
			file.delete();
		} else {
			Log.e("file", "文件不存在！");
		}

	}

	/**
	 * Canonical paths resolve "..", "." and links, so the result must sit strictly inside the
	 * files directory: "12.txt" passes, while "../x" or the directory itself throws IOException.
	 */
	private File resolveInFilesDir(String fileName) throws IOException {
		File base = ct.getFilesDir().getCanonicalFile();
		File file = new File(base, fileName).getCanonicalFile();
		// Appending the separator stops a sibling such as "files2" from passing as a child of
		// "files".
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return file;
	}

	/**
	 * Writes into the app's internal files directory, replacing any existing file, with the
	 * platform default charset.
	 */
	public void saveToSDCard(String fileName, String content) throws IOException {
		File file = resolveInFilesDir(fileName);
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		fileOutputStream.write(content.getBytes());
		fileOutputStream.close();
	}

	/**
	 * Reads the whole file in 1 KB chunks and decodes it with the platform default charset.
	 */
	public String read(String fileName) throws IOException {

		File file = resolveInFilesDir(fileName);// 获取当前包所在文件夹
		FileInputStream fileInputStream = new FileInputStream(file);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = fileInputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		fileInputStream.close();
		byte[] data = outputStream.toByteArray();
		return new String(data);
	}

	/**
	 * Returns false for a missing file and also for any rejected name, so callers treat it as not
	 * cached.
	 */
	public boolean fileIsExists(String name) {
		try {
			File f = resolveInFilesDir(name);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Sends two requests for the ID: the page JSON, saved as nid.txt with its pubdate stored under
	 * the ID's own key, and the content, saved as nid + "content.txt".
	 */
	public void loadWeb(final String nid) {
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.LOAD_WEB3 + nid, null,
				new RequestCallBack<String>() {
					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success and failure both remove the ID from pending and advance the
						// bars, so a failed item still counts toward completion; the dialog closes
						// once nothing is pending.
						if (Constant.guideDownLoad.size() != 0) {
							if (Constant.guideDownLoad.contains(nid)) {
								Constant.guideDownLoad.remove(nid);
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							}
							if (Constant.guideDownLoad.size() == 0) {
								closeProgressDialog();
							}
						} else {
							closeProgressDialog();
						}
						try {
							jo = new JSONObject(responseInfo.result);
							// The pubdate is stored only for status "0", yet the file is written
							// for any parsable or unparsable reply; loadTimeWeb later compares
							// against this stored value.
							if (jo.getString("status").equals("0")) {
								MyApplication
										.getInstance()
										.saveValue(
												nid + "",
												jo.getJSONObject("body")
														.getString("pubdate"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// The call after the save discards its result.
							saveToSDCard(nid + ".txt", responseInfo.result);
							fileIsExists(nid + ".txt");

						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Same pending bookkeeping as onSuccess, so the bars finish even when
						// requests fail.
						if (Constant.guideDownLoad.size() != 0) {
							if (Constant.guideDownLoad.contains(nid)) {
								Constant.guideDownLoad.remove(nid);
								Message msg1 = new Message();
								msg1.what = 1;
								myHandler.sendMessage(msg1);
							}
							if (Constant.guideDownLoad.size() == 0) {
								closeProgressDialog();
							}
						} else {
							closeProgressDialog();
						}
					}

					@Override
					public void onStart() {
						super.onStart();

						showProgressDialog("下载中");

					}
				});
		// The content request adds nothing to the pending bookkeeping, so its result does not move
		// the bars.
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.CONTENT3 + nid, null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("content",
								responseInfo.result + "");
						try {
							saveToSDCard(nid + "content" + ".txt",
									responseInfo.result);
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Refreshes a cached page only when the server's time digits exceed the pubdate stored for
	 * that ID; with no stored pubdate nothing is fetched.
	 */
	public void loadTimeWeb(final String nidt) {
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.TIME + nidt, null,
				new RequestCallBack<String>() {
					JSONObject jo;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jo = new JSONObject(responseInfo.result);
							if ("0".equals(jo.getString("status"))) {
								webTime = dealString(jo.getString("body"));
								if (!TextUtils.isEmpty(MyApplication
										.getInstance().getStrValue(nidt + ""))) {
									// Example: server "20:15" gives 2015 against a stored "19:40"
									// giving 1940, so loadWeb runs again.
									if (webTime > dealString(MyApplication
											.getInstance().getStrValue(
													nidt + ""))) {
										loadWeb(nidt);
									}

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

	/**
	 * Closes the dialog and advances every selected bar by one, as if one pending item had
	 * finished.
	 */
	public void urlTypeClose() {
		closeProgressDialog();
		Message msg1 = new Message();
		msg1.what = 1;
		myHandler.sendMessage(msg1);
	}

}
