/*
 * An abstract ViewGroup base for the wheel widgets: each subclass supplies setAdapter for its
 * adapter type T and fires the item click and selection listeners kept here.
 */
package com.obnonia.wisebj.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 滚轮控件的基类: holds the adapter type and the item listeners.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * The listeners are protected so subclasses can call them directly; either may be null, so
	 * they must be checked before each call.
	 */
	protected OnItemClickListener mOnItemClickListener;
	protected OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(TosAdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
