/*
 * Builds one page of news cards from up to three NewsBean items, choosing a layout by template:
 * "0" gives a single card from the first item, any other value a large card plus two small ones
 * for items 0 to 2. The constructor inflates and fills the views and records each slot's nid, type
 * and, for type "4", web address; getContentView returns that view. processClick maps a click to
 * its slot and passes it to goToDetail, which starts DetailWebViewActivity. initTheme restyles
 * whichever layout was built for the stored day or night theme.
 */
package com.obnonia.wisebj.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.NewsBean;
import com.obnonia.wisebj.http.HttpFactory;

import java.util.List;

public class ServiceChildPage extends BasePage implements View.OnTouchListener{
	/**
	 * Items for this page; only indexes 0 to 2 are shown, and an empty list selects the
	 * placeholder layout.
	 */
	public List<NewsBean>  list ;
	/**
	 * Web address read by goToDetail; processClick copies the clicked slot's address into it just
	 * before that call.
	 */
	String urls = "" ;
	
	/**
	 * Slot 0 of either layout: the first item's nid and type, and urls1 only when that type is
	 * "4".
	 */
	String nid,type,urls1;
	/**
	 * Slot 2, the third item, opened by the view with id three.
	 */
	String nidSmall1,type2,urls3;
	
	/**
	 * Slot 1, the second item, opened by the view with id two.
	 */
	String nidSmall,type1,urls2;
	
	LinearLayout firstBg;
	FrameLayout main;
	
	TextView pageNo;
	TextView markTv ;
	/**
	 * Zero-based index of this page; position 0 is shown as page 1.
	 */
	int position ;
	/**
	 * "0" selects the single-card layout, any other value the three-slot layout; it must not be
	 * null, since equals is called on it.
	 */
	String template ;
	
	TextView markTv1;
	TextView markTv2;
	FrameLayout fBg;
	
	FrameLayout one;
	RelativeLayout two;
	RelativeLayout three;
	View itemView;
	
	//这是第一种模板	
	ImageView bigLeftJ;
	ImageView bigRightJ;
	//大图imageview	
	ImageView img;
	TextView title;
	TextView describe;
	
	//第二种模板	
	//大图1
	ImageView bigLeft1;
	ImageView bigRight1;
	//小图1四个的四个角
	ImageView leftUp;
	ImageView rightUp;
	ImageView leftDown;
	ImageView rightDown;
	//小图2四个的四个角
	ImageView leftUp1;
	ImageView rightUp1;
	ImageView leftDown1;
	ImageView rightDown1;
	View line;
	View line1;
	//顶图
	ImageView img1b;
	//第二小图	
	ImageView small_img1;
	ImageView small_img2;
	TextView title1;
	TextView describe1;
	TextView small_title1;
	TextView small_title2;
	int pos = 0, pos1 = 1, pos2 = 2;
	/**
	 * Views are inflated, bound and filled here rather than in initView, which returns null;
	 * newsList and template must both be non-null.
	 */
	public ServiceChildPage(Context ct,final List<NewsBean> newsList,int position , String template) {
		super(ct);
		this.list = newsList ;
		this.position = position ;
		this.template = template ;
		// Every image on the page loads through this one BitmapUtils, from HttpFactory.IMG plus
		// the item's image path.
		BitmapUtils bitmapUtils = new BitmapUtils(ct);
		if (newsList.size() != 0) {
			if (!template.equals("0")) {
				itemView = inflater.inflate(R.layout.layout_v_item_two, null);
				
				bigLeft1 = (ImageView) itemView.findViewById(R.id.big_left1);
				bigRight1 = (ImageView) itemView.findViewById(R.id.big_right1);
				
				leftUp = (ImageView) itemView.findViewById(R.id.left_up);
				rightUp = (ImageView) itemView.findViewById(R.id.right_up);
				leftDown = (ImageView) itemView.findViewById(R.id.left_down);
				rightDown = (ImageView) itemView.findViewById(R.id.right_down);
				
				leftUp1 = (ImageView) itemView.findViewById(R.id.left_up1);
				rightUp1 = (ImageView) itemView.findViewById(R.id.right_up1);
				leftDown1 = (ImageView) itemView.findViewById(R.id.left_down1);
				rightDown1 = (ImageView) itemView.findViewById(R.id.right_down1);
				
			    line = (View) itemView.findViewById(R.id.line);
				line1 = (View) itemView.findViewById(R.id.line1);
								
				firstBg = (LinearLayout) itemView.findViewById(R.id.first_bg);
				img1b = (ImageView) itemView.findViewById(R.id.img1b);
				small_img1 = (ImageView) itemView.findViewById(R.id.small_img1);
				small_img2 = (ImageView) itemView.findViewById(R.id.small_img2);
				
				title1 = (TextView) itemView.findViewById(R.id.title1);
				describe1 = (TextView) itemView.findViewById(R.id.describe1);
				small_title1 = (TextView) itemView.findViewById(R.id.small_title1);
				small_title2 = (TextView) itemView.findViewById(R.id.small_title2);
				one = (FrameLayout) itemView.findViewById(R.id.one);
				two = (RelativeLayout) itemView.findViewById(R.id.two);
				three = (RelativeLayout) itemView.findViewById(R.id.three);
				pageNo = (TextView) itemView.findViewById(R.id.ye);
				markTv = (TextView) itemView.findViewById(R.id.mark_text);
				markTv1 = (TextView) itemView.findViewById(R.id.mark_text1);
				markTv2 = (TextView) itemView.findViewById(R.id.mark_text2);
				
				// Each slot view gets both listeners; onTouch returns false, so the click listener
				// still fires after the touch is logged.
				one.setOnTouchListener(ServiceChildPage.this);
				two.setOnTouchListener(ServiceChildPage.this);
				three.setOnTouchListener(ServiceChildPage.this);
				
			    one.setOnClickListener(ServiceChildPage.this);
			    two.setOnClickListener(ServiceChildPage.this);
			    three.setOnClickListener(ServiceChildPage.this);
				itemView.setOnTouchListener(this);
				
				// Slot i is filled from item i; items past index 2 are skipped, and with fewer
				// than three items the later slots keep their layout text and null nid and type.
				for (int i = 0; i < list.size(); i++) {
					switch(i){
					case 0:
				   		pos = 0 ;
				   		title1.setText(list.get(i).getTitle());
						describe1.setText(list.get(i).getDescription());
						bitmapUtils.display(img1b, HttpFactory.IMG + list.get(i).getLargeimage());
						nid = list.get(i).getNid() ;								      	
						type = list.get(i).getType() ;
						// The mark label comes from the numeric type, so type must be a decimal
						// string here.
						setMark(markTv, type);
						if ("4".equals(type)) {
							// For other types urls1 stays null, and goToDetail does not add it.
							urls1 = list.get(i).getUrls();
						}
		     			break;
					case 1:
						pos1 = 1 ;
						small_title1.setText(list.get(i).getTitle());										
						bitmapUtils.display(small_img1, HttpFactory.IMG + list.get(i).getSmallimage());
	      				nidSmall = list.get(i).getNid() ;							      		
	      				type1 = list.get(i).getType() ;
	      				setMark(markTv1, type1);
	      				if ("4".equals(type1)) {
	      					urls2 = list.get(i).getUrls();
	      				}
		      			break;
					case 2:
						pos2 = 2 ;
						small_title2.setText(list.get(i).getTitle());										 
			      		bitmapUtils.display(small_img2, HttpFactory.IMG + list.get(i).getSmallimage());
			      		nidSmall1 = list.get(i).getNid() ;		
			      		type2= list.get(i).getType() ;
			      		setMark(markTv2, type2);
						if ("4".equals(type2)) {
			      			urls3 = list.get(i).getUrls();
			      		}
						break;
					}
				}
				
				pageNo.setText("页数："+ (position+1));
			} else {
				//走第一种模板
				
						pos = 0 ;
			     		// Only list.get(0) is used, and the card shows its list image rather than
			     		// its large image.
			     		itemView = inflater.inflate(R.layout.layout_v_item, null);
			     		
			     		bigLeftJ = (ImageView) itemView.findViewById(R.id.big_leftj);
			     		bigRightJ = (ImageView) itemView.findViewById(R.id.big_rightj);
			     		img = (ImageView) itemView.findViewById(R.id.img);
			     		title = (TextView) itemView.findViewById(R.id.title);
			     		describe = (TextView) itemView.findViewById(R.id.describe);
			     		title.setText(list.get(0).getTitle());
			     		describe.setText(list.get(0).getDescription());
			     		main = (FrameLayout) itemView.findViewById(R.id.main);		     		
			     		pageNo = (TextView) itemView.findViewById(R.id.ye);
			     		markTv = (TextView) itemView.findViewById(R.id.mark_text);
			     		
			     		fBg = (FrameLayout) itemView.findViewById(R.id.f_bg);
			     		firstBg = (LinearLayout) itemView.findViewById(R.id.first_bg);
			     		
			     		bitmapUtils.display(img, HttpFactory.IMG + list.get(0).getListimage());

			      		nid = list.get(0).getNid() ;								      	
			      		type = list.get(0).getType() ;
			      		pageNo.setText("页数："+ (position+1));
			      		setMark(markTv, type);
			      		if ("4".equals(type)) {
			      			urls1 = list.get(0).getUrls();
						}
			      		// main is the only clickable area in this layout, and processClick opens
			      		// slot 0 for it.
			      		main.setOnTouchListener(ServiceChildPage.this);
			      		itemView.setOnTouchListener(this);
			      		main.setOnClickListener(this);
			}
			 
		} else {
			// No template views are bound here, and initTheme leaves this placeholder alone.
			itemView = inflater.inflate(R.layout.layout_null_item, null);
		}
	}
	@Override
	public View initView() {
		return null;
	}

	@Override
	public void initData() {

	}

	@Override
	protected void processClick(View view) {
		// main and one both open slot 0, two opens slot 1 and three opens slot 2; any other id
		// does nothing.
		switch(view.getId()){
		case R.id.main:
			urls = urls1 ; 
			Log.e("event", "onclick");
			goToDetail(nid, type, pos);
			break ;
		case R.id.one:
			urls = urls1 ; 
			Log.e("event", "onclick1");
			goToDetail(nid, type, pos);
			break ;
		case R.id.two:
			urls = urls2 ;
			Log.e("event", "onclick2");
			goToDetail(nidSmall, type1, pos1);
			break ;
		case R.id.three:
			urls = urls3 ;
			Log.e("event", "onclick3");
			goToDetail(nidSmall1, type2, pos2);
			break;
		default:
			break ;
		}
	}
	
	/**
	 * Puts nid, type and who = "2" in the extras; urls is added only for type "4" and comes from
	 * the field, so it must be set before the call.
	 */
	private void goToDetail(String nid,String type,int pos){
		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("type", type);
		bundle.putString("who", "2");
		if ("4".equals(type)) {
			bundle.putString("urls", urls);
		}
		Intent intent = new Intent(ct,DetailWebViewActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);
	}
	
	/**
	 * Writes a label for types 0 to 4; any other integer leaves the text as it was, and a
	 * non-numeric or null type makes Integer.parseInt throw NumberFormatException.
	 */
	public void setMark(TextView tv,String type){
		switch(Integer.parseInt(type)){
		case 0:
			tv.setText("图文");
			break ;
		case 1:
			tv.setText("组图");
			break ;
		case 2:
			tv.setText("音频");
			break ;
		case 3:
			tv.setText("话题");
			break ;
		case 4:
			tv.setText("网页");
			break ;
		}
		
	}
	

	@Override
	public void initTheme() {
		// The placeholder layout binds none of the views below, so their fields are still null.
		if (list.size() == 0) {
			return;
		}
		// An empty or "day" stored theme picks the day resources; any other value picks the night
		// resources ending in _b. The single | evaluates both sides, reading the stored value
		// twice.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme")) ) {
			// Each branch touches only the views its layout bound, since the other layout's fields
			// are null.
			if (template.equals("0")) {
				bigLeftJ.setBackgroundResource(R.drawable.leftj);
				bigRightJ.setBackgroundResource(R.drawable.rightj);
				firstBg.setBackgroundResource(R.drawable.first_bg);
				title.setTextColor(Color.parseColor("#1f1f1f"));
			} else {
				bigLeft1.setBackgroundResource(R.drawable.leftj);
				bigRight1.setBackgroundResource(R.drawable.rightj);
				
				leftUp.setBackgroundResource(R.drawable.s_left_up);
				rightUp.setBackgroundResource(R.drawable.s_right_up);
				leftDown.setBackgroundResource(R.drawable.s_left_down);
				rightDown.setBackgroundResource(R.drawable.s_right_down);
				
				leftUp1.setBackgroundResource(R.drawable.s_left_up);
				rightUp1.setBackgroundResource(R.drawable.s_right_up);
				leftDown1.setBackgroundResource(R.drawable.s_left_down);
				rightDown1.setBackgroundResource(R.drawable.s_right_down);
				
				// The divider lines and small corner images exist only in the three-slot layout.
				line.setBackgroundColor(Color.parseColor("#e8e8e8"));
				line1.setBackgroundColor(Color.parseColor("#e8e8e8"));
				firstBg.setBackgroundResource(R.drawable.first_bg);
				title1.setTextColor(Color.parseColor("#1f1f1f"));
				small_title1.setTextColor(Color.parseColor("#1f1f1f"));
				small_title2.setTextColor(Color.parseColor("#1f1f1f"));
			}
		} else {
			if (template.equals("0")) {
				bigLeftJ.setBackgroundResource(R.drawable.leftj_b);
				bigRightJ.setBackgroundResource(R.drawable.rightj_b);
				firstBg.setBackgroundResource(R.drawable.first_bg_b);
				title.setTextColor(Color.parseColor("#b2b2b2"));
			} else {
				bigLeft1.setBackgroundResource(R.drawable.leftj_b);
				bigRight1.setBackgroundResource(R.drawable.rightj_b);
				
				leftUp.setBackgroundResource(R.drawable.s_left_up_b);
				rightUp.setBackgroundResource(R.drawable.s_right_up_b);
				leftDown.setBackgroundResource(R.drawable.s_left_down_b);
				rightDown.setBackgroundResource(R.drawable.s_right_down_b);
				
				leftUp1.setBackgroundResource(R.drawable.s_left_up_b);
				rightUp1.setBackgroundResource(R.drawable.s_right_up_b);
				leftDown1.setBackgroundResource(R.drawable.s_left_down_b);
				rightDown1.setBackgroundResource(R.drawable.s_right_down_b);
				
				line.setBackgroundColor(Color.parseColor("#292929"));
				line1.setBackgroundColor(Color.parseColor("#292929"));
				firstBg.setBackgroundResource(R.drawable.first_bg_b);
				title1.setTextColor(Color.parseColor("#b2b2b2"));
				small_title1.setTextColor(Color.parseColor("#b2b2b2"));
				small_title2.setTextColor(Color.parseColor("#b2b2b2"));
			}

			
		}
		
	}

	@Override
	public View getContentView() {
		return itemView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down, move and up are only logged; other actions fall through.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.e("event", "touchd");
			break ; 
		case MotionEvent.ACTION_MOVE:
			Log.e("event", "touchm");
			break ;
		case MotionEvent.ACTION_UP:
			Log.e("event", "touchu");
			break ;
		}
		// Leaving the event unconsumed lets normal click handling on the same view go on.
		return false;
	}

}
