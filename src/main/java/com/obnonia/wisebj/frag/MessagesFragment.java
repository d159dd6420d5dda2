/*
 * Hosts the main tabbed screen: a TabView swaps child fragments inside R.id.layout_content and
 * sets the title, weather strip and download label for each tab. On view creation it makes a
 * single location request; the detected city, or one already saved, goes to load, which looks up a
 * city code, then to loadWeather, which fetches the forecast. loadWeather saves the city, icon
 * code and temperatures in MyApplication and then signals myHandler, which redraws the weather
 * strip from those saved values. Every request goes through loadData, which adds cookie headers
 * and sends nothing when offline.
 */
package com.obnonia.wisebj.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.obnonia.wisebj.FragmentCallback;
import com.obnonia.wisebj.MainActivity;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.activity.WeatherActivity;
import com.obnonia.wisebj.constants.SlideFlag;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.util.FragmentUtils;
import com.obnonia.wisebj.view.TabView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFragment extends Fragment implements TabView.OnTabChangeListener,
		android.view.View.OnClickListener,FragmentCallback {
	TabView viewTab;
	LinearLayout lWeather;
	ImageView weather,sMenu;
	TextView city, temperature,title,downloadLogo;
	/**
	 * mCurrentFragment is the fragment now shown in layout_content; replaceFragment passes it to
	 * FragmentUtils.switchFragment and stores whatever comes back, so each switch starts from the
	 * one before.
	 */
	Fragment mCurrentFragment, mEconomicLifeFragment;
	Context ct;
	View view;
	FragmentManager mFragmentManager;
	FragmentTransaction fragmentTransaction;
	private int mPreviousTabIndex = 0;
	/**
	 * Tab index from 0 to 3, set by onTabChange in the order message, service, personal, settings;
	 * onCreateView uses its starting value 0 to select the first tab.
	 */
	private int mCurrentTabIndex = 0;
	private long exitTime = 0;
	/**
	 * Stays null until locationinit runs; onCreateView checks it so the location client is built
	 * and started only once per fragment instance.
	 */
	private LocationClient locationClient = null;
	private LocationClientOption option;
	private TextView mTitleTextView;
	/**
	 * Shows the saved city, temperature and weather icon.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled, and loadWeather sends it after saving the values read
			// below, so the strip always shows the latest saved values rather than data carried in
			// the message.
			if (msg.what == 0) {
				city.setText(MyApplication.getInstance().getStrValue("cityName"));
				// TextUtils.isEmpty treats null as empty, so a missing bound counts as blank. With
				// low "3" and height "12" the text is "3-12℃"; with only height "12" it is "12℃";
				// with only low "3" it is "3℃". If both are blank the previous text stays.
				if (MyApplication.getInstance().getStrValue("low") != null
						| MyApplication.getInstance().getStrValue("height") != null) {
					if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("low"))
							&!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("height"))){
						temperature.setText(MyApplication.getInstance().getStrValue("low")
								+ "-"
								+ MyApplication.getInstance().getStrValue("height")
								+ "℃");
					}
					if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("low"))
							&!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("height"))){
						temperature.setText(MyApplication.getInstance().getStrValue("height")+"℃");
					}
					if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("height"))
							&!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("low"))){
						temperature.setText(MyApplication.getInstance().getStrValue("low")+"℃");
					}
				}
				// Each known code picks a drawable with the same number, a for day and b for night
				// as decided by isDay; for example "07" at noon gives a7 and at 22:00 gives b7. A
				// code outside the listed ones leaves the previous background unchanged.
				if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("weatherPho"))) {
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"00")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a0);
							}else{
								weather.setBackgroundResource(R.drawable.b0);

							}
						
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"01")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a1);
							}else{
								weather.setBackgroundResource(R.drawable.b1);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"02")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a2);
							}else{
								weather.setBackgroundResource(R.drawable.b2);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"03")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a3);
							}else{
								weather.setBackgroundResource(R.drawable.b3);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"04")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a4);
							}else{
								weather.setBackgroundResource(R.drawable.b4);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"05")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a5);
							}else{
								weather.setBackgroundResource(R.drawable.b5);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"06")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a6);
							}else{
								weather.setBackgroundResource(R.drawable.b6);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"07")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a7);
							}else{
								weather.setBackgroundResource(R.drawable.b7);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"08")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a8);
							}else{
								weather.setBackgroundResource(R.drawable.b8);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"09")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a9);
							}else{
								weather.setBackgroundResource(R.drawable.b9);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"10")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a10);
							}else{
								weather.setBackgroundResource(R.drawable.b10);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"11")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a11);
							}else{
								weather.setBackgroundResource(R.drawable.b11);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"12")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a12);
							}else{
								weather.setBackgroundResource(R.drawable.b12);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"13")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a13);
							}else{
								weather.setBackgroundResource(R.drawable.b13);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"14")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a14);
							}else{
								weather.setBackgroundResource(R.drawable.b14);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"15")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a15);
							}else{
								weather.setBackgroundResource(R.drawable.b15);

							}
					}
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"16")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a16);
							}else{
								weather.setBackgroundResource(R.drawable.b16);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"17")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a17);
							}else{
								weather.setBackgroundResource(R.drawable.b17);
							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"18")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a18);
							}else{
								weather.setBackgroundResource(R.drawable.b18);
							}
					}			
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"19")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a19);
							}else{
								weather.setBackgroundResource(R.drawable.b19);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"20")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a20);
						}else{
							weather.setBackgroundResource(R.drawable.b20);

						}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"21")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a21);
							}else{
								weather.setBackgroundResource(R.drawable.b21);

							}
					}				
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"22")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a22);
							}else{
								weather.setBackgroundResource(R.drawable.b22);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"23")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a23);
							}else{
								weather.setBackgroundResource(R.drawable.b23);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"24")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a24);
							}else{
								weather.setBackgroundResource(R.drawable.b24);

							}
					}	
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"25")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a25);
							}else{
								weather.setBackgroundResource(R.drawable.b25);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"26")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a26);
							}else{
								weather.setBackgroundResource(R.drawable.b26);

							}
					}	
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"27")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a27);
							}else{
								weather.setBackgroundResource(R.drawable.b27);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"28")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a28);
							}else{
								weather.setBackgroundResource(R.drawable.b28);

							}
					}	
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"29")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a29);
							}else{
								weather.setBackgroundResource(R.drawable.b29);

							}
					}	
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"30")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a30);
							}else{
								weather.setBackgroundResource(R.drawable.b30);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"31")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a31);
							}else{
								weather.setBackgroundResource(R.drawable.b31);

							}
					}		
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"53")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.a53);
							}else{
								weather.setBackgroundResource(R.drawable.b53);

							}
					}		
					// "99" shows nodata both day and night, so the isDay test here does not change
					// the result.
					if (MyApplication.getInstance().getStrValue("weatherPho").equals(
							"99")) {
						if(isDay()){
							weather.setBackgroundResource(R.drawable.nodata);
							}else{
								weather.setBackgroundResource(R.drawable.nodata);

							}
					}				
				}
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registering this instance with MyApplication lets other classes reach it, for example to
		// call reSetWeather or the download label setters below.
		view = inflater.inflate(R.layout.layout_content, null);
		MyApplication.getInstance().setMf(this);
		ct = getActivity();
		mCurrentFragment = new SessionFragment();
		SlideFlag.who = 1;
		mEconomicLifeFragment = new SessionFragment();
		viewTab = (TabView) view.findViewById(R.id.view_tab);
		lWeather = (LinearLayout) view.findViewById(R.id.l_weather);
		weather = (ImageView) view.findViewById(R.id.weather);
		weather.setOnClickListener(this);
		city = (TextView) view.findViewById(R.id.city);
		temperature = (TextView) view.findViewById(R.id.temperature);
		sMenu = (ImageView) view.findViewById(R.id.s_menu);
		title = (TextView) view.findViewById(R.id.title);
		downloadLogo = (TextView) view.findViewById(R.id.download_logo);
		lWeather.setOnClickListener(this);
		sMenu.setOnClickListener(this);
		downloadLogo.setOnClickListener(this);
		initView();
		setListener();

		// The first tab is selected before the initial SessionFragment is committed into
		// layout_content; the transaction is added to the back stack.
		viewTab.setCurrentTab(mCurrentTabIndex);

		mFragmentManager = getFragmentManager();
		fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.layout_content, mCurrentFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		try {
			// Runs only while this instance has no client, so the location request is made once
			// per fragment instance; the client is stopped once its answer has come. Any exception
			// is printed and the view is still returned.
			if (locationClient ==null) {
				locationinit();
				locationClient.start();
				locationClient.requestLocation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
/**
 * 获取地理位置
 */
	public void locationinit() {
		// The application context is used so the client does not hold the activity.
		locationClient = new LocationClient(ct.getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped on the first answer, so each start gives exactly one
				// callback.
				locationClient.stop();

				if (location.getCity() == null) {
					Toast.makeText(ct, "获取地理位置失败", Toast.LENGTH_SHORT).show();

				} else {
					// A saved city name takes precedence over the detected one; the detected city
					// is stored only when nothing is saved yet.
					if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("cityName"))) {
						// When "市" occurs after the first character, the last character is
						// dropped: "北京市" has the index 2, so "北京" is saved. A name where "市" sits
						// at index 0 is saved whole.
						if (location.getCity().indexOf("市") > 0) {

							MyApplication.getInstance()
									.saveValue(
											"cityName",
											location.getCity().substring(
													0,
													location.getCity().length() - 1));

						} else {
							MyApplication.getInstance().saveValue("cityName",
									location.getCity());
						}
					}
					// Whichever name is now saved, detected or earlier, starts the city code and
					// weather chain.
					if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("cityName"))) {
						load(MyApplication.getInstance().getStrValue("cityName"));
					}
				}

			}

		});

		option = new LocationClientOption();
		option.setOpenGps(true);

		option.setCoorType("bd09ll"); // 设置坐标类型

		locationClient.setLocOption(option);
		option.setIsNeedAddress(true);

	}

	/**
	 * First step of the weather chain: a GET of OBTAIN_CITY_CODE plus the name. Only a status of
	 * "0" goes on, using body[0].code for loadWeather; a network failure is ignored and a JSON
	 * error is only printed, so the weather strip keeps its old values in both cases.
	 */
	public void load(final String name) {
		loadData(
				HttpRequest.HttpMethod.GET,
				HttpFactory.OBTAIN_CITY_CODE + name,
				null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jo;
						try {
							jo = new JSONObject(responseInfo.result);
							if ("0".equals(jo.getString("status"))) {
								String code = jo.getJSONArray("body")
										.getJSONObject(0).getString("code");
								loadWeather(code);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

	/**
	 * Second step of the chain, called by load with the code found for the city.
	 */
	public void loadWeather(String code) {
		// The request path holds the current time as ten digits of year, month, day and 24-hour
		// hour, followed by "/" and the city code.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");// 设置日期格式
		String time = df.format(new Date());// new Date()为获取当前系统时间
		loadData(
				HttpRequest.HttpMethod.GET,
				HttpFactory.OBTAIN_CITY_WEATHER + time + "/" + code,
				null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jo;
						try {
							jo = new JSONObject(responseInfo.result);
							if ("0".equals(jo.getString("status"))) {
								// All fields come from body: c5 under c for the city name, and fa,
								// fb, fd and fc from the first entry of the f1 array under f. fb
								// is read only when fa is an empty string.
								String cityName = jo.getJSONObject("body")
										.getJSONObject("c").getString("c5");
								String weatherPho = jo.getJSONObject("body")
										.getJSONObject("f")
										.getJSONArray("f1").getJSONObject(0)
										.getString("fa");
								if(weatherPho.equals("")){
									
									weatherPho = jo.getJSONObject("body")
											.getJSONObject("f")
											.getJSONArray("f1").getJSONObject(0)
											.getString("fb");
								}
								String low = jo.getJSONObject("body")
										.getJSONObject("f")
										.getJSONArray("f1").getJSONObject(0)
										.getString("fd");
								String height = jo.getJSONObject("body")
										.getJSONObject("f")
										.getJSONArray("f1").getJSONObject(0)
										.getString("fc");
								
								// The city name from the response replaces the one saved from
								// location or from reSetWeather, so the strip shows the name
								// returned by the server.
								MyApplication.getInstance().saveValue("cityName",
										cityName);
								MyApplication.getInstance().saveValue("weatherPho",
										weatherPho);
								MyApplication.getInstance().saveValue("low", low);
								MyApplication.getInstance().saveValue("height",
										height);
								// The handler redraws the views from the values just saved; the
								// response callback does not touch the views itself.
								Message msg = new Message();
								msg.what = 0;
								myHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

	private void setListener() {
		viewTab.setOnTabChangeListener(this);
	}

	private void initView() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The weather icon and its surrounding strip both open WeatherActivity. The menu button
	 * assumes the host activity is a MainActivity. The download label calls into the profile
	 * fragment only when CommonUtil reports a network; otherwise it shows a toast.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.download_logo:
			if (CommonUtil.isNetworkAvailable(ct) != 0) {
				MyApplication.getInstance().getProFrg().dowloadProfile(downloadLogo);
			}else{
				Toast.makeText(ct, "无网络不能离线", 1000).show();
			}
			
			break;
		case R.id.s_menu:
			((MainActivity)getActivity()).loadMenu();
			break;
		case R.id.l_weather:
		case R.id.weather:
			startActivity(new Intent(getActivity(),WeatherActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns a copy of the launcher icon clipped to a rounded rectangle: the rounded shape is
	 * drawn first, and SRC_IN then keeps the icon pixels only where that shape has been painted.
	 */
	public Bitmap getRoundedCornerBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources() ,R.drawable.ic_launcher);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), 
                 bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The halves are compared, but the full shorter side becomes the radius. For a 72×96 icon,
        // 36 < 48 gives 72; for a square 48×48 icon the test is false and the height, 48, is used.
        final float roundPx =bitmap.getWidth()/2 < bitmap.getHeight()/2 ? bitmap.getWidth() : bitmap.getHeight();
      
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onTabChange(String tag) {
		// A null or unknown tag changes nothing. The message and service tabs show the weather
		// strip and hide the download label; personal does the reverse. Settings only swaps the
		// fragment and keeps the title and visibility left by the previous tab.
		if (tag != null) {		
			if (tag.equals("message")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 0;
				// SlideFlag.who is set to 1 for this tab and 2 for the service tab; the other two
				// tabs leave it unchanged.
				SlideFlag.who = 1;
				title.setText("京日关注");
				downloadLogo.setVisibility(View.GONE);
				lWeather.setVisibility(View.VISIBLE);
				replaceFragment(SessionFragment.class);

			} else if ("service".equals(tag)) {

				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 1;
				SlideFlag.who = 2;
				replaceFragment(EconomicLifeFragment.class);
				downloadLogo.setVisibility(View.GONE);
				lWeather.setVisibility(View.VISIBLE);
				title.setText("生活资讯");

			} else if (tag.equals("personal")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 2;
				replaceFragment(ProfileFragment.class);

				downloadLogo.setVisibility(View.VISIBLE);
				lWeather.setVisibility(View.GONE);
				title.setText("服务导图");
			} else if (tag.equals("settings")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 3;
				replaceFragment(SettingFragment.class);
			}
		}

	}

	private void replaceFragment(Class<? extends Fragment> newFragment) {
		mCurrentFragment = FragmentUtils.switchFragment(mFragmentManager,
				R.id.layout_content, mCurrentFragment, newFragment, null, false);

	}

	/**
	 * The fragment, id and arguments are ignored; any callback returns the user to the first tab.
	 */
	@Override
	public void onFragmentCallback(Fragment fragment, int id, Bundle args) {
		viewTab.setCurrentTab(0);
	}

	/**
	 * A new HttpUtils is built for each call. A null params is replaced by an empty RequestParams
	 * so headers can always be added, and query parameters are logged only when they exist.
	 */
	protected void loadData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000);
		LogUtils.allowD = true;
		String rsid;
		String uid;
		if (params != null) {
			if (params.getQueryStringParams() != null)
				LogUtils.d(url + params.getQueryStringParams().toString());
		} else
			params = new RequestParams();

		params.addHeader("x-deviceid", "");
		params.addHeader("x-channel", "");

		// With no saved uid, both the uid and the rsid are sent as "0". Otherwise both are read
		// from storage, so uid "42" with rsid "abc" gives the cookie
		// "rsid=abc;uid=42;device=mobile;".
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"uid"))) {
			uid = "0";

			rsid = "0";
		} else {
			uid = MyApplication.getInstance().getStrValue(
					"uid");

			rsid = MyApplication.getInstance().getStrValue(
					"rsid");

		}
		params.addHeader("cookie", "rsid=" + rsid + ";uid=" + uid
				+ ";device=mobile;");
		// When CommonUtil reports no network, nothing is sent and the callback is never called,
		// neither onSuccess nor onFailure.
		if (CommonUtil.isNetworkAvailable(ct) != 0) {

			http.send(method, url, params, callback);
		}

	}
/**
 * 获取后台天气数据
 * @param city
 */
	public void reSetWeather(String city) {
		// Runs the full city code and weather chain for the given name; the saved city name is
		// then replaced by the one in the weather response.
		load(city);
	}
/**
 * 判断白天晚上
 * @return
 */
	
	
	 public  boolean isDay() {
	   // Day runs from 06:00 up to 18:00 inclusive: 05:59 and 18:01 count as night, while 06:00
	   // and 18:00 count as day. Every hour from 19 to 23 is night because hour > 18.
	   Calendar c = Calendar.getInstance();  
		    int hour = c.get(Calendar.HOUR_OF_DAY);  
		    int minute = c.get(Calendar.MINUTE);  
	   return  (hour >= 6 )   
	     & !(hour > 18 | (hour == 18 & minute > 0));      
	    }  
	 /**
	  * Public setters and a getter on downloadLogo, used by other classes to show or hide the
	  * download label and read or set its text.
	  */
	 public void setDisplay(){
		 
		 downloadLogo.setVisibility(View.VISIBLE);
	 }
	 public void setDownValue(){
		 downloadLogo.setText("离线");
	 }
	 public void setDisplayOpen(){
		 downloadLogo.setVisibility(View.GONE);
	 }
	 /**
	  * Returns the label's current text, such as "离线" after setDownValue has run.
	  */
	 public String getDownValue(){
		return downloadLogo.getText().toString();
		 
	 }
	

	

}
