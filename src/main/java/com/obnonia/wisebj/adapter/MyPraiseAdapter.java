/*
 * Binds praise records to rows that show a name, a time, a themed "user: comment" line and an
 * article title. Tapping the title opens DetailWebViewActivity with the article's id, type, a who
 * value and, for type "4", its URLs. The avatar comes from the application's stored "avatar" value
 * for every row, not from the record. The names come from the record's comment part and
 * praising-user part.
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
import com.obnonia.wisebj.bean.MyPraise;
import com.obnonia.wisebj.util.Utils;
import com.obnonia.wisebj.view.RoundImageView;

import java.util.List;

public class MyPraiseAdapter extends BaseAdapter {
	Context ct;
	List<MyPraise> data;
	private LayoutInflater inflater;
	String urls;
	public MyPraiseAdapter(Context ct, List<MyPraise> data) {
		this.ct = ct;
		this.data = data;
		inflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the record.
		return position;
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
			convertView = inflater.inflate(R.layout.my_praise_item, null);
			holder.iv = (RoundImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.praise = (TextView) convertView.findViewById(R.id.praise);
			holder.contentBg = (LinearLayout) convertView.findViewById(R.id.content_bg);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.correlation = (TextView) convertView.findViewById(R.id.correlation);
			holder.cCon = (TextView) convertView.findViewById(R.id.c_con);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The same stored value is read for each row. A numeric value such as "2" selects drawable
		// h2 through setHead, and any other value is loaded by BitmapUtils as an image location.
		if (Utils.isNumeric(MyApplication.getInstance().getStrValue("avatar"))) {
			setHead(holder, MyApplication.getInstance().getStrValue("avatar"));
        }else {
        	BitmapUtils bitmapUtils = new BitmapUtils(ct);
            bitmapUtils.display(holder.iv, MyApplication.getInstance().getStrValue("avatar"));
        }
		
		// The name field shows the author of the praised comment, while the content line below
		// prefixes that comment with the praising user's name.
		holder.name.setText(data.get(position).getDetail_comment().getUserName());
		holder.time.setText(data.get(position).getLtime());
		// Both sides of the non-short-circuit | are evaluated. An empty or "day" theme uses the
		// dark name colour #1f1f1f; any other theme uses #b0b0b0. The name and the comment text
		// are both escaped before Html.fromHtml, so they show as typed.
		if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))){
			holder.content.setText(Html.fromHtml("<font color='#1f1f1f'>" + TextUtils.htmlEncode(data.get(position).getLuser().getUserName()) + ": </font>" + TextUtils.htmlEncode(data.get(position).getDetail_comment().getComment())));
		}else{
			holder.content.setText(Html.fromHtml("<font color='#b0b0b0'>" + TextUtils.htmlEncode(data.get(position).getLuser().getUserName()) + ": </font>" + TextUtils.htmlEncode(data.get(position).getDetail_comment().getComment())));
		}
		holder.cCon.setText(data.get(position).getDetail_news().getTitle());
		// A fresh listener on each bind keeps a recycled row's title click tied to its current
		// position and article fields.
		holder.cCon.setOnClickListener(new BtnClickListener(position, data.get(position).getDetail_news().getType(),data.get(position).getDetail_news().getPlatform(), holder));
		return convertView;
	}

	class ViewHolder {
		RoundImageView iv;
		TextView name;
		TextView time;
		TextView praise;
		LinearLayout contentBg;
		TextView content;
		TextView correlation;
		TextView cCon;
		TextView title;
	}
	
	public void setHead(ViewHolder holder, String no){
		
		// The values 0 to 7 set the view's background to h0 to h7. Any other number falls to
		// default and leaves the view unchanged.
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

		default:
			break;
		}
		
	}
	
	class BtnClickListener implements View.OnClickListener {
		private String type;
		private int position;
		String platform;
		ViewHolder holder;
		public BtnClickListener(int position, String type, String platform,ViewHolder holder) {
			this.position = position;
			this.type = type;
			this.platform = platform;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			String who = "";
			// Uses the platform captured at bind time. "news" gives who "1", and anything else,
			// null included, gives "2".
			if("news".equals(platform)){
				who = "1";
			}else{
				who = "2";
			}
			// Stored on the adapter because goToDetail reads it from there, and it reaches the
			// bundle only when type is "4".
			urls = data.get(position).getDetail_news().getUrls();
			goToDetail(data.get(position).getDetail_news().getNid(), type, who);
		}

	}

	/**
	 * Builds the extras nid, type and who and starts DetailWebViewActivity from the constructor's
	 * context. For type "4" it also adds the URLs last stored by the listener.
	 */
	private void goToDetail(String id, String type, String who){
		Bundle bundle = new Bundle();
		bundle.putString("nid", id);
		bundle.putString("type", type);
		bundle.putString("who", who);
		if ("4".equals(type)) {
			bundle.putString("urls",urls );
		}
		Log.e("169", id + "    " + type);
		Intent intent = new Intent(ct, DetailWebViewActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);
		
	}
	
}
