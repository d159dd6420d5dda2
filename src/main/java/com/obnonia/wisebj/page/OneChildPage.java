/*
 * Builds one page of a paged news view from a list of NewsBean items. Template "0" selects a
 * single-item layout and any other template a three-item layout. The constructor fills in titles,
 * descriptions, type labels and image addresses; getContentView then starts image loading through
 * the application's display helper and applies a day or dark theme through initTheme, so both
 * depend on the view fields the constructor set. Clicks on the item areas open
 * DetailWebViewActivity, guarded by the shared Constant.isClick flag, and touches are forwarded to
 * a fragment chosen by SlideFlag.who. A static helper downloads and decodes a URL bitmap, which
 * goDown runs on a background thread and hands to a Handler.
 */
package com.obnonia.wisebj.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.NewsBean;
import com.obnonia.wisebj.constants.SlideFlag;
import com.obnonia.wisebj.http.HttpFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The page serves as its own touch listener and, through setOnClickListener(this), as the click
 * listener whose clicks BasePage routes to processClick.
 */
public class OneChildPage extends BasePage implements View.OnTouchListener {
	/**
	 * Link handed to the detail screen: processClick copies urls1, urls2 or urls3 into it just
	 * before goToDetail reads it, so it holds the link of the last clicked area.
	 */
	String urls = "";
	/**
	 * Slot indexes: 0 for the big item, 1 and 2 for the small ones, passed to goToDetail as its
	 * position argument.
	 */
	int pos = 0;
	int pos1 = 1;
	int pos2 = 2;
	/**
	 * Full image URLs made by prefixing HttpFactory.IMG to an item's image path; setImg reads
	 * them, and slots with no item keep the empty string.
	 */
	String address = "";
	String address1 = "";
	String address2 = "";

	/**
	 * The page is added to the application's page list before any view is inflated. The template
	 * must be non-null because equals is called on it.
	 */
	public OneChildPage(Context ct, List<NewsBean> list, int position,
			String template) {
		super(ct);
		MyApplication.getInstance().getOnePageList().add(this);
		this.list = list;
		this.position = position;
		this.template = template;
		bitmapUtils = MyApplication.getInstance().getBitmapUtils();
		// An empty list gets the placeholder layout and none of the view fields are looked up.
		// getContentView checks the size again before loading images, initTheme before theming.
		if (list.size() != 0) {
			// Any template other than "0" selects the three-item layout.
			if (!template.equals("0")) {
				// A Constant.CUR_VERSION above 20 picks the layout variant with the 5 suffix; both
				// variants must define every id looked up below.
				if (Constant.CUR_VERSION > 20) {
					itemView = inflater.inflate(R.layout.layout_v_item_two5,
							null);
				} else {
					itemView = inflater.inflate(R.layout.layout_v_item_two,
							null);
				}

				bigLeft1 = (ImageView) itemView.findViewById(R.id.big_left1);
				bigRight1 = (ImageView) itemView.findViewById(R.id.big_right1);
				leftUp = (ImageView) itemView.findViewById(R.id.left_up);

				rightUp = (ImageView) itemView.findViewById(R.id.right_up);

				leftDown = (ImageView) itemView.findViewById(R.id.left_down);

				rightDown = (ImageView) itemView.findViewById(R.id.right_down);

				leftUp1 = (ImageView) itemView.findViewById(R.id.left_up1);

				rightUp1 = (ImageView) itemView.findViewById(R.id.right_up1);

				leftDown1 = (ImageView) itemView.findViewById(R.id.left_down1);

				rightDown1 = (ImageView) itemView.findViewById(R.id.right_down1);
				line = (View) itemView.findViewById(R.id.line);
				line1 = (View) itemView.findViewById(R.id.line1);
				firstBg = (LinearLayout) itemView.findViewById(R.id.first_bg);
				img1b = (ImageView) itemView.findViewById(R.id.img1b);
				small_img1 = (ImageView) itemView.findViewById(R.id.small_img1);
				small_img2 = (ImageView) itemView.findViewById(R.id.small_img2);
				title1 = (TextView) itemView.findViewById(R.id.title1);
				describe1 = (TextView) itemView.findViewById(R.id.describe1);
				small_title1 = (TextView) itemView
						.findViewById(R.id.small_title1);
				small_title2 = (TextView) itemView
						.findViewById(R.id.small_title2);
				one = (FrameLayout) itemView.findViewById(R.id.one);
				two = (RelativeLayout) itemView.findViewById(R.id.two);
				three = (RelativeLayout) itemView.findViewById(R.id.three);
				pageNo = (TextView) itemView.findViewById(R.id.ye);
				markTv = (TextView) itemView.findViewById(R.id.mark_text);
				markTv1 = (TextView) itemView.findViewById(R.id.mark_text1);
				markTv2 = (TextView) itemView.findViewById(R.id.mark_text2);
				// Each item area and the root send touches to onTouch, so drags reach the parent
				// fragment, and send clicks to processClick.
				one.setOnTouchListener(this);
				one.setOnClickListener(this);
				two.setOnClickListener(this);
				three.setOnClickListener(this);
				itemView.setOnTouchListener(this);
				two.setOnTouchListener(this);
				three.setOnTouchListener(this);

				// The switch on the index fills slot 0, 1 or 2, and items past index 2 fall to
				// default and are ignored. Example: a two-item list leaves small_title2 unset and
				// address2 empty.
				for (int i = 0; i < list.size(); i++) {
					switch (i) {
					case 0:
						pos = 0;
						title1.setText(list.get(i).getTitle());
						describe1.setText(list.get(i).getDescription());
						// The big slot uses the large image, while the small slots below use the
						// small image.
						address = HttpFactory.IMG
								+ list.get(i).getLargeimage();
						nid = list.get(i).getNid();
						type = list.get(i).getType();
						// setMark parses the type as an int, so a null or non-numeric type throws
						// here.
						setMark(markTv, type);
						// Only type "4" items get a link stored; goToDetail reads the link only
						// for that type.
						if ("4".equals(list.get(i).getType())) {
							urls1 = list.get(i).getUrls();
						}
						break;
					case 1:
						pos1 = 1;
						small_title1.setText(list.get(i).getTitle());
						address1 = HttpFactory.IMG
								+ list.get(i).getSmallimage();
						nidSmall = list.get(i).getNid();
						type1 = list.get(i).getType();
						setMark(markTv1, type1);
						if ("4".equals(list.get(i).getType())) {
							urls2 = list.get(i).getUrls();
						}
						break;
					case 2:
						pos2 = 2;
						small_title2.setText(list.get(i).getTitle());
						address2 = HttpFactory.IMG
								+ list.get(i).getSmallimage();
						nidSmall1 = list.get(i).getNid();
						type2 = list.get(i).getType();
						setMark(markTv2, type2);
						if ("4".equals(list.get(i).getType())) {
							urls3 = list.get(i).getUrls();
						}
						break;

					default:
						break;
					}
				}
				// The label is 1-based: position 0 shows page 1.
				pageNo.setText("页数：" + (position + 1));

			} else {
				pos = 0;
				if (Constant.CUR_VERSION > 20) {
					itemView = inflater.inflate(R.layout.layout_v_item5, null);
				} else {
					itemView = inflater.inflate(R.layout.layout_v_item, null);
				}

				bigLeftJ = (ImageView) itemView.findViewById(R.id.big_leftj);
				bigRightJ = (ImageView) itemView.findViewById(R.id.big_rightj);

				img = (ImageView) itemView.findViewById(R.id.img);
				title = (TextView) itemView.findViewById(R.id.title);
				describe = (TextView) itemView.findViewById(R.id.describe);
				title.setText(list.get(0).getTitle());
				describe.setText(list.get(0).getDescription());
				main = (FrameLayout) itemView.findViewById(R.id.main);
				pageNo = (TextView) itemView.findViewById(R.id.ye);
				markTv = (TextView) itemView.findViewById(R.id.mark_text);
				fBg = (FrameLayout) itemView.findViewById(R.id.f_bg);
				firstBg = (LinearLayout) itemView.findViewById(R.id.first_bg);
				// The single layout takes the list image, not the large image.
				address = HttpFactory.IMG + list.get(0).getListimage();

				nid = list.get(0).getNid();
				type = list.get(0).getType();
				pageNo.setText("页数：" + (position + 1));
				setMark(markTv, type);
				if ("4".equals(list.get(0).getType())) {// 外链
					urls1 = list.get(0).getUrls();
				}
				main.setOnTouchListener(this);
				itemView.setOnTouchListener(this);
				main.setOnClickListener(this);

			}
		} else {
			itemView = inflater.inflate(R.layout.layout_null_item, null);
		}

	}

	/**
	 * Maps the type codes 0 to 4 to fixed labels. Any other integer leaves the text unchanged, and
	 * a non-numeric string makes parseInt throw NumberFormatException.
	 */
	public void setMark(TextView tv, String type) {
		switch (Integer.parseInt(type)) {
		case 0:
			tv.setText("图文");
			break;
		case 1:
			tv.setText("组图");
			break;
		case 2:
			tv.setText("音频");
			break;
		case 3:
			tv.setText("话题");
			break;
		case 4:
			tv.setText("网页");
			break;

		default:
			break;
		}
	}

	/**
	 * Items for this page; initTheme and getContentView test its size to know whether the view
	 * fields were looked up.
	 */
	public List<NewsBean> list;
	TextView title;
	TextView describe;
	FrameLayout main;
	TextView pageNo;
	TextView markTv;
	FrameLayout fBg;
	LinearLayout firstBg;
	String nid;
	String type;
	String urls1;
	ImageView img;
	/**
	 * Zero-based page index from the caller, used for the page-number label.
	 */
	int position;
	ImageView bigLeft1, bigRight1;
	ImageView bigLeftJ, bigRightJ;
	ImageView leftUp, rightUp, leftDown, rightDown;
	ImageView leftUp1, rightUp1, leftDown1, rightDown1;
	BitmapUtils bitmapUtils;
	View line, line1;
	String template;
	ImageView img1b, small_img1, small_img2;
	TextView title1, describe1, small_title1, small_title2;
	FrameLayout one;
	RelativeLayout two, three;
	TextView markTv1, markTv2;
	String nidSmall, type1, urls2;
	String nidSmall1, type2, urls3;

	View itemView;

	/**
	 * The page's view is built in the constructor and returned by getContentView, not by this
	 * method.
	 */
	@Override
	public View initView() {
		return null;
	}

	@Override
	public void initData() {

	}

	/**
	 * Constant.isClick is shared by all pages and works as a one-shot guard: the first handled
	 * click sets it true, and later clicks do nothing while it stays true. The flag is set even
	 * when the view id matches no case.
	 */
	@Override
	protected void processClick(View view) {
		if (!Constant.isClick) {
			switch (view.getId()) {
			case R.id.main:
				// urls must be assigned before goToDetail, which reads the field rather than
				// taking the link as a parameter.
				urls = urls1;
				goToDetail(nid, type, pos);
				break;
			case R.id.one:
				urls = urls1;
				goToDetail(nid, type, pos);
				break;
			case R.id.two:
				urls = urls2;
				goToDetail(nidSmall, type1, pos1);
				break;
			case R.id.three:
				urls = urls3;
				goToDetail(nidSmall1, type2, pos2);
				break;
			default:
				break;
			}
			Constant.isClick = true;
		}
	}

	/**
	 * Sends a GET with a mobile-device cookie and logs the body. BasicResponseHandler returns the
	 * body for a success status and throws for an error status; in that case the trace is printed
	 * and the initial string is logged instead.
	 */
	public void http() {
		HttpClient httpclient = new DefaultHttpClient();
		// Prepare a request object
		HttpGet httpget = new HttpGet(
				"http://api.example/api/news/news/html/14072820155708343");
		// 设置cookie
		httpget.addHeader("cookie", "device=mobile;");

		// Execute the request
		String responseText = "aaa";
		ResponseHandler<String> res = new BasicResponseHandler();
		try {
			responseText = httpclient.execute(httpget, res);
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		Log.v("response text", responseText);
	}

	/**
	 * 跳转到详情页
	 */
	private void goToDetail(String nid, String type, int position) {
		// The extras carry nid, the current SlideFlag.who as a string, and a type. Type "4" is
		// sent as "out" with the link under "address", so the detail screen receives either the
		// item's own type code or "out". The position argument is not put into the bundle.
		Bundle b = new Bundle();
		b.putString("nid", nid);
		// Concatenating with the empty string turns the int flag into a string extra.
		b.putString("who", SlideFlag.who + "");
		if ("4".equals(type)) {
			b.putString("address", urls);
			b.putString("type", "out");
		} else {
			b.putString("type", type);
		}

		Intent intent = new Intent(ct, DetailWebViewActivity.class);
		intent.putExtras(b);
		ct.startActivity(intent);
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving memory at the
		// cost of alpha. The purgeable and shareable options let older Android releases drop and
		// re-decode the pixel data; newer releases ignore them.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getApplicationContext().getResources()
				.openRawResource(resId);
		// decodeStream returns null for data it cannot decode. The stream is closed afterwards in
		// either case, and a failed close is only logged.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * An empty or "day" theme setting selects the light resources; any other value selects the _b
	 * variants and a lighter title color. Each branch themes only the views of the layout that
	 * template chose, so it must match the constructor's choice, because the other layout's fields
	 * stay null.
	 */
	@Override
	@SuppressLint("NewApi")
	public void initTheme() {
		// The placeholder of an empty list has none of the views themed below.
		if (list.size() == 0) {
			return;
		}
		// The | operator evaluates both sides, so the setting is read twice; the outcome equals
		// that of ||.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme"))
				| "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
			if (template.equals("0")) {
				// Each background is decoded afresh from its raw resource by readBitMap, so every
				// call of initTheme decodes all of these images again.
				bigLeftJ.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.leftj)));
				bigRightJ
						.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
								R.drawable.rightj)));
				firstBg.setBackgroundResource(R.drawable.first_bg);
				title.setTextColor(Color.parseColor("#1f1f1f"));
				markTv.setBackgroundResource(R.drawable.mark_bg);
				img.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.default_mid)));
			} else {
				bigLeft1
						.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
								R.drawable.leftj)));
				bigRight1.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.rightj)));
				leftUp.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.s_left_up)));
				rightUp
						.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
								R.drawable.s_right_up)));
				leftDown.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.s_left_down)));
				rightDown.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.s_right_down)));
				leftUp1
						.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
								R.drawable.s_left_up)));
				rightUp1
						.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
								R.drawable.s_right_up)));
				leftDown1.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.s_left_down)));
				rightDown1.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.s_right_down)));
				line.setBackgroundColor(Color.parseColor("#e8e8e8"));
				line1.setBackgroundColor(Color.parseColor("#e8e8e8"));
				firstBg.setBackgroundResource(R.drawable.first_bg);
				title1.setTextColor(Color.parseColor("#1f1f1f"));
				small_title1.setTextColor(Color.parseColor("#1f1f1f"));
				small_title2.setTextColor(Color.parseColor("#1f1f1f"));

			}
		} else {
			if (template.equals("0")) {
				bigLeftJ.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.leftj_b)));
				bigRightJ
						.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
								R.drawable.rightj_b)));
				firstBg.setBackgroundResource(R.drawable.first_bg_b);
				title.setTextColor(Color.parseColor("#b2b2b2"));
				markTv.setBackgroundResource(R.drawable.mark_bg);
				img.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.default_mid)));
			} else {
				bigLeft1
						.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
								R.drawable.leftj_b)));
				bigRight1.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.rightj_b)));
				leftUp.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.s_left_up_b)));
				rightUp.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.s_right_up_b)));
				leftDown.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.s_left_down_b)));
				rightDown.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.s_right_down_b)));
				leftUp1.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.s_left_up_b)));
				rightUp1.setBackgroundDrawable(new BitmapDrawable(readBitMap(ct,
						R.drawable.s_right_up_b)));
				leftDown1.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.s_left_down_b)));
				rightDown1.setBackgroundDrawable(new BitmapDrawable(readBitMap(
						ct, R.drawable.s_right_down_b)));
				line.setBackgroundColor(Color.parseColor("#292929"));
				line1.setBackgroundColor(Color.parseColor("#292929"));
				firstBg.setBackgroundResource(R.drawable.first_bg_b);
				title1.setTextColor(Color.parseColor("#b2b2b2"));
				small_title1.setTextColor(Color.parseColor("#b2b2b2"));
				small_title2.setTextColor(Color.parseColor("#b2b2b2"));
			}
		}

	}

	/**
	 * Images are requested before theming, and each call repeats both steps. An empty list skips
	 * setImg, and initTheme returns early for it.
	 */
	@Override
	public View getContentView() {
		if (list.size() != 0) {
			setImg();
		}
		initTheme();
		return itemView;
	}

	/**
	 * Every action reaches the default case: who 1 forwards the event to the fragment from
	 * getSeeFrg, who 2 to the one from getEcoFrg, and any other value forwards nothing. Returning
	 * false leaves the event unconsumed, so the view's click handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		default:
			if (SlideFlag.who == 1) {
				MyApplication.getInstance().getSeeFrg()
						.onRequireChildTouchEvent(event);
			}

			if (SlideFlag.who == 2) {
				MyApplication.getInstance().getEcoFrg()
						.onRequireChildTouchEvent(event);
			}

			break;
		}
		return false;
	}

	/**
	 * Downloads on a new thread and posts the bitmap to handler, which runs it on the thread whose
	 * Looper it was bound to when the page was built. Values 1, 2 and 3 of no become the same
	 * msg.what; any other value leaves what at 0, which handleMessage stores but shows in no view.
	 * A failed download posts a null bitmap.
	 */
	public void goDown(final String url, final int no) {
		new Thread() {
			public void run() {
				super.run();
				Bitmap bitmap = GetLocalOrNetBitmap(url);
				Message msg = new Message();
				msg.obj = bitmap;
				if (no == 1) {
					msg.what = 1;
				}
				if (no == 2) {
					msg.what = 2;
				}
				if (no == 3) {
					msg.what = 3;
				}
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Every message's bitmap, null included, is appended to the shared Constant.bitmapList before
	 * what picks a target: 1 the single-layout image, 2 the big image, 3 and 4 the two small
	 * images. The target view must exist in the inflated layout.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Constant.bitmapList.add((Bitmap) msg.obj);
			if (msg.what == 1) {
				img.setImageDrawable(new BitmapDrawable((Bitmap) msg.obj));
			}
			if (msg.what == 2) {
				img1b.setImageDrawable(new BitmapDrawable((Bitmap) msg.obj));
			}
			if (msg.what == 3) {
				small_img1.setImageDrawable(new BitmapDrawable((Bitmap) msg.obj));
			}
			if (msg.what == 4) {
				small_img2.setImageDrawable(new BitmapDrawable((Bitmap) msg.obj));
			}
		}
	};

	/**
	 * The "nopic" setting picks the image mode: empty or "0" loads the full addresses, "2" loads
	 * the same addresses with a scale=small query appended, and "1" loads nothing. The three
	 * checks are separate if statements, but their conditions exclude one another, so at most one
	 * of them loads images.
	 */
	public void setImg() {
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("nopic"))
				| "0".equals(MyApplication.getInstance().getStrValue("nopic"))) {
			if (template.equals("0")) {
				MyApplication.getInstance().getFb().display(img, address);
			} else {

				MyApplication.getInstance().getFb().display(img1b, address);
				MyApplication.getInstance().getFb().display(small_img1, address1);
				MyApplication.getInstance().getFb().display(small_img2, address2);
			}
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("nopic"))
				& "2".equals(MyApplication.getInstance().getStrValue("nopic"))) {
			if (template.equals("0")) {
				MyApplication.getInstance()
						.getFb()
						.display(img,
								address + "?scale=small");
			} else {
				MyApplication.getInstance().getFb()
						.display(img1b, address + "?scale=small");
				MyApplication.getInstance()
						.getFb()
						.display(small_img1,
								address1+ "?scale=small");
				MyApplication.getInstance()
						.getFb()
						.display(small_img2,
								address2+"?scale=small");
			}
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("nopic"))
				& "1".equals(MyApplication.getInstance().getStrValue("nopic"))) {
			if (template.equals("0")) {

			} else {

			}
		}
	}

	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;

		// java.net.URL opens the stream, so any scheme the platform's URL handlers support will
		// work; try-with-resources closes it on every path.
		try (InputStream in = new BufferedInputStream(new URL(url)
				.openStream(), Constant.IO_BUFFER_SIZE)) {
			// The whole body is gathered in memory before decoding, so memory use grows with the
			// size of the download.
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			final BufferedOutputStream out = new BufferedOutputStream(
					dataStream, Constant.IO_BUFFER_SIZE);
			copy(in, out);
			// Flushing moves the buffered tail into dataStream; without it, toByteArray would miss
			// the last bytes.
			out.flush();

			final byte[] data = dataStream.toByteArray();
			// decodeByteArray returns null for undecodable data, just as the IOException path
			// leaves bitmap null.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads until read returns -1 at end of stream and writes only the count actually read each
	 * time. Both streams stay open for the caller to manage.
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[Constant.IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

}
