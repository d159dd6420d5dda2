/*
 * Binds a list of comment records to list rows. Each row shows the commenter's avatar, name and
 * time, the row's comment, the comment it answers, and the title of its article. Tapping the title
 * opens DetailWebViewActivity for that article. Tapping the report icon copies the row's article
 * id, comment id and the stored "uid" into adapter fields, then opens a full-screen report popup
 * whose option rows and buttons the adapter itself listens to. Confirming hands those fields to
 * MessageActivity.report, and because the popup views exist only after pop has run, onClick and
 * setStatus depend on pop being called first.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.activity.MessageActivity;
import com.obnonia.wisebj.bean.OtherComment;
import com.obnonia.wisebj.util.Utils;
import com.obnonia.wisebj.view.RoundImageView;

import java.util.List;

public class MyMsgAdapter extends BaseAdapter implements View.OnClickListener{

	Context ct;
	private LayoutInflater inflater;
	List<OtherComment> list;
	PopupWindow popupWindow;
	RelativeLayout rOne,rTwo,rThree,rFour,rFive;
	ImageView one,two,three,four,five;
	TextView cancel,sure;
	/**
	 * These are report arguments shared between the row listener and the popup. newsid, userid and
	 * commentid are overwritten on each report-icon tap, and comment is never reassigned here, so
	 * it stays "0". reportType keeps its last chosen value across popups, so confirming without
	 * picking an option sends the previous choice, which starts as "0".
	 */
	String newsid = "", comment = "0", userid = "", commentid = "",reportType = "0";
	MessageActivity ac;
	String urls;
	public MyMsgAdapter(MessageActivity ac, Context ct,List<OtherComment> list) {
		this.ac = ac;
		this.ct = ct;
		this.list = list;
		inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's comment id rather than the record, so callers of getItem get a String.
		return list.get(position).getCid();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Rows are inflated once and then recycled, with the holder kept as the view's tag, so
		// every field below must be set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_msg_item, null);
			// 找到各个控件
			holder.iv = (RoundImageView) convertView.findViewById(R.id.head);
			holder.myComment = (TextView) convertView.findViewById(R.id.my_comment);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cCon = (TextView) convertView.findViewById(R.id.article);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.contentBg = (LinearLayout) convertView.findViewById(R.id.content_bg);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.report = (ImageView) convertView.findViewById(R.id.report);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A numeric head-pic value picks a built-in drawable through setHead, for example "3"
		// shows h3. Any other value is passed to BitmapUtils to be loaded as an image location.
		if (Utils.isNumeric(list.get(position).getUser().getUserHeadPic())) {
			setHead(holder, list.get(position).getUser().getUserHeadPic());
		}else {
			BitmapUtils bitmapUtils = new BitmapUtils(ct);
			bitmapUtils.display(holder.iv, list.get(position).getUser().getUserHeadPic());
		}
		holder.name.setText(list.get(position).getUser().getUserName());
		holder.time.setText(list.get(position).getComment_time());
		holder.myComment.setText(list.get(position).getComment());//我的评论
		holder.contentBg.setVisibility(View.VISIBLE);
		holder.comment.setText(list.get(position).getPcomment().getComment());//被评论
		// A new listener is attached on every bind, so a recycled row's report icon always refers
		// to the row's current position.
		holder.report.setOnClickListener(new ReportClickListener(position,holder));
		holder.cCon.setText(list.get(position).getDetail().getTitle());
		holder.cCon.setOnClickListener(new BtnClickListener(position, list.get(position).getDetail().getType(), list.get(position).getDetail().getPlatform(),holder));
		return convertView;
	}

	class ViewHolder {
		RoundImageView iv;
		TextView myComment;
		TextView time;
		TextView cCon;
		TextView name;
		LinearLayout contentBg;
		TextView comment;
		ImageView report;
		TextView title,content,correlation;
	}

	public void setHead(ViewHolder holder, String no){
		
		// Only the values 0 to 7 map to a drawable. Any other number falls to default and leaves
		// the image view as it was, which in a recycled row is the previous row's avatar.
		switch (Integer.parseInt(no)) {
		case 0:
			holder.iv.setImageResource(R.drawable.h0);
			break;
		case 1:
			holder.iv.setImageResource(R.drawable.h1);
			break;
		case 2:
			holder.iv.setImageResource(R.drawable.h2);
			break;
		case 3:
			holder.iv.setImageResource(R.drawable.h3);
			break;
		case 4:
			holder.iv.setImageResource(R.drawable.h4);
			break;
		case 5:
			holder.iv.setImageResource(R.drawable.h5);
			break;
		case 6:
			holder.iv.setImageResource(R.drawable.h6);
			break;
		case 7:
			holder.iv.setImageResource(R.drawable.h7);
			break;

		default:
			break;
		}
		
	}
	
	
	class ReportClickListener implements View.OnClickListener{
		ViewHolder holder;
		private int position;
		public ReportClickListener(int position,ViewHolder holder){
			this.position = position;
			this.holder = holder;			
		}
		@Override
		public void onClick(View v) {
			// These fields are filled before pop because the confirm button reads them from the
			// adapter, not from this listener.
			newsid = list.get(position).getDetail().getNid();
			userid = MyApplication.getInstance().getStrValue("uid");
			commentid = list.get(position).getCid();

			pop(v);
		}
	}
	class BtnClickListener implements View.OnClickListener {
		private int position;
		String platform;
		private String type;
		ViewHolder holder;
		public BtnClickListener(int position, String type, String platform, ViewHolder holder) {
			this.position = position;
			this.type = type;
			this.platform = platform;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			String who = "";
			// The platform is read again from the list here. "news" gives who "1", and any other
			// value, null included, gives "2".
			if("news".equals(list.get(position).getDetail().getPlatform())){
				who = "1";
			}else{
				who = "2";
			}
			// Stored on the adapter because goToDetail reads urls from this field rather than
			// taking it as a parameter.
			urls = list.get(position).getDetail().getUrls();
			goToDetail(list.get(position).getDetail().getNid() , type, who);
		}

	}
	
	private void goToDetail(String id, String type, String who){
		Bundle bundle = new Bundle();
		bundle.putString("nid", id);
		bundle.putString("type", type);
		bundle.putString("who", who);
		// The URLs extra is added only for type "4". For example, nid "12", type "4" and platform
		// "video" yield the extras nid "12", type "4", who "2" and urls.
		if ("4".equals(type)) {
			bundle.putString("urls",urls );
		}
		Log.e("169", id + "    " + type);
		Intent intent = new Intent(ct, DetailWebViewActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);
		
	}
	
	public void report(String newsid, String comment, String userid,
			String commentId, String type) {// 举报
		// Passes the five values unchanged to the MessageActivity given to the constructor.
		ac.report(newsid, comment, userid, commentId, type);
	}

	/**
	 * Each call inflates a new pop_report view and replaces the option and button fields, so
	 * setStatus and onClick act on the popup opened last.
	 */
	public void pop(View view) {
		View contentView = LayoutInflater.from(ct).inflate(
				R.layout.pop_report, null);
		rOne = (RelativeLayout) contentView.findViewById(R.id.r_one);
		rTwo = (RelativeLayout) contentView.findViewById(R.id.r_two);
		rThree = (RelativeLayout) contentView.findViewById(R.id.r_three);
		rFour = (RelativeLayout) contentView.findViewById(R.id.r_four);
		rFive = (RelativeLayout) contentView.findViewById(R.id.r_five);
		one = (ImageView) contentView.findViewById(R.id.one);
		two = (ImageView) contentView.findViewById(R.id.two);
		three = (ImageView) contentView.findViewById(R.id.three);
		four = (ImageView) contentView.findViewById(R.id.four);
		five = (ImageView) contentView.findViewById(R.id.five);
		cancel = (TextView) contentView.findViewById(R.id.cancel);
		sure = (TextView) contentView.findViewById(R.id.sure);
		rOne.setOnClickListener(MyMsgAdapter.this);
		rTwo.setOnClickListener(MyMsgAdapter.this);
		rThree.setOnClickListener(MyMsgAdapter.this);
		rFour.setOnClickListener(MyMsgAdapter.this);
		rFive.setOnClickListener(MyMsgAdapter.this);
		cancel.setOnClickListener(MyMsgAdapter.this);
		sure.setOnClickListener(MyMsgAdapter.this);

		// 控件的宽度
		popupWindow = new PopupWindow(contentView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

	}

	@Override
	public void onClick(View view) {
		// Each option row sets reportType to its index as a string, from r_one giving "0" up to
		// r_five giving "4". The same index is passed to setStatus.
		switch (view.getId()) {
		case R.id.r_one:
			setStatus(0);
			reportType = "0";
			break;

		case R.id.r_two:
			setStatus(1);
			reportType = "1";
			break;
		case R.id.r_three:
			setStatus(2);
			reportType = "2";
			break;
		case R.id.r_four:
			setStatus(3);
			reportType = "3";
			break;
		case R.id.r_five:
			setStatus(4);
			reportType = "4";
			break;
		case R.id.cancel:
			popupWindow.dismiss();
			break;
		case R.id.sure:
			// The report is sent before the popup is dismissed. Cancel only dismisses and leaves
			// reportType as it was chosen.
			report(newsid, comment, userid, commentid, reportType);
			popupWindow.dismiss();
			break;
		}
	}
	
	/**
	 * Gives report_sure to the image at the given index and no_report to the other four, so
	 * exactly one option looks selected. Any status outside 0 to 4 changes nothing.
	 */
	public void setStatus(int status) {
		switch (status) {
		case 0:
			one.setBackgroundResource(R.drawable.report_sure);
			two.setBackgroundResource(R.drawable.no_report);
			three.setBackgroundResource(R.drawable.no_report);
			four.setBackgroundResource(R.drawable.no_report);
			five.setBackgroundResource(R.drawable.no_report);
			break;
		case 1:
			one.setBackgroundResource(R.drawable.no_report);
			two.setBackgroundResource(R.drawable.report_sure);
			three.setBackgroundResource(R.drawable.no_report);
			four.setBackgroundResource(R.drawable.no_report);
			five.setBackgroundResource(R.drawable.no_report);
			break;
		case 2:
			one.setBackgroundResource(R.drawable.no_report);
			two.setBackgroundResource(R.drawable.no_report);
			three.setBackgroundResource(R.drawable.report_sure);
			four.setBackgroundResource(R.drawable.no_report);
			five.setBackgroundResource(R.drawable.no_report);
			break;
		case 3:
			one.setBackgroundResource(R.drawable.no_report);
			two.setBackgroundResource(R.drawable.no_report);
			three.setBackgroundResource(R.drawable.no_report);
			four.setBackgroundResource(R.drawable.report_sure);
			five.setBackgroundResource(R.drawable.no_report);
			break;
		case 4:
			one.setBackgroundResource(R.drawable.no_report);
			two.setBackgroundResource(R.drawable.no_report);
			three.setBackgroundResource(R.drawable.no_report);
			four.setBackgroundResource(R.drawable.no_report);
			five.setBackgroundResource(R.drawable.report_sure);
			break;
		}
	}
}
