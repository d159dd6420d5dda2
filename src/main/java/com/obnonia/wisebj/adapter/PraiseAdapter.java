/*
 * Binds praise records to rows showing the praised comment's author, avatar and text, the praise
 * time and the article title. Tapping the title starts DetailWebViewActivity for that article.
 * Each bind reassigns the holder's views and installs a new click listener, and the listener
 * passes the article's URLs to goToDetail through the adapter's urls field.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.bean.MyPraise;
import com.obnonia.wisebj.util.Utils;
import com.obnonia.wisebj.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter {
	Context ct;
	/**
	 * The initial empty list is replaced by the one passed to the constructor, so the adapter
	 * reads the caller's list directly and sees any changes made to it.
	 */
	List<MyPraise> data = new ArrayList<MyPraise>();
	private LayoutInflater inflater;
	String urls;
	public PraiseAdapter(Context ct, List<MyPraise> data) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A row is inflated from praise_item only when no recycled view is given; otherwise the
		// holder saved as its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.praise_item, null);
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
		
		// The avatar comes from the praised comment's head-pic value. A numeric string such as "5"
		// selects drawable h5 via setHead, and any other value is loaded by BitmapUtils.
		if (Utils.isNumeric(data.get(position).getDetail_comment().getUserHeadPic())) {
			setHead(holder, data.get(position).getDetail_comment().getUserHeadPic());
        }else {
        	BitmapUtils bitmapUtils = new BitmapUtils(ct);
            bitmapUtils.display(holder.iv, data.get(position).getDetail_comment().getUserHeadPic());
        }
		
		holder.name.setText(data.get(position).getDetail_comment().getUserName());
		holder.time.setText(data.get(position).getLtime());
		// The comment text is set as it is, without HTML formatting or a name prefix.
		holder.content.setText(data.get(position).getDetail_comment().getComment());
		holder.cCon.setText(data.get(position).getDetail_news().getTitle());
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
		
		// Only 0 to 7 map to h0 to h7 as the view background. Other numbers fall to default and
		// leave the view unchanged.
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
		ViewHolder holder;
		String platform;
		public BtnClickListener(int position, String type, String platform,ViewHolder holder) {
			this.position = position;
			this.type = type;
			this.holder = holder;
			this.platform = platform;
		}

		@Override
		public void onClick(View v) {
			String who = "";
			// "news" from the bind-time platform gives who "1", and any other value, null
			// included, gives "2".
			if("news".equals(platform)){
				who = "1";
			}else{
				who = "2";
			}
			// Stored on the adapter just before goToDetail, which adds it to the extras only when
			// type is "4".
			urls = data.get(position).getDetail_news().getUrls();
			goToDetail(data.get(position).getDetail_news().getNid(), type, who);
		}

	}
	
	/**
	 * For example, nid "7", type "1" and platform "news" start DetailWebViewActivity with nid "7",
	 * type "1" and who "1", and no urls extra.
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
