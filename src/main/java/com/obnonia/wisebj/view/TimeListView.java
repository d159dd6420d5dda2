/*
 * A ListView that works as a wheel picker. Each draw paints a highlight band of itemHeight centred
 * vertically, an optional thin line at its left edge and an optional title placed right of centre.
 * When scrolling stops, a row whose top-left corner or centre lies in the band is scrolled so its
 * top meets the band top, and its position is given to the TimeAdapter as selected. A touch scroll
 * clears the selection to -1, and a click scrolls the tapped row into the band and selects it. The
 * band rectangle is created during drawing, so the first-draw snap and the listeners only act once
 * it exists.
 */
package com.obnonia.wisebj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.TimeAdapter;

/**
 * PickerView 此类实现时间的选择
 */
public class TimeListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** 点中的高亮区域 **/
	private Drawable centerDrawable;

	/** 左边选中区域的线 **/
	private Drawable coverLeftLinedrawable;

	/** item的默认高度 **/
	private int itemHeight = 80;
	
	/**
	 * Lets performFirstSelectedPosition snap only once, on the first draw that finds a child.
	 */
	private boolean isFirst =true;	
	private int firstSelectedPosition;
	
    public TimeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The view is its own scroll and click listener, set once here.
        iniListener();
    }

	private void iniListener() {
		// 先保存原分割线高度，setDivider 会改变它
		int dividerHeight = getDividerHeight();
		setDivider(getResources().getDrawable(android.R.color.transparent));
		setDividerHeight(dividerHeight);
		setVerticalScrollBarEnabled(false);
		setOnScrollListener(this);
		setOnItemClickListener(this);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The casts to TimeAdapter in the scroll and click handlers rely on this check.
		if(!(adapter instanceof TimeAdapter)) {
			throw new IllegalArgumentException("adapter must be TimeAdapter");
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Order matters: drawMiddleRect creates rect before performFirstSelectedPosition reads it,
		// and drawing after super.onDraw puts the band and title over the rows.
		drawMiddleRect(canvas);
		drawMiddleTitle(canvas);
		performFirstSelectedPosition();
	}

	/**
	 * 设置中间选中的Drawable
	 * @param centerDrawable
	 */
	public void setCenterDrawable(Drawable centerDrawable) {
		this.centerDrawable = centerDrawable;
	}
	
	/**
	 * 设置选中区域的左侧竖线的Drawable
	 * @param coverLeftLinedrawable
	 */
	public void setCoverLeftLinedrawable(Drawable coverLeftLinedrawable) {
		this.coverLeftLinedrawable = coverLeftLinedrawable;
	}

	// 绘制中间区域框
	private RectF rect;
	private void drawMiddleRect(Canvas canvas) {
		int width = getWidth();// 获取ListView的宽度
		int height = getHeight();// 获取ListView的高度

		int left = 0;
		// Example: height 400 and itemHeight 80 give top 160 and bottom 240. rect is built only on
		// the first call, so later size or itemHeight changes move the drawable bounds but not
		// getMiddleRectF.
		int top = height / 2 - itemHeight / 2;
		int right = width;
		int bottom = height / 2 + itemHeight / 2;;

		if (rect == null) {
			rect = new RectF(left, top, right, bottom);
		}
		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
		}
		centerDrawable.setBounds(left, top, right, bottom);
		centerDrawable.draw(canvas);
		
		//绘制选中区域左侧的竖线
		int density = (int)getContext().getResources().getDisplayMetrics().scaledDensity;
		int lineLeftWidth = 2 * density;
		if (coverLeftLinedrawable != null) {
			coverLeftLinedrawable.setBounds(left, top + density, left + lineLeftWidth, bottom - density);
			coverLeftLinedrawable.draw(canvas);
		}
	}
	

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        firstSelectedPosition = position;
    }

    private void performFirstSelectedPosition() {
        if (isFirst) {
        	View temp = getChildAt(0);
        	if (temp != null) {
        		// distance is the child's top minus the band top; with the child at 0 and the band
        		// at 160 it is -160, which moves the rows down so that row's top lines up with the
        		// band. Duration 0 makes the jump immediate.
        		int distance = temp.getTop() - (int)rect.top;
        		smoothScrollBy(distance, 0);
        		isFirst = false;
        	}
        }
    }
    
	/**
	 * 返回中间选中区域的矩形
	 * @return
	 */
	public RectF getMiddleRectF() {
		return rect;
	}
	
	/** 标题文字 **/
	private String middleTitle;
	
	/** 标题文字的大小 **/
	private int middleTextSize;
	
	/** 标题文字的颜色  **/
	private int middleTextColor;
	
	private StaticLayout middleTitleLayout;

    private int middleTitleWidth;
    
	/**
	 * Call before the first draw so the band rectangle uses this itemHeight.
	 */
	public void setMiddleTitle(String middleTitle, int middleTextSize, int middleTextColor, int itemHeight) {
		this.middleTitle = middleTitle;
		this.middleTextSize =  middleTextSize;
		this.middleTextColor = middleTextColor;
		 this.itemHeight = itemHeight;
	}
	
    private void drawMiddleTitle(Canvas canvas) {
        
    	if (!TextUtils.isEmpty(middleTitle)) {
    		TextPaint textPainter;
    		
    		// The paint and layout are built once and cached, so later title changes keep the old
    		// layout. A size or colour of 0 keeps the TextPaint default.
    		if (middleTitleLayout == null) {
    		
    			textPainter = new TextPaint();
        	
    			textPainter = new TextPaint(Paint.ANTI_ALIAS_FLAG
    					| Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
    			if (middleTextSize != 0) {
    				textPainter.setTextSize(middleTextSize);
    			}
    			if (middleTextColor != 0) {
    				textPainter.setColor(middleTextColor);
    			}
    			textPainter.setShadowLayer(0.1f, 0, 0.1f, 0xffc0c0c0);
    			// The layout width is the title's single-line width rounded up, so it lays out on
    			// one line.
    			middleTitleWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(middleTitle,
    					textPainter));
        	
    			middleTitleLayout = new StaticLayout(middleTitle,
    					textPainter, middleTitleWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
    					false);
    		}
    		canvas.save();
    		
    		// The first line's height centres the title vertically; x starts at four fifths of the
    		// width, e.g. 400 for a 500 px wide view.
    		int lineHeight = middleTitleLayout.getLineTop(1) - middleTitleLayout.getLineTop(0);
    		int leftPadding = getWidth() - middleTitleWidth;
    		canvas.translate(4 * getWidth() /5, getHeight() / 2 - lineHeight / 2);
    		middleTitleLayout.draw(canvas);
    		canvas.restore();

    	}
    }
    
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	   if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
		   Log.e("onScrollStateChanged///", "SCROLL_STATE_IDLE");
           int visibleFirstPosi = view.getFirstVisiblePosition();
           int visibleChildCount = getChildCount();
            for (int i = 0; i < visibleChildCount; i++) {
            	View child = getChildAt(i);
            	if (child != null) {
            		int left = child.getLeft();
            		int right = child.getRight();
            		int top = child.getTop();
            		int bottom = child.getBottom();

            		RectF rect = getMiddleRectF();
            		
					// A child counts as in the band if its top-left corner or its centre lies
					// inside rect.
					if (rect != null && (rect.contains(left, top) || rect.contains((left + right) / 2, (top + bottom) / 2))) {
						int distance = top - (int)rect.top;
					
						//如果不是最后一个item，或者是最后一个item一部分已经滑到可见区域，都自动居中(到选中区域)
						if (getLastVisiblePosition() != getAdapter().getCount() - 1 || getChildAt(getChildCount() - 1).getBottom() > getHeight()) {
							smoothScrollBy(distance,0);
						} 
						
						// Child index plus first visible position gives the adapter position; each
						// matching child sets it in turn, so the last match wins.
						int position = visibleFirstPosi + i;
						((TimeAdapter) getAdapter()).setSelectedPosition(position);
	
					} 
            	}
            }
            
	   } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
		   ((TimeAdapter) getAdapter()).setSelectedPosition(-1);
	   }
	   
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}



    @Override
    public void onItemClick(AdapterView<?> viewGroup, View view, int position, long id) {
		// The previous selection is read before this click changes it, then compared at the end to
		// log whether the tap hit the already-selected row.
		int temp = ((TimeAdapter)getAdapter()).getSelectedPosition();
        Log.e("temp", temp + "  value");
		Object item = viewGroup.getItemAtPosition(position);
		if (item != null && view != null) {
			RectF rect = getMiddleRectF();
			if (rect != null) {
				int distance = view.getTop() - (int)rect.top;
	        	
	        	// Over 200 ms the tapped row's top is brought to the band top, as in the
	        	// idle-scroll snap.
	        	smoothScrollBy(distance, 200);
				((TimeAdapter)getAdapter()).setSelectedPosition(position);
				if (position == 1 ) {
                     post(new Runnable() {
                        @Override
                        public void run() {
                            
                        }
                    });
                }
	        	
	        	Log.e("onItemClick///滚动的距离:", distance + "/position:" + position);
			}
		} 	
    if (temp == ((TimeAdapter)getAdapter()).getSelectedPosition()) {
        Log.e("temp", "moddle");
        
    } else {
        Log.e("temp", "no moddle");
    }
    }

}
