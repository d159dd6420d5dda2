/*
 * Covers the tools screen, the header weather, the location client's lifetime and the weather and
 * city-choice screens. The tests set the system property wisebj.city to choose the city the
 * location lookup reports, with an empty value meaning no city, and clearCity removes it after
 * each test. Results are read back from the shared MyApplication preferences (cityName, low,
 * height, weatherPho), and waits on "low" mark that a weather answer has been stored.
 */
package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.baidu.location.LocationClient;

import com.obnonia.wisebj.activity.ChooseCityActivity;
import com.obnonia.wisebj.activity.DemandActivity1;
import com.obnonia.wisebj.activity.ToolsActivity;
import com.obnonia.wisebj.activity.WeatherActivity;
import com.obnonia.wisebj.frag.MessagesFragment;
import com.obnonia.wisebj.http.HttpFactory;

public class WeatherTest extends AppTest {

	private MyApplication app;

	/**
	 * Taken before each test since the instance is the one all assertions read preferences from.
	 */
	@Before
	public void setApp() {
		app = MyApplication.getInstance();
	}

	@After
	public void clearCity() {
		System.clearProperty("wisebj.city");
	}

	/** Tools open the regulations page and the weather. */
	@Test
	public void tools() {
		ToolsActivity t = launch(ToolsActivity.class);
		click(t, R.id.r_regulation);
		Intent i = started(t);
		assertEquals(DemandActivity1.class.getName(), i.getComponent().getClassName());
		DemandActivity1 d = launch(DemandActivity1.class, i);
		assertEquals("政策法规", text(d, R.id.title));
		assertEquals(HttpFactory.REGULATION, shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
		click(t, R.id.r_weather);
		assertEquals(WeatherActivity.class.getName(), started(t).getComponent().getClassName());
	}

	/** Header weather of the located city; the icon opens the weather screen. */
	@Test
	public void headerWeather() {
		// A located "上海市" is shown and saved as "上海"; the icon is a3 by day or b3 by night, as
		// MessagesFragment.isDay decides, and shares a ConstantState with the drawable.
		System.setProperty("wisebj.city", "上海市");
		MainActivity m = launch(MainActivity.class);
		waitUntil(() -> text(m, R.id.temperature).equals("19-25℃"));
		assertEquals("上海", text(m, R.id.city));
		assertEquals("上海", app.getStrValue("cityName"));
		assertEquals("03", app.getStrValue("weatherPho"));
		int icon = app.getMf().isDay() ? R.drawable.a3 : R.drawable.b3;
		assertSame(m.getDrawable(icon).getConstantState(), m.findViewById(R.id.weather).getBackground().getConstantState());
		click(m, R.id.weather);
		assertEquals(WeatherActivity.class.getName(), started(m).getComponent().getClassName());
	}

	/** The location client runs until its answer has come, then stops. */
	@Test
	public void locationAnswered() throws Exception {
		// Created and started but not resumed; locationClient is private in MessagesFragment,
		// hence the reflection.
		Robolectric.buildActivity(MainActivity.class).create().start();
		Field f = MessagesFragment.class.getDeclaredField("locationClient");
		f.setAccessible(true);
		LocationClient c = (LocationClient) f.get(app.getMf());
		assertTrue(c.isStarted());
		// the weather of the answer too, so that no request of this test is left in flight
		waitUntil(() -> "18".equals(app.getStrValue("low")));
		assertFalse(c.isStarted());
	}

	/** No city from the location service; empty search. */
	@Test
	public void noLocation() {
		// An empty city toasts a failure and saves no cityName; the choose-city screen toasts the
		// same and hides reflush, and searching with an empty field asks for a keyword.
		System.setProperty("wisebj.city", "");
		MainActivity m = launch(MainActivity.class);
		waitToast("获取地理位置失败");
		assertNull(app.getStrValue("cityName"));
		ChooseCityActivity c = launch(ChooseCityActivity.class);
		waitUntil(() -> "获取地理位置失败".equals(toast()) && c.findViewById(R.id.reflush).getVisibility() == View.GONE);
		((EditText) c.findViewById(R.id.edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字", toast());
	}

	/** Weather details of the saved city. */
	@Test
	public void weatherDetails() {
		// The saved "海淀" is used without locating. Which forecast text applies depends on the time
		// of day, so the weather name picks the expected wind: "晴" goes with "北风 3-4级", otherwise
		// "多云" with "北风 微风".
		app.saveValue("cityName", "海淀");
		WeatherActivity w = launch(WeatherActivity.class);
		waitUntil(() -> text(w, R.id.city_name).equals("海淀") && text(w, R.id.wind).length() > 0
				&& text(w, R.id.clothes).length() > 0);
		assertEquals("29°", text(w, R.id.height_temp));
		assertEquals("17°", text(w, R.id.low_temp));
		boolean day = "晴".equals(text(w, R.id.weather_name));
		assertEquals(day ? "晴" : "多云", text(w, R.id.weather_name));
		assertEquals(day ? "北风 3-4级" : "北风 微风", text(w, R.id.wind));
		// The update time is always on the hour, as HH:00.
		assertTrue(text(w, R.id.updata_time).matches("更新于：\\d\\d:00"));
		assertEquals("今天", text(w, R.id.one));
		assertEquals("17~29", text(w, R.id.one_scope));
		assertEquals("16~25", text(w, R.id.two_scope));
		assertEquals("穿衣指数：热", text(w, R.id.clothes));
		assertEquals("舒适度指数：舒适", text(w, R.id.well));
		assertEquals("运动指数：适宜", text(w, R.id.sport));
	}

	/** Offline weather screen. */
	@Test
	public void weatherOffline() {
		// With no network the screen shows the no-net notice, "定位失败" and "N/A", and the location
		// button is not clickable.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.saveValue("cityName", "海淀");
		WeatherActivity w = launch(WeatherActivity.class);
		idle(0);
		assertEquals(View.VISIBLE, w.findViewById(R.id.tv_no_net).getVisibility());
		assertEquals("定位失败", text(w, R.id.city_name));
		assertEquals("N/A", text(w, R.id.one_scope));
		assertFalse(w.findViewById(R.id.location).isClickable());
	}

	/** A new search shows its cities alone; a city tapped before they arrive is the one loaded. */
	@Test
	public void searchAgain() {
		ChooseCityActivity c = launch(ChooseCityActivity.class);
		// Lets the first weather answer land so that it cannot overwrite the city picked later.
		waitUntil(() -> "18".equals(app.getStrValue("low")));
		EditText e = (EditText) c.findViewById(R.id.edit);
		ListView lv = (ListView) c.findViewById(R.id.listview);
		e.setText("海");
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		click(c, R.id.cancel);
		e.setText("天");
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Tapped right after the "天" search, before its results arrive, yet 天津 must be loaded and
		// the list must end with that one city only.
		lv.performItemClick(null, 2, 2);
		waitUntil(() -> "天津".equals(app.getStrValue("cityName")) && lv.getAdapter().getCount() == 1);
		assertEquals("天津", lv.getAdapter().getItem(0));
	}

	/** Search a city, pick it; the weather screen shows it. */
	@Test
	public void chooseCity() {
		// 北京 is shown first; searching "海" lists two cities with 上海 at index 1, and picking it
		// stores low 19 and height 25.
		WeatherActivity w = launch(WeatherActivity.class);
		waitUntil(() -> text(w, R.id.city_name).equals("北京"));
		click(w, R.id.location);
		Intent i = started(w);
		ChooseCityActivity c = launch(ChooseCityActivity.class, i);
		waitUntil(() -> "18".equals(app.getStrValue("low")));
		assertEquals("北京", app.getStrValue("cityName"));
		EditText e = (EditText) c.findViewById(R.id.edit);
		e.setText("海");
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView lv = (ListView) c.findViewById(R.id.listview);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("上海", lv.getAdapter().getItem(1));
		lv.performItemClick(null, 1, 1);
		waitUntil(() -> "19".equals(app.getStrValue("low")));
		assertEquals("上海", app.getStrValue("cityName"));
		assertEquals("25", app.getStrValue("height"));
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("上海", shadowOf(c).getResultIntent().getStringExtra("city"));
		// The two screens were launched separately, so the result is handed to the weather screen
		// by hand.
		shadowOf(w).receiveResult(i, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		waitUntil(() -> text(w, R.id.city_name).equals("上海"));
	}
}
