/*
 * Feeds a list view with search results from one of two backing lists, chosen by the type string.
 * Type "3" reads GuideBeanS3 items and shows only their titles. Any other type reads NewsBean
 * items and shows the title, a thumbnail loaded by BitmapUtils from HttpFactory.IMG plus the
 * item's small-image path, and a label for the item's kind. getCount, getItem and getView all
 * branch on the same type test, so the list that is read must match the constructor used. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.bean.GuideBeanS3;
import com.obnonia.wisebj.bean.NewsBean;
import com.obnonia.wisebj.http.HttpFactory;

import java.util.ArrayList;
import java.util.List;

public class SeachAdapter extends BaseAdapter {

	List<NewsBean> list = new ArrayList<NewsBean>();
	List<GuideBeanS3> listG = new ArrayList<GuideBeanS3>();
	Context ct;
	String type;
	String photo;
	BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	String[] cityName;

	/**
	 * Used for news results; it sets photo to "yes" and creates the BitmapUtils that getView uses
	 * for thumbnails.
	 */
	public SeachAdapter(Context context, List<NewsBean> list, String type) {
		this.ct = context;
		this.list = list;
		this.type = type;
		photo = "yes";
		bitmapUtils = new BitmapUtils(ct);
		this.inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Used for guide results; with type "3", getView hides the image frame and never touches
	 * bitmapUtils.
	 */
	public SeachAdapter(Context context, List<GuideBeanS3> list, String type,
			String photo) {
		this.ct = context;
		this.listG = list;
		this.type = type;
		this.photo = photo;
		this.inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<NewsBean> getList() {
		return list;
	}

	public void setList(List<NewsBean> list) {
		this.list = list;
	}

	public List<GuideBeanS3> getListG() {
		return listG;
	}

	public void setListG(List<GuideBeanS3> listG) {
		this.listG = listG;
	}

	@Override
	public int getCount() {
		// type must not be null, since equals is called on it here, in getItem and in getView.
		if (this.type.equals("3")) {
			return listG.size();
		} else
			return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (this.type.equals("3")) {
			return listG.get(position);
		} else
			return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to reuse; its child views are looked up
		// once and kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.seach_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.img);
			holder.mark = (TextView) convertView.findViewById(R.id.mark_tv);
			holder.fImg = (FrameLayout) convertView.findViewById(R.id.f_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (this.type.equals("3")) {
			holder.fImg.setVisibility(View.GONE);
			holder.tv.setText(listG.get(position).getTitle().toString());
		} else {
			holder.fImg.setVisibility(View.VISIBLE);
			holder.tv.setText(list.get(position).getTitle().toString());
			bitmapUtils.display(
					holder.iv,
					HttpFactory.IMG
							+ list.get(position).getSmallimage());
			setMark(holder.mark, list.get(position).getType());
		}
		return convertView;
	}

	public void setMark(TextView tv, String type) {
		// Maps the numeric kind code 0 to 4 to a label. A non-numeric string throws
		// NumberFormatException, and any other number leaves the TextView's current text as it
		// was, which on a recycled row is the previous item's label.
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
		}
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
		TextView mark;
		FrameLayout fImg;
	}
}
