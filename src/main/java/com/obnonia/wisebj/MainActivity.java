/*
 * Main screen with a sliding side menu. onCreate first finishes any activities in
 * Constant.welAndAd. If the launch extras describe a push message or a link, it opens
 * DetailWebViewActivity through goToDetail. It then installs the content and menu fragments and
 * sets scale animations on the SlidingMenu. The Back key must be pressed twice to exit, and
 * onStart/onStop publish visibility through Constant.isActive.
 */
package com.obnonia.wisebj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.frag.ContentFragment;
import com.obnonia.wisebj.frag.MenuFragment;

public class MainActivity extends SlidingFragmentActivity {
	
	private Fragment mContent;
	
	/**
	 * 判断当前界面是否显示
	 */
	boolean isDisplay = true;

	/**
	 * 判断是否按两次back键，在back键响应的方法中调用，判断是否退出应用程序
	 */
	boolean isBackFinish = false;
	private Context context;
	SlidingMenu sm;
	Bundle bundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_main);
		// Each remaining splash or ad activity is closed so that Back from this screen does not
		// return to it.
		if (Constant.welAndAd.size()!=0) {
			for (int i = 0; i < Constant.welAndAd.size(); i++) {
				Constant.welAndAd.get(i).finish();
			}
		}
		context = this;
		bundle = getIntent().getExtras();
		
		if (bundle!=null) {
			// All three push extras must be non-null. The single & evaluates every getString call
			// but gives the same result as &&.
			if (bundle.getString("pushtype")!=null & bundle.getString("pushplatform")!=null&bundle.getString("pushnewsid")!=null) {
				
				String pushType = bundle.getString("pushtype");
				String pushPlaform = bundle.getString("pushplatform");
				String pushNewsid = bundle.getString("pushnewsid");
				Log.e("2100", pushNewsid+"  "+pushType+"  "+pushPlaform);
				goToDetail(pushNewsid, pushType, pushPlaform);
				
			}
			// "out" becomes code "4" with the address extra as the id. Any other type becomes "0"
			// with the content extra as the id. Example: type "out", address A gives goToDetail(A,
			// "4", "1"). The platform passed is always "1".
			if (bundle.getString("type")!=null) {
				String address = "";
				String type = bundle.getString("type");
				String nid = "";
				if (type.equals("out")) {
					type = "4";
					if (bundle.getString("address")==null) {
						Toast.makeText(context, "sssss", 1000).show();
					}else {
						address = bundle.getString("address");
						Toast.makeText(context, "sssss"+address, 1000).show();
					}
					nid = address;
				}else {
					type = "0";
					nid = bundle.getString("content");
				}
				
				Log.e("78", nid+"  "+type+"  "+address);
				goToDetail(nid, type, "1");
				
			}
		}
				
		// If layout_main has no menu_frame, that frame is supplied as the behind view and edge
		// swipes open it. If layout_main already contains it, an empty View goes behind and
		// sliding is disabled.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			View menuFrame = new View(this);
			setBehindContentView(menuFrame);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		// 初始化内容界面
		mContent = new ContentFragment();
		// Both fragment containers exist by this point, whichever branch above ran.
		getSupportFragmentManager().beginTransaction().replace(R.id.my_content_view, mContent).commit();

		// 初始化 menu界面
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
		// 自定义SlidingMenu效果
		sm = getSlidingMenu();
		// 菜单划出后主界面保留的距离
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(false);
		// 菜单划出时的滚动比例
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		// 自定义SlidingMenu的背景颜色
		sm.setBackgroundColor(Color.parseColor("#272c32"));

		// 自定义SlidingMenuView划出时效果
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu grows from 0.75 (closed) to 1.0 (open). At half open it is 0.5 * 0.25 +
				// 0.75 = 0.875, pivoting half a width left of the canvas at mid height.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});

		// 自定义content划出时动画效果
		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content shrinks from 1.0 to 0.75 as the menu opens, pivoting on its left
				// edge at mid height. At half open the scale is 0.875.
				float scale = (float) (1 - percentOpen * 0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});

	}
	/**
	 * sm is assigned in onCreate, so this must not be called before onCreate has run.
	 */
	public void loadMenu() {
		sm.toggle();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// isDisplay is true only between onResume and onPause.
		isDisplay = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isDisplay = true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// 处理back键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isBackFinish) {
				finish();
			} else {
				isBackFinish = true;
				// The second Back has to come within two seconds.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isBackFinish = false;
					}
				}, 2000);

				Toast.makeText(context, "再按一次退出程序", 1000).show();
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}
	/**
	 * Code "4" is turned back into type "out", with the id also sent as "address". Any other type
	 * is passed on unchanged. The platform travels under the key "who".
	 */
	private void goToDetail(String id,String type,String plaform) {
		
		Log.e("21000", id+"  "+type+"  "+plaform);
		Bundle bundle = new Bundle();
		bundle.putString("nid", id);
		bundle.putString("who", plaform);
		if ("4".equals(type)) {
			Log.e("urls", id);
			bundle.putString("address", id);
			bundle.putString("type", "out");
		}else {
			bundle.putString("type", type);
		}
		Log.e("169", id+"    "+type);
		Intent intent = new Intent(MainActivity.this, DetailWebViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		Constant.isActive = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		Constant.isActive = false;
	}
}
