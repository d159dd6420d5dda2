/*
 * Backs a single-choice list of city names using the platform's single-choice row; the row at
 * index flag is checked and every other row is unchecked. setList and setFlag only replace the
 * fields, so the caller must call notifyDataSetChanged to redraw.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * 城市列表，flag 为选中的行
 */
public class CityAdapter extends BaseAdapter {
	private Context ct;
	private List<String> list;
	/**
	 * Index of the checked row; a value outside the list, such as -1, checks nothing.
	 */
	private int flag;

	public CityAdapter(Context ct, List<String> list, int flag) {
		this.ct = ct;
		this.list = list;
		this.flag = flag;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public void setFlag(int flag) {
		this.flag = flag;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(ct).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		// The root of the simple single-choice layout is a CheckedTextView, so the row view can be
		// cast directly.
		CheckedTextView tv = (CheckedTextView) convertView;
		tv.setText(list.get(position));
		// Set on every bind so that a recycled row does not keep an earlier checked state.
		tv.setChecked(position == flag);
		return convertView;
	}
}
