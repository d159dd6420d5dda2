/*
 * Feedback page. Tapping one of three type labels sets category to "0", "1" or "2" and reveals the
 * input rows, and the keyboard's send action posts the typed text. sendOpinion posts the comment,
 * the stored uid, this instance's wid, the type and the category. Only a response with status "0"
 * appends a Member to list and rebinds the list view. sendIMG appends an image entry locally,
 * without a request, and the adapter draws each Member as a text or image row with an avatar
 * picked from stored login values.
 */
package com.obnonia.wisebj.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.SelectPicActivity;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.Member;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.HeadSelectPop;
import com.obnonia.wisebj.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionBackPage extends BasePage {
	View view;
	EditText content;
	TextView type1;
	TextView type2;
	TextView type3;
	RelativeLayout rThree;
	RelativeLayout rBottom;
	ListViewForScrollView myOpinion;
	OpinionAdapter adapter;
	List<Member> list = new ArrayList<Member>();
	ImageView camera;
	String display = "";
	/**
	 * Request code used when the camera icon opens SelectPicActivity.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Starts at "0", the same category the first label sets.
	 */
	String category = "0";
	private final int SYS_INTENT_REQUEST = 0XFF01;
	private final int CAMERA_INTENT_REQUEST = 0xFF02;
	private HeadSelectPop pop;
	Context ct;
	Activity ac;
	String wid;

	/**
	 * wid is created once here, so every message sent from this instance carries the same value.
	 * The instance also registers itself with the application object.
	 */
	public OpinionBackPage(Context ct, Activity ac) {
		super(ct);
		bitmapUtils = new BitmapUtils(ct);
		this.ct = ct;
		this.ac = ac;
		wid = UUID.randomUUID().toString();
		MyApplication.getInstance().setOpinionBP(this);
	}

	@Override
	public View initView() {
		view = inflater.inflate(R.layout.layout_opinion_back, null);
		myOpinion = (ListViewForScrollView) view.findViewById(R.id.my_opinion);
		camera = (ImageView) view.findViewById(R.id.camera);
		content = (EditText) view.findViewById(R.id.opioion_content);
		type1 = (TextView) view.findViewById(R.id.type1);
		type2 = (TextView) view.findViewById(R.id.type2);
		type3 = (TextView) view.findViewById(R.id.type3);
		type1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		type2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		type3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		type1.setOnClickListener(this);
		type2.setOnClickListener(this);
		type3.setOnClickListener(this);
		rBottom = (RelativeLayout) view.findViewById(R.id.r_bottom);
		rThree = (RelativeLayout) view.findViewById(R.id.r_three);
		content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action is handled, and empty text is rejected with a toast.
				// Returning false lets the editor apply its default handling as well.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (TextUtils.isEmpty(content.getText().toString())) {
						Toast.makeText(ct, "发送内容不能为空", 1000).show();
					} else {
						// sendOpinion keeps what display holds for its own response, so display
						// must hold the sent text before it is called.
						display = content.getText().toString();
						sendOpinion(content.getText().toString(), "0",null);
						// Clearing the field leaves display untouched, so display still holds the
						// text that was sent.
						content.setText("");
					}
				}
				return false;
			}
		});
		camera.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
	}

	@Override
	protected void processClick(View view) {
		// All three labels reveal the same two rows; they differ only in the category sent with
		// later opinions.
		switch (view.getId()) {
		case R.id.type1:
			rThree.setVisibility(View.VISIBLE);
			rBottom.setVisibility(View.VISIBLE);
			category = "0";
			break;
		case R.id.type2:
			rThree.setVisibility(View.VISIBLE);
			rBottom.setVisibility(View.VISIBLE);
			category = "1";
			break;
		case R.id.type3:
			rThree.setVisibility(View.VISIBLE);
			rBottom.setVisibility(View.VISIBLE);
			category = "2";
			break;
		case R.id.camera:
			Intent intent = new Intent(ct, SelectPicActivity.class);
			// The activity, not this page, starts SelectPicActivity, so the result is delivered to
			// that activity's onActivityResult.
			ac.startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		default:
			break;
		}

	}

	@Override
	public void initTheme() {
	}

	@Override
	public View getContentView() {
		return view;
	}

	/**
	 * type and _bitmap are passed in by the caller; the send action passes "0" and null.
	 */
	public void sendOpinion(String s, String type, final Bitmap _bitmap) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("comment", s);
		params.addBodyParameter("uid", MyApplication.getInstance().getStrValue("uid"));
		params.addBodyParameter("wid", wid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("category", category);
		Log.e("fanhuivalue", wid);
		final String shown = display;
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.OPINION_BACK, params, new RequestCallBack<String>() {
			JSONObject jo;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("fanhui", responseInfo.result);
				try {
					jo = new JSONObject(responseInfo.result);
					// Status "4" only shows a toast. Any status other than "0" and "4" is dropped
					// silently.
					if ("4".equals(jo.getString("status"))) {
						Toast.makeText(ct, "当前不可用", 1000).show();
					}
					if ("0".equals(jo.getString("status"))) {
						Member mem = new Member();
						mem.setContent(shown);
						if (_bitmap == null) {
							mem.set_bitmap(null);
						} else {
							mem.set_bitmap(_bitmap);
						}
						// Each success builds a new adapter over the same list instead of
						// notifying the old one, so the list view redraws every row.
						list.add(mem);
						adapter = new OpinionAdapter(list, ac);
						myOpinion.setAdapter(adapter);
						Log.e("fanhui179", responseInfo.result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("fanhuip", error.getMessage());
			}
		});
	}

	/**
	 * Maps the stored avatar number to one of eight built-in drawables, so "3" selects h3. A value
	 * outside 0 to 7 leaves the photo unchanged, and a null or non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public void setHead(String s, OpinionAdapter.ViewHolder holder) {

		int i = Integer.parseInt(s);
		switch (i) {
		case 0:
			holder.photo.setBackgroundResource(R.drawable.h0);
			break;
		case 1:
			holder.photo.setBackgroundResource(R.drawable.h1);
			break;
		case 2:
			holder.photo.setBackgroundResource(R.drawable.h2);
			break;
		case 3:
			holder.photo.setBackgroundResource(R.drawable.h3);
			break;
		case 4:
			holder.photo.setBackgroundResource(R.drawable.h4);
			break;
		case 5:
			holder.photo.setBackgroundResource(R.drawable.h5);
			break;
		case 6:
			holder.photo.setBackgroundResource(R.drawable.h6);
			break;
		case 7:
			holder.photo.setBackgroundResource(R.drawable.h7);
			break;

		}
	}

	// 获取系统图片
	private void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		ac.startActivityForResult(intent, SYS_INTENT_REQUEST);
	}

	private void cameraPhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ac.startActivityForResult(intent, CAMERA_INTENT_REQUEST);
		} else {
			Toast.makeText(ct, "SD卡不可用！", Toast.LENGTH_SHORT).show();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Adds an image-only entry without any request, so the image never reaches the server and
	 * appears even before any text has been sent.
	 */
	public void sendIMG(Bitmap _bitmap) {
		Member mem = new Member();
		mem.set_bitmap(_bitmap);
		list.add(mem);
		adapter = new OpinionAdapter(list, ac);
		myOpinion.setAdapter(adapter);
	}

	/**
	 * Created in the constructor; getView uses it to load the avatar value for logins that are not
	 * phone logins.
	 */
	BitmapUtils bitmapUtils;

	class OpinionAdapter extends BaseAdapter {
		List<Member> list;
		Activity ac;

		public OpinionAdapter(List<Member> members, Activity ac) {
			list = members;
			this.ac = ac;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The avatar is set only when a row is first inflated, so a recycled row keeps the
			// avatar it was created with.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_opinion_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.content);
				holder.photo = (ImageView) convertView.findViewById(R.id.photo);
				holder.iv = (ImageView) convertView.findViewById(R.id.img);
				holder.lContent = (LinearLayout) convertView.findViewById(R.id.l_content);
				holder.lImg = (LinearLayout) convertView.findViewById(R.id.l_img);
				convertView.setTag(holder);
				// A row counts as logged in only when isLogin holds "yes".
				if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin"))
						& "yes".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
					// Phone logins store an avatar number, which goes to setHead; for any other
					// login, the avatar value goes to BitmapUtils.display.
					if ("phone".equals(MyApplication.getInstance().getStrValue("loginType"))) {
						setHead(MyApplication.getInstance().getStrValue("avatar"), holder);
					} else {
						bitmapUtils.display(holder.photo, MyApplication.getInstance().getStrValue("avatar"));
					}
				} else {
					holder.photo.setBackgroundResource(R.drawable.photo);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			Log.e("bitmap", "288");
			// Both checks run in order. A Member holding both text and a bitmap, as sendOpinion
			// creates when it is given a bitmap, ends up showing only the image row.
			if (list.get(position).getContent() != null) {
				Log.e("bitmap", "290");
				holder.lImg.setVisibility(View.GONE);
				holder.lContent.setVisibility(View.VISIBLE);
				holder.tv.setText(list.get(position).getContent());
			}
			if (list.get(position).get_bitmap() != null) {
				Log.e("bitmap", "294");
				holder.lContent.setVisibility(View.GONE);
				holder.lImg.setVisibility(View.VISIBLE);
				holder.iv.setImageBitmap(list.get(position).get_bitmap());
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv;
			ImageView photo;
			LinearLayout lContent;
			LinearLayout lImg;
		}
	}
}
