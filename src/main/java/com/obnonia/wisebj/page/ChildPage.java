/*
 * Builds one page of a category guide: an image tile with a checkbox and two wheel pickers, filled
 * from the GuideBean tree at index pos of guideList. The constructor copies the child titles into
 * the first wheel and wires its click handler in initWheel, then init picks the tile image and
 * shows or hides that wheel. Tapping a first-wheel row either fills the second wheel from that
 * row's children or opens DetailWebViewActivity through goToDetail. goToDetail reads the shared
 * address field, so every caller stores address before calling it with type "out". Tapping the
 * image in processClick toggles the checkbox, opens a web page (a local package when offline) or
 * asks the application's fragment to change which wheel is shown.
 */
package com.obnonia.wisebj.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.activity.WebViewUrlActivity;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.GuideBean;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.util.Utils;
import com.obnonia.wisebj.view.WheelTextView;
import com.obnonia.wisebj.wheel.widget.TosAdapterView;
import com.obnonia.wisebj.wheel.widget.TosGallery;
import com.obnonia.wisebj.wheel.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class ChildPage extends BasePage implements View.OnClickListener {
	View view;
	ImageView img;
	/**
	 * Public; processClick flips it when the first wheel is hidden and the download state reads
	 * "完成".
	 */
	public CheckBox choose;

	Context ct;
	/**
	 * Index of this page's entry in guideList; every lookup in the page goes through
	 * guideList.get(pos), and isDownLoad uses the same index into the stored checklist.
	 */
	int pos;
	List<GuideBean> guideList;
	/**
	 * Target address handed to DetailWebViewActivity for type "out"; it is written just before
	 * each goToDetail call that needs it, so it holds the value written last.
	 */
	String address = "";
	private NumberAdapter twoAdapter;
	private NumberAdapter threeAdapter;
	/**
	 * Row i of the first wheel maps to child i of the entry; the list is filled once in the
	 * constructor, and only when the entry type is "list".
	 */
	private List<String> twoList = new ArrayList<String>();// 父列表的内容
	private WheelView two = null;// 父列表
	private WheelView three = null;
	/**
	 * Last list read by isDownLoad; it is reset to null at the start of each call.
	 */
	List<String> list;
	TextView tv, tv1;
	// 显示的滑动中间的textview
	private TextView mTextView = null;// 滑动显示的文字
	// 三级列表的数据
	ArrayList<String> threeList = new ArrayList<String>();
	private View mDecorView = null;

	/**
	 * Order matters: twoList must be filled before initWheel builds the first adapter from it, and
	 * initWheel must run before init, which changes that wheel's visibility. Both rely on view and
	 * img already holding the inflated layout, because they call view.findViewById and img.
	 */
	public ChildPage(Context ct, ArrayList<GuideBean> guideList, int pos,
			int controlfrontOrBack) {
		super(ct);
		this.ct = ct;
		this.guideList = guideList;
		this.pos = pos;
		// Only a "list" entry gets first-wheel rows; for any other type the wheel starts empty.
		if (guideList.get(pos).getType().equals("list")) {
			// 处理系类子数据
			for (int i = 0; i < guideList.get(pos).getChildren().size(); i++) {
				twoList.add(guideList.get(pos).getChildren().get(i).getTitle());
			}
		}

		initWheel();

		init(controlfrontOrBack);
	}

	@Override
	public View initView() {
		// Inflated without a parent; this same view is what getContentView and init return.
		view = inflater.inflate(R.layout.item, null);

		img = ((ImageView) view.findViewById(R.id.img));
		choose = ((CheckBox) view.findViewById(R.id.choose));
		img.setOnClickListener(this);
		return view;
	}

	/**
	 * Keeps the visible rows at text size 13 while the wheel turns. The selected row and its
	 * direct neighbours in the parent's child list are reset, with bounds checks so that no
	 * neighbour is looked up past either end.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {

			// 转动的时候做外圈的颜色处理
			((WheelTextView) view).setTextSize(13);
			// The index comes from the view's tag, read as text and parsed, so the tag has to hold
			// a whole number; with count 5 and pos 4, only child 3 is touched besides the selected
			// row.
			int pos = Integer.parseInt(view.getTag().toString()); // >=0
			int count = parent.getChildCount(); // >=1

			if (pos < count - 1) {
				((WheelTextView) parent.getChildAt(pos + 1)).setTextSize(13);
			}
			if (pos > 0) {
				((WheelTextView) parent.getChildAt(pos - 1)).setTextSize(13);
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	};

	/**
	 * @Description::: 设置wheel控件
	 **/
	private void initWheel() {
		// Both wheels come from the layout inflated in initView, so this must run after it.
		two = (WheelView) view.findViewById(R.id.wheel1);
		three = (WheelView) view.findViewById(R.id.wheel2);
		two.setOnItemClickListener(new TosAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(TosAdapterView<?> parent, View view,
					int position, long id) {
				// threeList is cleared and refilled in place, and each new second-wheel adapter is
				// built on this same list object.
				threeList.clear();
				// A child of type "list" fills the second wheel; "web" and "url" children open a
				// page directly; any other type does nothing beyond clearing threeList.
				if (guideList.get(pos).getChildren().get(position).getType()
						.equals("list")) {
					// 根据父亲的条目去拿去相应的三级栏列表的内容

					for (int p = 0; p < guideList.get(pos).getChildren()
							.get(position).getChildren().size(); p++) {
						threeList.add(guideList.get(pos).getChildren()
								.get(position).getChildren().get(p).getTitle());
					}

					three.setScrollCycle(false);
					threeAdapter = new NumberAdapter(threeList);
					three.setAdapter(threeAdapter);
					three.setSelection(0, true);
					three.setUnselectedAlpha(0.5f);
					// Copied into a final local so the nested listener can index the same
					// first-wheel row after this call returns.
					final int twoPosition = position;

					// Each "list" click on the first wheel replaces the second wheel's listener,
					// so its taps resolve against the row last clicked on the first wheel.
					three.setOnItemClickListener(new TosAdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(TosAdapterView<?> parent,
								View view, int position, long id) {
							// 这里面有可能是web 或者url
							if (guideList.get(pos).getChildren()
									.get(twoPosition).getChildren()
									.get(position).getType().equals("web")) {
								// 跳转web
								goToDetail(guideList.get(pos).getChildren()
										.get(twoPosition).getChildren()
                                        .get(position).getId(), "web");
								}
							// A "url" grandchild stores its URL in address first, because
							// goToDetail reads that field for type "out".
							if (guideList.get(pos).getChildren()
									.get(twoPosition).getChildren()
									.get(position).getType().equals("url")) {
								// 跳转url
								address = guideList.get(pos).getChildren()
										.get(twoPosition).getChildren()
										.get(position).getUrl();
								goToDetail(guideList.get(pos).getChildren()
										.get(twoPosition).getChildren()
										.get(position).getId(), "out");

							}
						}
					});
					// Reports the chosen title, its row and this page's pos to the fragment held
					// by MyApplication.
					MyApplication.getInstance().getProFrg()
							.controlTwoDisplay(twoList.get(position), position, pos);
				}
				// For example, a child of type "web" with id "12" opens DetailWebViewActivity with
				// nid "12", type "web" and who "3", and no address extra.
				if (guideList.get(pos).getChildren().get(position).getType()
						.equals("web")) {
					// 跳转web
					goToDetail(guideList.get(pos).getChildren().get(position)
                            .getId(), "web");
				}
				if (guideList.get(pos).getChildren().get(position).getType()
						.equals("url")) {
					// 跳转url
					address = guideList.get(pos).getChildren().get(position)
							.getUrl();
					goToDetail(guideList.get(pos).getChildren().get(position)
                            .getId(), "out");
				}
			}
		});
		// The first wheel stops at its ends instead of wrapping, starts at row 0 and draws
		// unselected rows at half alpha.
		two.setScrollCycle(false);

		twoAdapter = new NumberAdapter(twoList);
		two.setAdapter(twoAdapter);
		two.setSelection(0, true);
		two.setOnItemSelectedListener(mListener);
		two.setUnselectedAlpha(0.5f);
	}

	/**
	 * Packs nid, type and a fixed who of "3" into the extras and starts the activity from ct.
	 * address is added only for "out", so for "web" the field's current value is not sent.
	 */
	private void goToDetail(String nid, String type) {// Activity
		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("type", type);
		bundle.putString("who", "3");
		if (type.equals("out")) {
			bundle.putString("address", address);
		}
		Intent intent = new Intent(ct, DetailWebViewActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);

	}

	/**
	 * Opens WebViewUrlActivity with the given url as its only extra.
	 */
	private void goToDetailUp(String url) {// Activity
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		Intent intent = new Intent(ct, WebViewUrlActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);
	}

	/**
	 * Shows each string of a list as one centred white row of fixed height. It keeps a reference
	 * to the list it was given, so changes made to that list appear after notifyDataSetChanged.
	 */
	private class NumberAdapter extends BaseAdapter {
		List<String> mData;
		int mHeight = 60; // in dip, converted to pixels in the constructor

		public NumberAdapter(List<String> data) {
			mHeight = Utils.dipToPx(ct, mHeight);
			mData = data;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows.
			return (mData != null) ? mData.size() : 0;// 元数据的大小
		}

		@Override
		public View getItem(int position) {
			// Builds a fresh row view on each call instead of returning the string.
			return getView(position, null, null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// Only a newly made row is sized and styled; a recycled convertView keeps the style it
			// got when first made, and only its text is replaced.
			if (convertView == null) {
				convertView = new WheelTextView(ct);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						TosGallery.LayoutParams.FILL_PARENT, mHeight));
				textView = (TextView) convertView;
				textView.setTextSize(13);

				textView.setTextColor(Color.WHITE);
				textView.setGravity(Gravity.CENTER);
			}
			String text = mData.get(position);
			if (textView == null)
				textView = (TextView) convertView;
			textView.setText(text);
			return convertView;
		}
	}

	/**
	 * Decodes a raw resource as RGB_565 (two bytes per pixel, no alpha) with the purgeable and
	 * input-shareable flags set, then closes the stream. BitmapFactory returns null when the data
	 * cannot be decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initTheme() {
	}

	/** 还原數據，用戶反序列化 **/
	public static List<String> string2List(String str)
			throws StreamCorruptedException, IOException {

		// Expects Base64 text in the DEFAULT flavour whose bytes form a Java serialization stream
		// holding a List; other data makes ObjectInputStream or the cast throw.
		byte[] mobileBytes = Base64.decode(str.getBytes(), Base64.DEFAULT); // 将string的数据转化为byte字节流

		ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);// 然后使用这个特殊的字节流构建输入流

		ObjectInputStream ois = new ObjectInputStream(bis);// 然后封装到对象输入流里面

		List list = null;
		try {
			// If the class of the stored object cannot be found, the exception is printed and null
			// is returned.
			list = (List) ois.readObject();
			Log.e("quchu的历史数据 d daxiao- - -- - - - - -- - 》》",
					String.valueOf(list.size()));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} // 然后直接读取就可以了
		return list;
	}
	/**
	 * Reads the "checklist" string from MyApplication, deserialises it and reports whether the
	 * entry at pos is "1"; an empty or missing value gives false. For a stored list ["0","1"], pos
	 * 1 gives true and pos 0 gives false, and the list needs at least pos+1 entries.
	 */
	public boolean isDownLoad(int pos){
		list = null;
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
		"checklist"))) {
			return false;
		}else{

			try {
				list = string2List(MyApplication.getInstance().getStrValue(
						"checklist"));
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list.get(pos).equals("1") ;
			}
	}
	/**
	 * Picks the tile image by the entry's title, one of twelve fixed titles with two drawables
	 * each: the first when isDownLoad(pos) is true, the second otherwise. A title outside the set
	 * leaves img unchanged. The method then hides the first wheel when controlfrontOrBack is 0 and
	 * shows it for any other value.
	 */
	public View init(int controlfrontOrBack) {
		/**
		 * 根据具体来制定的图片
		 */
		if (guideList.get(pos).getTitle().equals("出入境")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.crjy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.crjw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("房屋")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.fwy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.fww)));
			}

		}
		if (guideList.get(pos).getTitle().equals("公用事业")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.ggsyy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.ggsyw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("户籍身份")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.hjsfy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.hjsfw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("婚育收养")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.hysyy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.hysyw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("交通出行")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.jtcxy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.jtcxw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("教育")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.jyy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.jyw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("劳动就业")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.ldjyy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.ldjyw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("纳税")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.nsy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.nsw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("其他")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.qty)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.qtw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("社会保障")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.shbzy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.shbzw)));
			}

		}
		if (guideList.get(pos).getTitle().equals("医疗卫生")) {
			if(isDownLoad(pos)){
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.ylwsy)));}
			else{
				img.setImageDrawable(new BitmapDrawable(readBitMap(ct, R.drawable.ylwsw)));
			}

		}
		if (controlfrontOrBack == 0) {
			two.setVisibility(View.GONE);
		} else {
			two.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public View getContentView() {
		return view;
	}

	/**
	 * True when fileName exists inside the directory sdpath.
	 */
	public boolean exists(String sdpath, String fileName) {
        File fi = new File(sdpath, fileName);
		return fi.exists();
	}
	/**
	 * Handles taps on img. With the first wheel hidden, a download state of "完成" turns the tap
	 * into a checkbox toggle. Otherwise, and whenever the wheel is visible, a "url" entry opens
	 * its page. Any other type calls controlDisplay with 0 when the wheel was hidden and 1 when it
	 * was visible, then refreshes the first wheel's adapter.
	 */
	@Override
	protected void processClick(View v) {
		// 根据父item控制子条目的显示与隐藏
		switch (v.getId()) {
			case R.id.img:
				if ((two.getVisibility() == View.GONE)) {
				if (MyApplication.getInstance().getMf().getDownValue().equals("完成")) {
							/**
							 * 完成状态下点击切换选中
							 */
							if( choose.isChecked()){
								choose.setChecked(false);
							}else {

								choose.setChecked(true);
							}

				} else {
					// Only four titles are handled here; a "url" entry with any other title does
					// nothing on tap.
					if (guideList.get(pos).getType().equals("url")) {
						// When isNetworkAvailable returns 0, the page is loaded from the package
						// unpacked under downloadDemo/imm on external storage, but only if h5.zip
						// is present there. With any other result, the entry's own URL is used.
						// Either way address is set before goToDetail runs with nid "-1".
						if (guideList.get(pos).getTitle().equals("出入境")) {
							//没有网络情况
							if(CommonUtil.isNetworkAvailable(ct)==0){
								//验证是否下载
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"imm","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/imm/webpart1/immigration.html";
									goToDetail("-1", "out");

								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}

						// Same rule as above, using the idc folder and its webpart2 page.
						if (guideList.get(pos).getTitle().equals("户籍身份")) {
							if(CommonUtil.isNetworkAvailable(ct)==0){
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"idc","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/idc/webpart2/idcard.html";

									goToDetail("-1", "out");
								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}
						// Same rule, using the mar folder and its webpart3 page.
						if (guideList.get(pos).getTitle().equals("婚育收养")) {
							if(CommonUtil.isNetworkAvailable(ct)==0){
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"mar","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/mar/webpart3/marriage.html";
									goToDetail("-1", "out");
								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}
						// Same rule, using the tra folder and its webpart4 page.
						if (guideList.get(pos).getTitle().equals("交通出行")) {
							if(CommonUtil.isNetworkAvailable(ct)==0){
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"tra","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/tra/webpart4/transport.html";
									goToDetail("-1", "out");
								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}
					} else {
						// For a non-url entry the fragment is told to switch display for this pos;
						// this hidden-wheel branch sends 0.
						MyApplication.getInstance().getProFrg()
								.controlDisplay(0, pos);
						twoAdapter.notifyDataSetChanged();
					}
				}
				} else {
					// The wheel is visible here, so the same url handling runs with no checkbox
					// toggle, whatever the download state.
					if (guideList.get(pos).getType().equals("url")) {
						if (guideList.get(pos).getTitle().equals("出入境")) {
							//没有网络情况
							if(CommonUtil.isNetworkAvailable(ct)==0){
								//验证是否下载
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"imm","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/imm/webpart1/immigration.html";
									goToDetail("-1", "out");
								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}
						if (guideList.get(pos).getTitle().equals("户籍身份")) {
							if(CommonUtil.isNetworkAvailable(ct)==0){
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"idc","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/idc/webpart2/idcard.html";
									goToDetail("-1", "out");
								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}
						if (guideList.get(pos).getTitle().equals("婚育收养")) {
							if(CommonUtil.isNetworkAvailable(ct)==0){
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"mar","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/mar/webpart3/marriage.html";
									goToDetail("-1", "out");
								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}
						if (guideList.get(pos).getTitle().equals("交通出行")) {
							if(CommonUtil.isNetworkAvailable(ct)==0){
								if(exists(Environment.getExternalStorageDirectory()+File.separator+"downloadDemo"+File.separator+"tra","h5.zip")){
									//本地地址
									address = "file:///"+Environment.getExternalStorageDirectory()+File.separator+"downloadDemo/tra/webpart4/transport.html";
									goToDetail("-1", "out");
								}else{
									Toast.makeText(ct, "请检查网络是否连接", 1000).show();
								}
							}else {
								// 服务器的网络离线包地址
								address = guideList.get(pos).getUrl();
								goToDetail("-1", "out");
							}

						}
					} else {
						// The visible-wheel branch sends 1, against 0 in the hidden-wheel branch
						// above.
						MyApplication.getInstance().getProFrg()
								.controlDisplay(1, pos);
						twoAdapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}

	}

}
