/*
 * Shows a list of comments and handles three tap targets on each row. Tapping the like area posts
 * a like, and on success the row is updated through myHandler. Tapping the row opens a popup whose
 * send key posts a reply through comment(). Tapping the reply count opens CCommentList for that
 * comment. Both requests go through loadData, which adds the headers and sends only when a network
 * is available. The send action reads fields that are set when the row is tapped, and who, given
 * at construction, picks the reply endpoint.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.CCommentList;
import com.obnonia.wisebj.activity.CommentListActivity;
import com.obnonia.wisebj.bean.CommentListData;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.util.Utils;
import com.obnonia.wisebj.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the popup's R.id.dis area, handled in onClick at the
 * bottom.
 */
public class CommentListAdapter extends BaseAdapter  implements View.OnClickListener{
	private LayoutInflater inflater;
	Context ct;
	/**
	 * Kept by reference, so like and reply updates change the caller's items in place before the
	 * rows are bound again.
	 */
	List<CommentListData> data = new ArrayList<CommentListData>();
	String comment;
	ViewHolder temp;
	CommentListData tempData;
	RelativeLayout dis;
	EditText pinglun;
	PopupWindow popWindow;
	String[] cityName;
	int flag;
	CommentListActivity ac;
	/**
	 * who "1" sends replies to COMMENT_COMMENT and "2" to SEND_DEMOCRACY_COMMENT. Any other value
	 * leaves the request path empty.
	 */
	String who, nid;
BitmapUtils bitmapUtils;


	public CommentListAdapter(CommentListActivity ac, Context ct,
			List<CommentListData> data, String nid, String who) {
		super();
		this.ct = ct;
		this.data = data;
		this.flag = flag;
		this.ac = ac;
		this.nid = nid;
		this.who = who;
		inflater = (LayoutInflater) this.ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	 // A single instance serves the first avatar load of every row.
	 bitmapUtils = new BitmapUtils(ct);
		
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Inflates a row only when no recycled view is given, then rebinds every field and listener
	 * from data at position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);

			holder.photo = (RoundImageView) convertView
					.findViewById(R.id.photo);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.praise = (TextView) convertView.findViewById(R.id.praise);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);

			holder.lPraise = (LinearLayout) convertView
					.findViewById(R.id.l_praise);
			holder.lComment = (LinearLayout) convertView
					.findViewById(R.id.l_comment);

			holder.comImg = (ImageView) convertView.findViewById(R.id.com_img);
			holder.praiseImg = (ImageView) convertView
					.findViewById(R.id.praise_img);

			// The tag lets a recycled row reach its cached views without calling findViewById
			// again.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(data.get(position).getUser().getUserName());
		holder.time.setText(data.get(position).getComment_time());
		holder.content.setText(data.get(position).getComment());
		holder.praise.setText(data.get(position).getLikes());
		holder.comment.setText(data.get(position).getCcomments());
		
		bitmapUtils.display(holder.photo, HttpFactory.IMG+data.get(position).getUser()
				.getUserHeadPic());
		

		// New listeners are built on each bind and capture this position and holder, so a recycled
		// view always acts on the row it currently shows.
		holder.lPraise.setOnClickListener(new BtnClickListener(position,
				"praise", holder));
		holder.item.setOnClickListener(new BtnClickListener(position,
				"comment", holder));

		holder.lComment
				.setOnClickListener(new BtnClickListener(position,
						"commentList", holder));
		// A clicked value of "0" means not yet liked. Any other value shows the liked icon.
		if (data.get(position).getClicked().equals("0")) {
			holder.praiseImg.setBackgroundResource(R.drawable.praise_no);

		} else {

			holder.praiseImg.setBackgroundResource(R.drawable.praise_yes);
			// This has to run after the setOnClickListener call above, because setting a listener
			// makes the view clickable again.
			holder.lPraise.setClickable(false);

		}

		// A numeric head-pic value selects a built-in avatar through setHead. Any other value is
		// loaded as an image address.
		if (Utils.isNumeric(data.get(position).getUser().getUserHeadPic())) {
			setHead(holder, data.get(position).getUser().getUserHeadPic());
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(ct);
			bitmapUtils.display(holder.photo, data.get(position).getUser()
					.getUserHeadPic());
		}
		
		holder.comImg.setBackgroundResource(R.drawable.comment);
		
		return convertView;

	}

	/**
	 * Caches the views of one row. It is stored as the row view's tag.
	 */
	class ViewHolder implements Serializable {

		LinearLayout item;
		RoundImageView photo;
		ImageView comImg, praiseImg;
		LinearLayout lComment, lPraise;
		TextView name, time, content, praise, comment;
	}

	/**
	 * Maps 0–7 to drawables h0–h7 as the photo background. Other integers leave the background
	 * unchanged, and text that is not an integer makes parseInt throw NumberFormatException.
	 */
	public void setHead(ViewHolder holder, String no) {
		switch (Integer.parseInt(no)) {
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

	/**
	 * type is one of "praise", "comment" or "commentList". Each selects one branch of onClick.
	 */
	class BtnClickListener implements View.OnClickListener {

		private String type;

		private int position;
		ViewHolder holder;

		public BtnClickListener(int position, String type, ViewHolder holder) {

			this.position = position;
			this.type = type;
			this.holder = holder;

		}

		public void onClick(View v) {
	
	         if("praise".equals(type)){
			// The row's data object is passed along so that the handler later updates that exact
			// item.
			saveLike(data.get(position).getCid(),data.get(position));
	         }
	         // The holder, the row's data and ids are kept in fields because the popup's send action
	         // reads them later. Tapping another row before sending replaces them.
	         if("comment".equals(type)){
	    
	        	 temp=holder;
	        	 tempData=data.get(position);
	        	 newsid = nid;
					userid = data.get(position).getUser().getUserid();
					commentid = data.get(position).getCid();
					showPopup(v, data.get(position).getUser().getUserName());
					// This must come after showPopup, because the keyboard call reads pinglun,
					// which showPopup creates.
					popupInputMethodWindow();
	         }
	if("commentList".equals(type)){
		
		// A reply count of "0" shows a toast and opens nothing.
		if(data.get(position).getCcomments().equals("0")){
			
			Toast.makeText(ct,"当前无评论查看", 1000).show();
		}else{
		Intent intent=new Intent(ac,CCommentList.class);
		intent.putExtra("cid", data.get(position).getCid());
		ac.startActivity(intent);
		}
		
	}

		}

	}
	/**
	 * Posts a reply to the comment commentid. The body's userid is always the stored "uid" value,
	 * and the path comes from who.
	 */
	public void comment(String newsid,String comment,String userid,String commentid) {

		RequestParams params = new RequestParams();
		
		params.addBodyParameter("newsid", newsid);
		params.addBodyParameter("comment", comment);
		params.addBodyParameter("userid", MyApplication.getInstance().getStrValue("uid"));
		params.addBodyParameter("commentid", commentid);
		
		String rsid = null;
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("rsid"))) {
			rsid = MyApplication.getInstance().getStrValue("rsid");

		}
		String uid = null;
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			uid = MyApplication.getInstance().getStrValue("uid");
		}
		// Starts empty, so a who value other than "1" or "2" posts to an empty URL.
		String path = "";
		if ("1".equals(who)) {
			path = HttpFactory.COMMENT_COMMENT;
		}
		if ("2".equals(who)) {
			path = HttpFactory.SEND_DEMOCRACY_COMMENT;
		}
		loadData(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					JSONObject jo;

					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Log.e("197", responseInfo.result);
							jo = new JSONObject(responseInfo.result);
							// Each status string is checked separately. An unknown status, or a
							// reply without a status key, leads only to the printed JSONException
							// or to no action.
							if("4".equals(jo.getString("status"))){
								Toast.makeText(ct, "当前不可用", 1000).show();
							}
							// Status "0" adds one to the reply count of the comment last tapped
							// (tempData) and binds the rows again, so that count must parse as an
							// integer. For example, "3" becomes "4".
							if (jo.get("status").equals("0")) {
								
								tempData.setCcomments((Integer.parseInt(tempData.getCcomments())+1)+"");
								notifyDataSetChanged();
								Toast.makeText(ct, "评论成功", 1000).show();
							}
							if (jo.get("status").equals("2")) {
								Toast.makeText(ct, "请先登录", 1000).show();
							}
							if (jo.get("status").equals("4")) {
								Toast.makeText(ct, "暂停此服务", 1000).show();
							}
							

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Shows the library's failure message as a toast.
					public void onFailure(HttpException error, String msg) {

						Toast.makeText(ct, msg, 1000).show();
					}

				});
	}

	/**
	 * Shared sender for both requests. It caches responses for 1000 ms, logs any query parameters,
	 * adds the device, channel and cookie headers, and sends only when a network is available.
	 */
	protected  void loadData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000);
		LogUtils.allowD = true;
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				LogUtils.d(url + params.getQueryStringParams().toString());
			}
		} else {
			// A null params is replaced, so the headers below always have a target.
			params = new RequestParams();
		}
		params.addHeader("x-deviceid", "");
		params.addHeader("x-channel", "");
		// Without a stored uid, both cookie values are "0". With a uid, rsid is read as stored.
		String rsid="0",uid="0";
		if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))){
			uid="0";
			rsid="0";
		}else{
			uid=MyApplication.getInstance().getStrValue("uid");
			rsid=MyApplication.getInstance().getStrValue("rsid");
		}
		// For example, uid "42" and rsid "abc" produce "rsid=abc;uid=42;device=mobile;".
		params.addHeader("cookie", "rsid="+rsid+";uid="+uid+";device=mobile;");
		// When the network check returns 0, a toast is shown, nothing is sent and the callback
		// never runs.
		if (CommonUtil.isNetworkAvailable(ct) == 0) {

			Toast.makeText(ct, "没有网络", 100).show();

		} else
			http.send(method, url, params, callback);
	}


	/**
	 * Likes comment cid (whose data is item) by appending it to SAVE_LIKE and sending the stored
	 * uid in the body. Failures show nothing.
	 */
	public void saveLike(String cid,final CommentListData item) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",
				MyApplication.getInstance().getStrValue("uid"));
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.SAVE_LIKE + cid, params,
				new RequestCallBack<String>() {
					JSONObject jo;

					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e("fanhui", responseInfo.result);
						try {
							jo = new JSONObject(responseInfo.result);
							if("4".equals(jo.getString("status"))){
								Toast.makeText(ct, "当前不可用", 1000).show();
							}
							// The update goes through myHandler, with the comment's data carried
							// as msg.obj.
							if ("0"
									.equals(jo.getString("status"))) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = item;
								myHandler.sendMessage(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Failures show nothing.
					public void onFailure(HttpException error, String msg) {

					}

				});

	}

	/**
	 * The Handler is bound to the looper of the thread that builds the adapter. Message 0 marks
	 * the comment's data as liked and adds one to its like count, then binds the rows again, which
	 * shows the liked icon and blocks further like clicks. The count must be an integer string,
	 * for example "12" becomes "13".
	 */
	public Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			// Only what 0 is handled. Other messages are ignored.
			switch (msg.what) {
			case 0:
				
				CommentListData item = (CommentListData) msg.obj;
				item.setClicked("1");
				
				item.setLikes((Integer.valueOf(item.getLikes())+1)+"");
				notifyDataSetChanged();
		
				break;
			}

		}
	};
	/**
	 * Opens a full-screen, focusable popup at the bottom of the window with a reply field hinted
	 * with the user's name. Its R.id.dis area and the send key both close it.
	 */
	private void showPopup(View parent, String name) {
		View view = ((LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						R.layout.popwindow_pinglun,
						null);
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		dis = (RelativeLayout) view.findViewById(R.id.dis);
		dis.setOnClickListener(CommentListAdapter.this);
		pinglun = (EditText) view.findViewById(R.id.pinglun);
		pinglun.setHint("对 "+name+" 进行评论");
		

		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);	
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// Resizes the popup's content when the keyboard appears, so the field stays above it.
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
	
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			   
		           public void onDismiss() {
		               
		            	
		            
		           }
		       });
		
		// Returning false lets every touch pass through to the popup as usual.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				
			}
		});
		
		// The send key with empty text shows a toast and closes the popup without sending.
		// Otherwise it posts the reply and then closes. Both cases return false.
		pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId,
	                                      KeyEvent event) {
	           
	            if (actionId ==EditorInfo.IME_ACTION_SEND) {
	            	 if(TextUtils.isEmpty(pinglun.getText().toString())){
	        			Toast.makeText(ct, "内容不能为空", 1000).show();
	        			popWindow.dismiss();
	            	 }else{
	            		 comment(newsid, pinglun.getText().toString(), userid, commentid);
	        			popWindow.dismiss();
	            	 }
	                
	                return false;
	            }
	            return false;
	        }
	    });
		
	}
	/**
	 * The handler is bound to the looper of the thread that builds the adapter.
	 */
	InputMethodManager imm;
	Handler handler = new Handler();
	private void popupInputMethodWindow() {
		// A zero delay still defers the toggle until the current message is done, after the popup
		// has been shown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				imm = (InputMethodManager) pinglun.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard, so it opens when it is hidden at that moment.
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	/**
	 * Set when a row is tapped and read when the popup's send key is pressed. Each tap on another
	 * row replaces them.
	 */
	String newsid,userid,commentid;
	@Override
	public void onClick(View v) {
		// Only the popup's R.id.dis area is handled here. It closes the popup.
		switch (v.getId()) {
		case R.id.dis:
			
			popWindow.dismiss();
			break;
		}
		
	}
	
}
