/*
 * Shows a grid of drawable resources, one per cell, drawing images[position] as the background of
 * each cell's img view; the position doubles as the choice index.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obnonia.wisebj.R;

/**
 * 头像选择网格，位置即头像编号
 */
public class HeadPhotoAdapter extends BaseAdapter {
	private Context ct;
	private int[] images;

	public HeadPhotoAdapter(Context ct, int[] images) {
		this.ct = ct;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id, boxed as an Integer.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ct).inflate(R.layout.photo_item, null);
		}
		// The background is reset on every bind, so a recycled cell never keeps the previous
		// cell's picture.
		convertView.findViewById(R.id.img).setBackgroundResource(images[position]);
		return convertView;
	}
}
