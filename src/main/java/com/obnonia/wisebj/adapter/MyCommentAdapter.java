/*
 * Shows the signed-in user's own comments. Each row shows the user's name, the comment time and
 * text, the quoted parent comment when there is one, and the title of the item commented on. The
 * name and avatar come from stored application values, so every row shows the same ones. Tapping
 * the title opens DetailWebViewActivity for that item through goToDetail.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.bean.MyComment;
import com.obnonia.wisebj.util.Utils;
import com.obnonia.wisebj.view.RoundImageView;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

	Context ct;
	List<MyComment> data;
	String urls;

	private LayoutInflater inflater;

	public MyCommentAdapter(Context ct, List<MyComment> data) {
		super();
		this.ct = ct;
		this.data = data;

		inflater = (LayoutInflater) this.ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the comment's cid, not the MyComment object.
		return data.get(position).getCid();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.my_comment_item, null);
			holder.iv = (RoundImageView) convertView.findViewById(R.id.head);
			holder.myComment = (TextView) convertView
					.findViewById(R.id.my_comment);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cCon = (TextView) convertView.findViewById(R.id.article);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.contentBg = (LinearLayout) convertView
					.findViewById(R.id.content_bg);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is set only when isLogin is "yes". Otherwise the row keeps whatever text it
		// already has, including a recycled row's.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"isLogin"))) {
			if ("yes".equals(MyApplication.getInstance().getStrValue("isLogin"))) {

				holder.name.setText(MyApplication.getInstance().getStrValue(
						"username"));
			}
		}
		holder.time.setText(data.get(position).getComment_time());

		// A null parent comment hides the quote box. A recycled row becomes visible again in the
		// else branch.
		if (null == data.get(position).getPcomment().getComment()) {
			holder.contentBg.setVisibility(View.GONE);
		} else {
			holder.contentBg.setVisibility(View.VISIBLE);
			
			// An empty or "day" theme draws the quoted user's name dark (#1f1f1f). Any other theme
			// draws it light gray (#b0b0b0). The name and the text are escaped, so they show as typed.
			if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme"))|"day".equals(MyApplication.getInstance().getStrValue("theme"))){
				holder.comment.setText(Html.fromHtml("<font color='#1f1f1f'>"+TextUtils.htmlEncode(data.get(position)
						.getPcommentuser().getUserName())
						+ ": </font>"+ TextUtils.htmlEncode(data.get(position).getPcomment().getComment())));
			}else{
				holder.comment.setText(Html.fromHtml("<font color='#b0b0b0'>"+TextUtils.htmlEncode(data.get(position)
						.getPcommentuser().getUserName())
						+ ": </font>"+ TextUtils.htmlEncode(data.get(position).getPcomment().getComment())));
			}
		}
		

		// A numeric stored avatar selects drawable h0–h7 through setHead. Any other value is
		// loaded as an image address.
		if (Utils.isNumeric(MyApplication.getInstance().getStrValue("avatar"))) {
			setHead(holder, MyApplication.getInstance().getStrValue("avatar"));
		} else {
			
			BitmapUtils bitmapUtils = new BitmapUtils(ct);
			bitmapUtils.display(holder.iv,MyApplication.getInstance().getStrValue("avatar"));
		}

		holder.myComment.setText(data.get(position).getComment());
		holder.cCon.setText(data.get(position).getDetail().getTitle());

		// The listener carries the detail type, which goToDetail forwards as an extra.
		holder.cCon.setOnClickListener(new BtnClickListener(position, data
				.get(position).getDetail().getType(), holder));

		return convertView;
	}

	class ViewHolder {
		RoundImageView iv;
		TextView time;
		TextView title;
		TextView content;
		TextView correlation;
		TextView myComment;
		TextView cCon;
		TextView comment;
		TextView name;
		LinearLayout contentBg;

	}

	class BtnClickListener implements View.OnClickListener {

		private String type;

		private int position;
		ViewHolder holder;

		public BtnClickListener(int position, String type, ViewHolder holder) {

			this.position = position;
			this.type = type;
			this.holder = holder;

		}

		/**
		 * who is "1" only when the platform is "news". Any other platform, including null, gives
		 * "2".
		 */
		public void onClick(View v) {
		
			String who="1";
			if("news".equals(data.get(position).getDetail().getPlatform())){
				who="1";
			}else{
				who="2";
			}
			// This is stored in the field before goToDetail runs, because goToDetail reads urls
			// from the field for type "4".
			urls = data.get(position).getDetail().getUrls();
			goToDetail(data.get(position).getDetail().getNid(), type, who);
			if ("0".equals(type)) {

			}
			if ("1".equals(type)) {

			}
			if ("2".equals(type)) {

			}
			if ("3".equals(type)) {

			}

		}

	}

	/**
	 * Maps 0–7 to h0–h7 as the avatar background. Other integers change nothing, and text that is
	 * not an integer throws NumberFormatException.
	 */
	public void setHead(ViewHolder holder, String no) {
		switch (Integer.parseInt(no)) {
		case 0:

			holder.iv.setBackgroundResource(R.drawable.h0);
			break;
		case 1:

			holder.iv.setBackgroundResource(R.drawable.h1);
			break;
		case 2:

			holder.iv.setBackgroundResource(R.drawable.h2);
			break;
		case 3:

			holder.iv.setBackgroundResource(R.drawable.h3);
			break;
		case 4:

			holder.iv.setBackgroundResource(R.drawable.h4);
			break;
		case 5:

			holder.iv.setBackgroundResource(R.drawable.h5);
			break;
		case 6:

			holder.iv.setBackgroundResource(R.drawable.h6);
			break;
		case 7:

			holder.iv.setBackgroundResource(R.drawable.h7);
			break;

		}
	}

	/**
	 * Starts DetailWebViewActivity from ct with extras nid, type and who. urls is added only when
	 * type is "4".
	 */
	private void goToDetail(String id, String type, String who) {

		Bundle bundle = new Bundle();
		bundle.putString("nid", id);
		bundle.putString("type", type);
		bundle.putString("who", who);
		if ("4".equals(type)) {
			bundle.putString("urls", urls);
		}
		Log.e("169", id + "    " + type);
		Intent intent = new Intent(ct, DetailWebViewActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);
	}

}
