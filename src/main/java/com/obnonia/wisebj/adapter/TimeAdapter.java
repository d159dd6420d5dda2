/*
 * Adapts a list of values for a TimeListView, adding an empty spacer row before and after the data
 * so the list reports datas.size() + 2 items. Spacer rows take their height from the top of the
 * list's middle rectangle. Data rows show their value as text, white when their adapter position
 * equals the selected position and gray otherwise.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnonia.wisebj.R;
import com.obnonia.wisebj.view.TimeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴适配器，首尾各有一个占位项
 */
public class TimeAdapter extends BaseAdapter {
	private Context context;
	private List datas;
	private int selectedPosition;
	private int itemHeight;

	public TimeAdapter(Context context, ArrayList datas, int itemHeight) {
		this.context = context;
		this.datas = datas;
		this.itemHeight = itemHeight;
	}

	public TimeAdapter(Context context, ArrayList datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// With 5 values there are 7 rows: positions 0 and 6 are spacers, and positions 1 to 5 map
		// to datas[0] to datas[4].
		return datas.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0 || position == datas.size() + 1)
			return null;
		else
			return datas.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (convertView == null) {
			switch (viewType) {
			case 0:
				convertView = new View(context);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_time, null);
				// Data rows get the fixed itemHeight passed to the three-argument constructor; the
				// inflated item_time root must be a TextView for the cast below.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
				break;
			}
		}

		switch (viewType) {
		case 0:
			// The cast requires this adapter to be attached to a TimeListView; when its middle
			// rectangle is null, the spacer keeps whatever layout params it already had.
			RectF rectF = ((TimeListView) parent).getMiddleRectF();
			if (rectF != null) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, (int) rectF.top));
			}
			break;
		case 1:
			TextView tv = (TextView) convertView;
			tv.setText(datas.get(position - 1) + "");
			if (position == selectedPosition) {
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setTextColor(Color.GRAY);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Position is an adapter position, so the first value is at 1, not 0; notifyDataSetChanged
	 * redraws the rows so their colors follow the new selection.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 || position == datas.size() + 1)
			return 0;
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
