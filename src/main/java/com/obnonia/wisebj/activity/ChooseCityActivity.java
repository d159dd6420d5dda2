/*
 * Lets the user pick a city and fetches that city's weather into values stored through
 * MyApplication. A fixed list of names fills the CityAdapter, and a keyword search swaps in the
 * server's matches until cancel brings the fixed list back. Baidu location is started once at
 * launch; the city it reports is saved and passed to load, as is the name of any row the user
 * taps. load turns a name into a code, and loadWeather uses that code to fetch the forecast and
 * save cityName, weatherPho, low and height. After a tap the chosen name is set as the "city"
 * extra with RESULT_OK, and set again on back, pause and destroy.
 */
package com.obnonia.wisebj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.CityAdapter;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市页面
 */
public class ChooseCityActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    Context ct;
    // 取消按钮
    @ViewInject(R.id.cancel)
    TextView cancel;
    // 定位框
    @ViewInject(R.id.position)
    TextView position;
    // 城市列表
    @ViewInject(R.id.listview)
    ListView listView;
    // 城市
    CityAdapter adapter;
    // 输入框
    @ViewInject(R.id.edit)
    EditText edit;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    List<String> cityName = new ArrayList<String>();
    /**
     * Names from the keyword search, used in place of cityName while searchShown is true.
     */
    List<String> cityNameList = new ArrayList<String>();
    @ViewInject(R.id.reflush)
    LinearLayout reflush;
    private LocationClient locationClient = null;
    /**
     * True while the adapter shows cityNameList; a search with at least one match sets it and
     * cancel clears it. onItemClick uses it to pick which list to read from.
     */
    boolean searchShown = false;
    /**
     * Set only by a row tap; until then no result intent is set anywhere in this activity.
     */
    boolean isClick = false;
    private LocationClientOption option;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_choose_city);
        ViewUtils.inject(this);
        ct = this;
    }

    @Override
    protected void initView() {
        initData();
        // initData must run first so that the adapter starts out showing the fixed names.
        adapter = new CityAdapter(ct, cityName, -1);
        listView.setAdapter(adapter);
        edit.addTextChangedListener(watcher);
        // 开始定位
        try {
            // Locate only once. The reflush view stays visible until the location callback hides
            // it, and the client is stopped once it has answered (or at onDestroy).
            if (locationClient == null) {
                reflush.setVisibility(View.VISIBLE);
                locationinit();
                locationClient.start();
                locationClient.requestLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 为搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edit.getText().length() > 0) {
                        loadCityName(edit.getText().toString());
                    } else {
                        alertToast("请输入关键字");
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's own handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    /**
     * 初始化百度定位
     */
    public void locationinit() {
        Log.e("city", "130");
        locationClient = new LocationClient(ct.getApplicationContext());
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceivePoi(BDLocation poi) {

            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped on the first answer, so this callback handles a single location.
                locationClient.stop();
                reflush.setVisibility(View.GONE);
                if (location.getCity() == null) {
                    Toast.makeText(ct, "获取地理位置失败", Toast.LENGTH_SHORT).show();
                } else {
                    // When 市 appears after the first character, the last character is dropped
                    // before saving: "北京市" has 市 at index 2, so "北京" is stored. Otherwise the name
                    // is stored unchanged.
                    if (location.getCity().indexOf("市") > 0) {
                        MyApplication.getInstance().saveValue("cityName",
                                location.getCity().substring(0,
                                        location.getCity().length() - 1));
                    } else {
                        MyApplication.getInstance().saveValue("cityName",
                                location.getCity());
                    }
                    if (!TextUtils.isEmpty(MyApplication.getInstance()
                            .getStrValue("cityName"))) {
                        position.setVisibility(View.VISIBLE);
                        // The label shows the full reported name, such as "北京市", while load is
                        // given the stored name without the suffix.
                        position.setText((position.getText() + location
                                .getCity()));
                        load(MyApplication.getInstance().getStrValue("cityName"));
                    }
                }
            }
        });
        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        locationClient.setLocOption(option);
        option.setIsNeedAddress(true);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("选择城市");
    }

    @Override
    public void initTheme() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // With no tap, nothing is set here, so the caller gets no "city" extra from this
                // exit.
                if (isClick) {
                    Intent intent = new Intent();
                    intent.putExtra("city", city);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.cancel:
                // Clearing the text also hides the cancel button through the watcher; the adapter
                // goes back to the fixed names.
                edit.setText("");
                searchShown = false;
                adapter.setList(cityName);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        adapter.setFlag(pos);
        adapter.notifyDataSetChanged();
        // The name is read from whichever list is on screen. The size check skips the request when
        // cityNameList is empty.
        if (!searchShown) {
            load(cityName.get(pos));
        } else {
            if (cityNameList.size() != 0) {
                load(cityNameList.get(pos));
            }
        }
        isClick = true;
        // Read from the adapter's current list, which is the same list the tapped row came from.
        city = adapter.getList().get(pos);
        if (isClick) {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * 城市搜索
     *
     * @param name
     */
    public void loadCityName(String name) {
        // The keyword is percent-encoded with Uri.encode, so Chinese characters reach the server
        // as escapes.
        loadData(HttpRequest.HttpMethod.GET, HttpFactory.OBTAIN_CITY_CODE + Uri.encode(name), null,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            if ("4".equals(jo.getString("status"))) {
                                Toast.makeText(ct, "当前不可用", 1000).show();
                            }
                            if ("0".equals(jo.getString("status"))) {
                                // Each "namecn" in body replaces the last search's names in
                                // cityNameList, and the adapter is pointed at that list.
                                cityNameList.clear();
                                adapter.notifyDataSetChanged();
                                // With an empty body the loop never runs and setList is not
                                // called. If the adapter was already showing cityNameList, it now
                                // shows no rows, because that list was cleared above.
                                for (int i = 0; i < jo.getJSONArray("body")
                                        .length(); i++) {
                                    cityNameList.add(jo.getJSONArray("body")
                                            .getJSONObject(i)
                                            .getString("namecn"));
                                    Log.e("city", cityNameList.get(i));
                                    adapter.setList(cityNameList);
                                    searchShown = true;
                                    adapter.notifyDataSetChanged();
                                }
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
     * 获取城市天气信息
     *
     * @param name
     */
    public void load(String name) {
        // Same endpoint as the search, but only the first match's "code" is used; that code starts
        // the weather request.
        loadData(HttpRequest.HttpMethod.GET, HttpFactory.OBTAIN_CITY_CODE + name, null,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            Log.e("wzla", jo + "");
                            if ("4".equals(jo.getString("status"))) {
                                Toast.makeText(ct, "当前不可用", 1000).show();
                            }
                            if ("0".equals(jo.getString("status"))) {
                                String code = jo.getJSONArray("body")
                                        .getJSONObject(0).getString("code");
                                loadWeather(code);

                            }
                            Log.e("wzl","" + jo.getJSONArray("body")
                                    .getJSONObject(0).getString("code") + "  aa");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    public void loadWeather(String code) {
        // Ten digits of year, month, day and 24-hour hour are placed in the URL ahead of "/" and
        // the city code.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
        String time = df.format(new Date());
        loadData(HttpRequest.HttpMethod.GET, HttpFactory.OBTAIN_CITY_WEATHER + time + "/"
                + code, null, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("wzl", "aa   "+ responseInfo.result);
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    if ("4".equals(jo.getString("status"))) {
                        Toast.makeText(ct, "当前不可用", 1000).show();
                    }
                    if ("0".equals(jo.getString("status"))) {
                        // Reads body.c.c5 as the name and, from the first entry of body.f.f1, fa,
                        // fd and fc as picture, low and height.
                        String cityName = jo.getJSONObject("body")
                                .getJSONObject("c").getString("c5");
                        String weatherPho = jo.getJSONObject("body")
                                .getJSONObject("f").getJSONArray("f1")
                                .getJSONObject(0).getString("fa");
                        String low = jo.getJSONObject("body")
                                .getJSONObject("f").getJSONArray("f1")
                                .getJSONObject(0).getString("fd");
                        String height = jo.getJSONObject("body")
                                .getJSONObject("f").getJSONArray("f1")
                                .getJSONObject(0).getString("fc");
                        // Overwrites any cityName saved earlier by the location callback with the
                        // name from the weather reply.
                        MyApplication.getInstance().saveValue("cityName",
                                cityName);
                        MyApplication.getInstance().saveValue("weatherPho",
                                weatherPho);
                        MyApplication.getInstance().saveValue("low", low);
                        MyApplication.getInstance().saveValue("height", height);
                        Log.e("cityName", "aa  " + cityName + "   " + weatherPho);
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

    public void initData() {
        // Fixed names shown before any search; they are appended to cityName, which initView fills
        // once.
        String[] cityAllName = new String[]{"北京", "上海", "天津", "重庆", "哈尔滨",
                "长春", "沈阳", "呼和浩特", "石家庄", "太原", "西安", "济南", "乌鲁木齐", "拉萨",
                "西宁", "兰州", "银川", "郑州", "南京", "武汉", "杭州", "合肥", "福州", "南昌",
                "长沙", "贵阳", "成都", "广州", "昆明", "南宁", "海口", "香港", "澳门", "台北",
                "南子岛"};
        for (int i = 0; i < cityAllName.length; i++) {
            cityName.add(cityAllName[i]);
        }
    }

    /**
     * Keeps the cancel button visible only while the search box has text.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (edit.getText().length() > 0) {
                cancel.setVisibility(View.VISIBLE);
            } else {
                cancel.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Start value only; every path that sends it runs after onItemClick has set isClick and
     * replaced this value, so "北京" itself is never returned.
     */
    String city = "北京";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client when the location callback has not answered before the page closes.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (isClick) {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The result is set again here so that leaving by any route after a tap still carries the
        // chosen city.
        if (isClick) {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(Activity.RESULT_OK, intent);
        }
    }
}
