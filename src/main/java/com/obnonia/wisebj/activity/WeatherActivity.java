/*
 * Shows the weather for one city, taken from a stored name, a default name, or the result of
 * ChooseCityActivity. The name goes to a lookup URL whose response yields a city code. That code
 * drives two more requests: one for current and three-day forecast data, one for comfort indexes.
 * setValue and setBottom write the forecast text directly and post weather-code and wind messages
 * to myHandler, which picks an icon, a background bitmap and a label. With no network, initView
 * shows placeholder values through handler instead of loading.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.Comfort;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult for the city picker; onActivityResult acts
	 * only when the result carries this same value.
	 */
	public static final int REQUSET = 0;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.location)
	ImageView location;
	@ViewInject(R.id.city_name)
	TextView cityName;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.updata_time)
	TextView updataTime;
	@ViewInject(R.id.height_temp)
	TextView heightTemp;
	@ViewInject(R.id.low_temp)
	TextView lowTemp;
	@ViewInject(R.id.weather_name)
	TextView weatherName;
	@ViewInject(R.id.weather_pc)
	ImageView weatherPc;
	@ViewInject(R.id.weather_bg)
	FrameLayout weatherBg;
	@ViewInject(R.id.one)
	TextView one;
	@ViewInject(R.id.two)
	TextView two;
	@ViewInject(R.id.three)
	TextView three;
	@ViewInject(R.id.one_pc)
	ImageView onePc;
	@ViewInject(R.id.two_pc)
	ImageView twoPc;
	@ViewInject(R.id.three_pc)
	ImageView threePc;
	@ViewInject(R.id.one_scope)
	TextView oneScope;
	@ViewInject(R.id.two_scope)
	TextView twoScope;
	@ViewInject(R.id.three_scope)
	TextView threeScope;
	@ViewInject(R.id.wind)
	TextView wind;
	@ViewInject(R.id.clothes)
	TextView clothes;
	@ViewInject(R.id.well)
	TextView well;
	@ViewInject(R.id.sport)
	TextView sport;
	/**
	 * Made visible only on the two offline paths, in initView and in the message-11 handler.
	 */
	@ViewInject(R.id.tv_no_net) TextView noNet;
	/**
	 * Latest comfort body parsed by the comfort request in loadWeather; each successful response
	 * replaces it.
	 */
	Comfort comfort;
	/**
	 * Assigned in setContentView and read by the request callbacks, both handlers and readBitMap
	 * calls, so it must be set before any of them runs.
	 */
	Context context;
	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_weather);
		// Injection has to follow setContentView so the annotated fields can find their views in
		// the inflated layout.
		ViewUtils.inject(this);
		context = this;
	}

	@Override
	protected void initView() {
		// A non-empty stored city name takes priority over the default. When isNetworkAvailable
		// returns any non-zero value, it is loaded straight away.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("cityName"))) { 
			if(CommonUtil.isNetworkAvailable(context)!=0){
				load(MyApplication.getInstance().getStrValue("cityName"));
			}else{
				// Offline with a stored city: the placeholder screen is built by handler's message
				// 11, so that work runs after the current call returns.
				Message msg = new Message();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		} else {
			if(CommonUtil.isNetworkAvailable(context)!=0){
				// Default city name, used only when nothing is stored and a network is available.
				load("北京");
			}else{
				// Offline with no stored city: only the background and the no-network notice are
				// set. The row labels, N/A ranges and disabled location button of message 11 are
				// not applied on this path.
				weatherBg.setBackgroundDrawable(new BitmapDrawable(
						readBitMap(context, R.drawable.w3)));
				noNet.setVisibility(View.VISIBLE);
				
			}
			
		}

	}
	@Override
	protected void setListener() {
		// Both buttons use this activity as their listener, so taps arrive in onClick below.
		back.setOnClickListener(this);
		location.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View view) {
		// back closes the screen. location opens the city picker, and its result arrives in
		// onActivityResult.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.location:
			startActivityForResult(new Intent(this, ChooseCityActivity.class),
					REQUSET);
			break;
		default:
			break;
		}
	}

	/**
	 * City from the most recent successful pick, or null if none has been made; onDestroy passes
	 * it on.
	 */
	String city;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code and RESULT_OK must both match, so a cancelled picker leaves the current
		// weather unchanged.
		if (requestCode == REQUSET && resultCode == RESULT_OK) {
			city = data.getStringExtra("city");
			load(city);
		}
	}

	/**
	 * First stage of the request chain: the city name is appended to the city-code URL. On status
	 * "0", the code of the first body entry goes to loadWeather. Status "4" only shows a toast,
	 * and any other status stops here. Any JSONException, including one from a missing body array,
	 * is printed and ends the chain.
	 */
	public void load(String name) {
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.OBTAIN_CITY_CODE
				+ name, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					Log.e("wzla", jo+"");
					if("4".equals(jo.getString("status"))){
						Toast.makeText(context, "当前不可用", 1000).show();
					}
					if ("0".equals(jo.getString("status"))) {
						String code = jo.getJSONArray("body").getJSONObject(0)
								.getString("code");
						loadWeather(code);
					}
					// The code is read again for the log whatever the status, so a response
					// without a body array ends in the catch block below.
					Log.e("wzl", jo.getJSONArray("body").getJSONObject(0)
							.getString("code") + "  aa");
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
	 * Starts two independent requests keyed by the city code: weather data stamped with the
	 * current hour, and comfort indexes stamped with the current day. Their callbacks can arrive
	 * in either order and write separate views, so neither waits for the other.
	 */
	public void loadWeather(String code) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
		SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
		// Both stamps use the device's default time zone. The hour stamp has ten digits (year,
		// month, day, two-digit hour) and the day stamp has eight, so the weather URL changes
		// every hour and the comfort URL every day.
		String hourStamp = df.format(new Date());
		String dayStamp = dff.format(new Date());
		Log.e("wzl", hourStamp);
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.OBTAIN_CITY_WEATHER
				+ hourStamp + "/" + code, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("wzl", "aa   " + responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// As in load, status "4" only shows a toast, and only status "0" goes on to
					// the field probes and setValue.
					if("4".equals(jo.getString("status"))){
						Toast.makeText(context, "当前不可用", 1000).show();
					}
					if ("0".equals(jo.getString("status"))) {
						// these lookups fail fast if the response lacks the fields used by setValue
						jo.getJSONObject("body")
								.getJSONObject("c").getString("c5");
						jo.getJSONObject("body")
								.getJSONObject("f").getJSONArray("f1")
								.getJSONObject(0).getString("fa");
						jo.getJSONObject("body")
								.getJSONObject("f").getJSONArray("f1")
								.getJSONObject(0).getString("fd");
						jo.getJSONObject("body")
								.getJSONObject("f").getJSONArray("f1")
								.getJSONObject(0).getString("fc");
						setValue(jo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		
		Log.e("221", HttpFactory.COMFORT + dayStamp +"/" + code);
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.COMFORT + dayStamp +"/" + code, null,  new RequestCallBack<String>()
				{
					// Holds the parsed response of the latest call to this callback.
					JSONObject jo;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					jo = new JSONObject(responseInfo.result);
					if("4".equals(jo.getString("status"))){
						Toast.makeText(context, "当前不可用", 1000).show();
					}
					if (jo.get("status").equals("0")) {

						// fastjson parses the body a second time from the raw text and maps it to
						// Comfort. Entries 2, 1 and 0 of getI() fill clothes, well and sport, each
						// as getI2 text, a full-width colon, then getI4 text. This assumes at
						// least three entries.
						comfort = JSON.parseObject(new JSONObject(responseInfo.result).getString("body"), Comfort.class);
						clothes.setText(comfort.getI().get(2).getI2()+"："+comfort.getI().get(2).getI4());
						well.setText(comfort.getI().get(1).getI2()+"："+comfort.getI().get(1).getI4());
						sport.setText(comfort.getI().get(0).getI2()+"："+comfort.getI().get(0).getI4());
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("225", responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {}});
	}

	/**
	 * Applies results posted by setValue. what 0 carries a two-digit weather code string that
	 * selects the main icon, the background bitmap and the weather name; what 1 carries finished
	 * wind text. A Handler created in a field initializer is bound to the looper of the thread
	 * that constructs the activity, so these view updates run on that thread.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Codes 00, 01, 02, 03, 13 and 18 choose between the a-set and b-set icon by
				// isDay(), and every other code uses the a-set icon. Only 00, 01 and 99 also
				// switch the background by isDay(); every other code has one fixed background.
				if (msg.obj.equals("00")) {
					if (isDay()) {
						weatherPc.setBackgroundResource(R.drawable.a0);
						weatherBg.setBackgroundDrawable(new BitmapDrawable(
								readBitMap(context, R.drawable.w3)));
					} else {
						weatherPc.setBackgroundResource(R.drawable.b0);
						weatherBg.setBackgroundDrawable(new BitmapDrawable(
								readBitMap(context, R.drawable.w7)));
					}
					weatherName.setText("晴");
				}
				if (msg.obj.equals("01")) {
					if (isDay()) {
						weatherPc.setBackgroundResource(R.drawable.a1);
						weatherBg.setBackgroundDrawable(new BitmapDrawable(
								readBitMap(context, R.drawable.w5)));
					} else {
						weatherPc.setBackgroundResource(R.drawable.b1);
						weatherBg.setBackgroundDrawable(new BitmapDrawable(
								readBitMap(context, R.drawable.w6)));
					}
					weatherName.setText("多云");
				}
				if (msg.obj.equals("02")) {
					if (isDay()) {
						weatherPc.setBackgroundResource(R.drawable.a2);
					} else {
						weatherPc.setBackgroundResource(R.drawable.b2);

					}
					// Code 02 keeps the same background by day and by night; only its icon
					// changes.
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w4)));
					weatherName.setText("阴");
				}
				// Codes 03 to 12, 19 and 21 to 25 share the w1 background. Codes 13 to 17 and 26
				// to 28 use w2. Codes 02, 18, 20, 29 to 31 and 53 use w4.
				if (msg.obj.equals("03")) {
					if (isDay()) {
						weatherPc.setBackgroundResource(R.drawable.a3);
					} else {
						weatherPc.setBackgroundResource(R.drawable.b3);
					}
					weatherName.setText("阵雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("04")) {
					weatherPc.setBackgroundResource(R.drawable.a4);
					weatherName.setText("雷阵雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}

				if (msg.obj.equals("05")) {
					weatherPc.setBackgroundResource(R.drawable.a5);
					weatherName.setText("雷阵雨伴有冰雹");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("06")) {
					weatherPc.setBackgroundResource(R.drawable.a6);
					weatherName.setText("雨夹雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("07")) {
					weatherPc.setBackgroundResource(R.drawable.a7);
					weatherName.setText("小雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("08")) {
					weatherPc.setBackgroundResource(R.drawable.a8);
					weatherName.setText("中雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("09")) {
					weatherPc.setBackgroundResource(R.drawable.a9);
					weatherName.setText("大雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("10")) {
					weatherPc.setBackgroundResource(R.drawable.a10);
					weatherName.setText("暴雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("11")) {
					weatherPc.setBackgroundResource(R.drawable.a11);
					weatherName.setText("大暴雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("12")) {
					weatherPc.setBackgroundResource(R.drawable.a12);
					weatherName.setText("特大暴雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("13")) {
					if (isDay()) {
						weatherPc.setBackgroundResource(R.drawable.a13);
					} else {
						weatherPc.setBackgroundResource(R.drawable.b13);
					}
					weatherName.setText("阵雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("14")) {
					weatherPc.setBackgroundResource(R.drawable.a14);
					weatherName.setText("小雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("15")) {
					weatherPc.setBackgroundResource(R.drawable.a15);
					weatherName.setText("中雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("16")) {
					weatherPc.setBackgroundResource(R.drawable.a16);
					weatherName.setText("大雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("17")) {
					weatherPc.setBackgroundResource(R.drawable.a17);
					weatherName.setText("暴雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("18")) {
					if (isDay()) {
						weatherPc.setBackgroundResource(R.drawable.a18);
					} else {
						weatherPc.setBackgroundResource(R.drawable.b18);
					}
					weatherName.setText("雾");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w4)));
				}
				if (msg.obj.equals("19")) {
					weatherPc.setBackgroundResource(R.drawable.a19);
					weatherName.setText("冻雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("20")) {
					weatherPc.setBackgroundResource(R.drawable.a20);
					weatherName.setText("沙尘暴");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w4)));
				}
				if (msg.obj.equals("21")) {
					weatherPc.setBackgroundResource(R.drawable.a21);
					weatherName.setText("小到中雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("22")) {
					weatherPc.setBackgroundResource(R.drawable.a22);
					weatherName.setText("中到大雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("23")) {
					weatherPc.setBackgroundResource(R.drawable.a23);
					weatherName.setText("大到暴雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("24")) {
					weatherPc.setBackgroundResource(R.drawable.a24);
					weatherName.setText("暴雨到大暴雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("25")) {
					weatherPc.setBackgroundResource(R.drawable.a25);
					weatherName.setText("大暴雨到特大暴雨");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w1)));
				}
				if (msg.obj.equals("26")) {
					weatherPc.setBackgroundResource(R.drawable.a26);
					weatherName.setText("小到中雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("27")) {
					weatherPc.setBackgroundResource(R.drawable.a27);
					weatherName.setText("中到大雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("28")) {
					weatherPc.setBackgroundResource(R.drawable.a28);
					weatherName.setText("大到暴雪");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w2)));
				}
				if (msg.obj.equals("29")) {
					weatherPc.setBackgroundResource(R.drawable.a29);
					weatherName.setText("浮尘");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w4)));
				}
				if (msg.obj.equals("30")) {
					weatherPc.setBackgroundResource(R.drawable.a30);
					weatherName.setText("扬沙");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w4)));
				}
				if (msg.obj.equals("31")) {
					weatherPc.setBackgroundResource(R.drawable.a31);
					weatherName.setText("强沙尘暴");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w4)));
				}
				// 53 lies outside the 00–31 run. A code not listed in this handler leaves the
				// icon, background and name as they were.
				if (msg.obj.equals("53")) {
					weatherPc.setBackgroundResource(R.drawable.a53);
					weatherName.setText("霾");
					weatherBg.setBackgroundDrawable(new BitmapDrawable(
							readBitMap(context, R.drawable.w4)));
				}
				// 99 shows the nodata icon and switches the background by isDay() the same way 00
				// does.
				if (msg.obj.equals("99")) {
					if (isDay()) {
						weatherBg.setBackgroundDrawable(new BitmapDrawable(
								readBitMap(context, R.drawable.w3)));
					} else {
						weatherBg.setBackgroundDrawable(new BitmapDrawable(
								readBitMap(context, R.drawable.w7)));
					}
					weatherPc.setBackgroundResource(R.drawable.nodata);
					weatherName.setText("无");
				}
			}
			if (msg.what == 1) {
				// The text was already built by getWind inside setValue, so it is shown as is.
				wind.setText(msg.obj.toString());
			}
		}
	};

	/**
	 * Fills the header and forecast from a weather response that passed the probes in loadWeather.
	 * It writes today's date, the city name from body.c.c5, the update time and the temperatures
	 * directly. It then uses the current hour to pick day fields (fa, fe, fg) or night fields (fb,
	 * ff, fh) for the weather code, the wind and the three forecast rows. A JSONException stops
	 * the remaining steps, and views already written keep their new values.
	 */
	private void setValue(JSONObject jo) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy年M月d日");
			String today = df.format(new Date());
			// The hour is formatted without padding, for example "9" rather than "09", so
			// Integer.parseInt below reads it directly.
			SimpleDateFormat dff = new SimpleDateFormat("H");
			String hour = dff.format(new Date());
			Log.e("time", hour);
			time.setText(today);
			cityName.setText(jo.getJSONObject("body").getJSONObject("c")
					.getString("c5").toString());
			SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmm");
			Date date;
			// f0 is parsed as yyyyMMddHHmm and shown as hours and minutes only; a value ending in
			// 0830 shows 08:30. A parse failure skips only the update time, and the method carries
			// on.
			try {
				date = timeFormat.parse(jo.getJSONObject("body")
						.getJSONObject("f").getString("f0").toString());
				SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm");
				updataTime.setText("更新于：" + timeFormat1.format(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Four cases, by which of fc and fd is empty. Both present: heightTemp gets fc and
			// lowTemp gets fd, each with a degree sign. Only fc: heightTemp gets fc and lowTemp is
			// cleared. Only fd: fd goes into heightTemp and lowTemp is cleared. Both empty:
			// neither view changes. The non-short-circuit & evaluates both lookups every time.
			if (!TextUtils.isEmpty(jo.getJSONObject("body")
					.getJSONObject("f").getJSONArray("f1").getJSONObject(0)
					.getString("fc").toString())
					& !TextUtils.isEmpty(jo.getJSONObject("body")
							.getJSONObject("f").getJSONArray("f1")
							.getJSONObject(0).getString("fd").toString())) {
				heightTemp.setText(jo.getJSONObject("body")
						.getJSONObject("f").getJSONArray("f1").getJSONObject(0)
						.getString("fc").toString()
						+ "°");
				lowTemp.setText(jo.getJSONObject("body").getJSONObject("f")
						.getJSONArray("f1").getJSONObject(0).getString("fd")
						.toString()
						+ "°");
			}

			if (!TextUtils.isEmpty(jo.getJSONObject("body")
					.getJSONObject("f").getJSONArray("f1").getJSONObject(0)
					.getString("fc").toString())
					& TextUtils.isEmpty(jo.getJSONObject("body")
							.getJSONObject("f").getJSONArray("f1")
							.getJSONObject(0).getString("fd").toString())) {
				heightTemp.setText(jo.getJSONObject("body")
						.getJSONObject("f").getJSONArray("f1").getJSONObject(0)
						.getString("fc").toString()
						+ "°");
				lowTemp.setText("");
			}
			if (TextUtils.isEmpty(jo.getJSONObject("body")
					.getJSONObject("f").getJSONArray("f1").getJSONObject(0)
					.getString("fc").toString())
					& !TextUtils.isEmpty(jo.getJSONObject("body")
							.getJSONObject("f").getJSONArray("f1")
							.getJSONObject(0).getString("fd").toString())) {
				heightTemp.setText(jo.getJSONObject("body")
						.getJSONObject("f").getJSONArray("f1").getJSONObject(0)
						.getString("fd").toString()
						+ "°");
				lowTemp.setText("");
			}
			// Hours 6 through 17 take the day branch. At 17:59 the day fields are used, and at
			// 18:00 the night fields. isDay() is evaluated separately, with its own range, when
			// myHandler and setPhoto run.
			if (Integer.parseInt(hour) < 18
					& Integer.parseInt(hour) >= 6) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = jo.getJSONObject("body").getJSONObject("f")
						.getJSONArray("f1").getJSONObject(0).getString("fa");
				// Posting instead of calling defers the icon, background and name update until the
				// handler takes the message, after setValue has returned.
				myHandler.sendMessage(msg);
				Message msg1 = new Message();
				msg1.what = 1;
				// Day wind direction and force come from fe and fg of the first f1 entry; the
				// night branch reads ff and fh instead.
				msg1.obj = getWind(
						jo.getJSONObject("body").getJSONObject("f")
								.getJSONArray("f1").getJSONObject(0)
								.getString("fe"),
						jo.getJSONObject("body").getJSONObject("f")
								.getJSONArray("f1").getJSONObject(0)
								.getString("fg"));
				myHandler.sendMessage(msg1);
				// Rows one to three are filled from f1 entries 0 to 2 with the day codes. The
				// night branch makes the same calls with "night".
				setBottom(1, one, onePc, oneScope, jo, "day");
				setBottom(2, two, twoPc, twoScope, jo, "day");
				setBottom(3, three, threePc, threeScope, jo, "day");
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = jo.getJSONObject("body").getJSONObject("f")
						.getJSONArray("f1").getJSONObject(0).getString("fb");
				myHandler.sendMessage(msg);
				Message msg1 = new Message();
				msg1.what = 1;
				msg1.obj = getWind(
						jo.getJSONObject("body").getJSONObject("f")
								.getJSONArray("f1").getJSONObject(0)
								.getString("ff"),
						jo.getJSONObject("body").getJSONObject("f")
								.getJSONArray("f1").getJSONObject(0)
								.getString("fh"));
				myHandler.sendMessage(msg1);
				setBottom(1, one, onePc, oneScope, jo, "night");
				setBottom(2, two, twoPc, twoScope, jo, "night");
				setBottom(3, three, threePc, threeScope, jo, "night");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills one forecast row. flag 1, 2 or 3 selects f1 entry 0, 1 or 2, together with a label of
	 * today, getWeek(1) or getWeek(2). The day (fa) or night (fb) code sets the icon, and the
	 * temperature range is shown as fd~fc. Any other flag changes nothing. Each lookup has its own
	 * catch: a missing code leaves wNo empty, setPhoto matches nothing and the icon stays as it
	 * was, while the label and range are still attempted.
	 */
	public void setBottom(int flag, TextView tv, ImageView iv, TextView temp,
			JSONObject jo, String dayOrNight) {
		switch (flag) {
		case 1:
			String wNo = "";
			if ("day".equals(dayOrNight)) {
				try {
					wNo = jo.getJSONObject("body").getJSONObject("f")
							.getJSONArray("f1").getJSONObject(0)
							.getString("fa");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					wNo = jo.getJSONObject("body").getJSONObject("f")
							.getJSONArray("f1").getJSONObject(0)
							.getString("fb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			tv.setText("今天");
			setPhoto(iv, wNo);
			try {
				// For example, fd "3" and fc "12" show as 3~12. An entry missing either field
				// leaves the previous range text in place.
				temp.setText(jo.getJSONObject("body").getJSONObject("f")
						.getJSONArray("f1").getJSONObject(0).getString("fd")
						.toString()
						+ "~"
						+ jo.getJSONObject("body").getJSONObject("f")
								.getJSONArray("f1").getJSONObject(0)
								.getString("fc").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			String wNo1 = "";
			if ("day".equals(dayOrNight)) {
				try {
					wNo1 = jo.getJSONObject("body").getJSONObject("f")
							.getJSONArray("f1").getJSONObject(1)
							.getString("fa");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					wNo1 = jo.getJSONObject("body").getJSONObject("f")
							.getJSONArray("f1").getJSONObject(1)
							.getString("fb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			tv.setText(getWeek(1));
			setPhoto(iv, wNo1);
			try {
				temp.setText(jo.getJSONObject("body").getJSONObject("f")
						.getJSONArray("f1").getJSONObject(1).getString("fd")
						.toString()
						+ "~"
						+ jo.getJSONObject("body").getJSONObject("f")
								.getJSONArray("f1").getJSONObject(1)
								.getString("fc").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			String wNo2 = "";
			if ("day".equals(dayOrNight)) {
				try {
					wNo2 = jo.getJSONObject("body").getJSONObject("f")
							.getJSONArray("f1").getJSONObject(2)
							.getString("fa");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					wNo2 = jo.getJSONObject("body").getJSONObject("f")
							.getJSONArray("f1").getJSONObject(2)
							.getString("fb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			tv.setText(getWeek(2));
			setPhoto(iv, wNo2);
			try {
				temp.setText(jo.getJSONObject("body").getJSONObject("f")
						.getJSONArray("f1").getJSONObject(2).getString("fd")
						.toString()
						+ "~"
						+ jo.getJSONObject("body").getJSONObject("f")
								.getJSONArray("f1").getJSONObject(2)
								.getString("fc").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public boolean isDay() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int miniute = calendar.get(Calendar.MINUTE);
		// day runs from 6:00 up to and including 18:00
		if (hour >= 6 && (hour < 18 || (hour == 18 && miniute == 0))) {
			return true;
		}
		return false;
	}

	/**
	 * Sets a row icon from a two-digit weather code, using the a-set by day and the b-set by night
	 * according to isDay(). Unlike myHandler, every listed code has both variants, and 99 shows
	 * nodata either way. An unlisted code, including the empty string from a failed lookup in
	 * setBottom, changes nothing.
	 */
	public void setPhoto(ImageView iv, String code) {
		if (code.equals("00")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a0);
			} else {
				iv.setBackgroundResource(R.drawable.b0);
			}
		}
		if (code.equals("01")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a1);
			} else {
				iv.setBackgroundResource(R.drawable.b1);
			}
		}
		if (code.equals("02")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a2);
			} else {
				iv.setBackgroundResource(R.drawable.b2);
			}
		}
		if (code.equals("03")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a3);
			} else {
				iv.setBackgroundResource(R.drawable.b3);
			}
		}
		if (code.equals("04")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a4);
			} else {
				iv.setBackgroundResource(R.drawable.b4);
			}
		}
		if (code.equals("05")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a5);
			} else {
				iv.setBackgroundResource(R.drawable.b5);
			}
		}
		if (code.equals("06")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a6);
			} else {
				iv.setBackgroundResource(R.drawable.b6);
			}
		}
		if (code.equals("07")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a7);
			} else {
				iv.setBackgroundResource(R.drawable.b7);
			}
		}
		if (code.equals("08")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a8);
			} else {
				iv.setBackgroundResource(R.drawable.b8);
			}
		}
		if (code.equals("09")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a9);
			} else {
				iv.setBackgroundResource(R.drawable.b9);
			}
		}
		if (code.equals("10")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a10);
			} else {
				iv.setBackgroundResource(R.drawable.b10);
			}
		}
		if (code.equals("11")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a11);
			} else {
				iv.setBackgroundResource(R.drawable.b11);
			}
		}
		if (code.equals("12")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a12);
			} else {
				iv.setBackgroundResource(R.drawable.b12);
			}
		}
		if (code.equals("13")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a13);
			} else {
				iv.setBackgroundResource(R.drawable.b13);
			}
		}
		if (code.equals("14")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a14);
			} else {
				iv.setBackgroundResource(R.drawable.b14);
			}
		}
		if (code.equals("15")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a15);
			} else {
				iv.setBackgroundResource(R.drawable.b15);
			}
		}
		if (code.equals("16")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a16);
			} else {
				iv.setBackgroundResource(R.drawable.b16);
			}
		}
		if (code.equals("17")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a17);
			} else {
				iv.setBackgroundResource(R.drawable.b17);
			}
		}
		if (code.equals("18")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a18);
			} else {
				iv.setBackgroundResource(R.drawable.b18);
			}
		}
		if (code.equals("19")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a19);
			} else {
				iv.setBackgroundResource(R.drawable.b19);
			}
		}
		if (code.equals("20")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a20);
			} else {
				iv.setBackgroundResource(R.drawable.b20);
			}
		}
		if (code.equals("21")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a21);
			} else {
				iv.setBackgroundResource(R.drawable.b21);
			}
		}
		if (code.equals("22")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a22);
			} else {
				iv.setBackgroundResource(R.drawable.b22);
			}
		}
		if (code.equals("23")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a23);
			} else {
				iv.setBackgroundResource(R.drawable.b23);
			}
		}
		if (code.equals("24")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a24);
			} else {
				iv.setBackgroundResource(R.drawable.b24);
			}
		}
		if (code.equals("25")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a25);
			} else {
				iv.setBackgroundResource(R.drawable.b25);
			}
		}
		if (code.equals("26")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a26);
			} else {
				iv.setBackgroundResource(R.drawable.b26);
			}
		}
		if (code.equals("27")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a27);
			} else {
				iv.setBackgroundResource(R.drawable.b27);
			}
		}
		if (code.equals("28")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a28);
			} else {
				iv.setBackgroundResource(R.drawable.b28);
			}
		}
		if (code.equals("29")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a29);
			} else {
				iv.setBackgroundResource(R.drawable.b29);
			}
		}
		if (code.equals("30")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a30);
			} else {
				iv.setBackgroundResource(R.drawable.b30);
			}
		}
		if (code.equals("31")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a31);
			} else {
				iv.setBackgroundResource(R.drawable.b31);
			}
		}
		if (code.equals("53")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.a53);
			} else {
				iv.setBackgroundResource(R.drawable.b53);
			}
		}
		if (code.equals("99")) {
			if (isDay()) {
				iv.setBackgroundResource(R.drawable.nodata);
			} else {
				iv.setBackgroundResource(R.drawable.nodata);
			}
		}
	}

	 /**
	  * Returns the weekday name for the date flag days from now. Calendar.add rolls across week,
	  * month and year boundaries, and DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For
	  * example, if today is Friday (6), getWeek(1) gets 7 and returns the Saturday name.
	  */
	 public String getWeek(int flag) {
		 String weekday = "";
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, flag);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		if (1 == week) {
			weekday = "星期天";
		}
		if (2 == week) {
			weekday = "星期一";
		}
		if (3 == week) {
			weekday = "星期二";
		}
		if (4 == week) {
			weekday = "星期三";
		}
		if (5 == week) {
			weekday = "星期四";
		}
		if (6 == week) {
			weekday = "星期五";
		}
		if (7 == week) {
			weekday = "星期六";
		}
		return weekday;
	}

	/**
	 * Builds the wind text as the direction, one space, then the force, each from a single-digit
	 * code 0–9. For example, ("2", "1") gives the east-wind name followed by 3-4级. An unrecognised
	 * code leaves its part empty, so ("x", "0") gives a leading space before 微风.
	 */
	public String getWind(String wd, String sp) {
		String direction = "";
		String force = "";
		if (wd.equals("0")) {
			direction = "无持续风向";
		}
		if (wd.equals("1")) {
			direction = "东北风";
		}
		if (wd.equals("2")) {
			direction = "东风";
		}
		if (wd.equals("3")) {
			direction = "东南风";
		}
		if (wd.equals("4")) {
			direction = "南风";
		}
		if (wd.equals("5")) {
			direction = "西南风";
		}
		if (wd.equals("6")) {
			direction = "西风";
		}
		if (wd.equals("7")) {
			direction = "西北风";
		}
		if (wd.equals("8")) {
			direction = "北风";
		}
		if (wd.equals("9")) {
			direction = "旋转风";
		}
		if (sp.equals("0")) {
			force = "微风";
		}
		if (sp.equals("1")) {
			force = "3-4级";
		}
		if (sp.equals("2")) {
			force = "4-5级";
		}
		if (sp.equals("3")) {
			force = "5-6级";
		}
		if (sp.equals("4")) {
			force = "6-7级";
		}
		if (sp.equals("5")) {
			force = "7-8级";
		}
		if (sp.equals("6")) {
			force = "8-9级";
		}
		if (sp.equals("7")) {
			force = "9-10级";
		}
		if (sp.equals("8")) {
			force = "10-11级";
		}
		if (sp.equals("9")) {
			force = "11-12级";
		}
		return direction + " " + force;
	}

	/**
	 * Offline placeholder screen, posted as message 11 from initView. It labels the three rows,
	 * hides their icons, shows N/A ranges, writes today's date and a location-failed city name,
	 * and makes the location button unclickable, so no city can be picked while offline.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11) {
				weatherBg.setBackgroundDrawable(new BitmapDrawable(
						readBitMap(context, R.drawable.w3)));
				noNet.setVisibility(View.VISIBLE);
				one.setText("今天");
				two.setText(getWeek(1));
				three.setText(getWeek(2));
				onePc.setVisibility(View.GONE);
				twoPc.setVisibility(View.GONE);
				threePc.setVisibility(View.GONE);
				oneScope.setText("N/A");
				twoScope.setText("N/A");
				threeScope.setText("N/A");
				location.setClickable(false);
				SimpleDateFormat df = new SimpleDateFormat("yyyy年M月d日");
				String today = df.format(new Date());
				SimpleDateFormat dff = new SimpleDateFormat("H");
				String hour = dff.format(new Date());
				Log.e("time", hour);
				time.setText(today);
				cityName.setText("定位失败");
				//定位失败
			}
		}
	};

	/**
	 * RGB_565 stores two bytes per pixel with no alpha, half the size of ARGB_8888. The purgeable
	 * and input-shareable flags let the system drop the pixel data and decode it again when
	 * needed. The resource stream is closed once decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getApplicationContext().getResources()
				.openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Runs after the superclass teardown. It passes the city from the last successful pick in
		// this activity, or null if none was made, to reSetWeather.
		MyApplication.getInstance().getMf().reSetWeather(city);
		
	}

	@Override
	public void initTheme() {
		
	}

}
