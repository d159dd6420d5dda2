/*
 * Application singleton built on LitePal. onCreate records the instance, opens the LitePal
 * database and the "wisebeijing" SharedPreferences, configures Universal Image Loader, starts
 * JPush and applies its time window and on/off setting from preferences, then creates the xUtils
 * BitmapUtils and FinalBitmap helpers. Other code reaches it through getInstance() for typed
 * preference access, Base64-encoded serialized objects, shared page and fragment references, and
 * broadcast refreshes. The broadcast sends an empty message 0 to the myHandler of every registered
 * BasePage or BaseFragment.
 */
package com.obnonia.wisebj;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.base.BaseFragment;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.frag.EconomicLifeFragment;
import com.obnonia.wisebj.frag.MessagesFragment;
import com.obnonia.wisebj.frag.ProfileFragment;
import com.obnonia.wisebj.frag.SessionFragment;
import com.obnonia.wisebj.page.OneChildPage;
import com.obnonia.wisebj.page.OnePage;
import com.obnonia.wisebj.page.OpinionBackPage;
import com.obnonia.wisebj.page.ServicePage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.codec.binary.Base64;
import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class MyApplication extends LitePalApplication {
	private static final int CWJ_HEAP_SIZE = 6* 1024* 1024 ;  // 设置内存管理的最大值
	private ImageLoader imageLoader;
	/**
	 * Null until onCreate runs. Every preference helper also needs sp, which is set in onCreate.
	 */
	private static MyApplication instance;
	// 使用protected，只有本包和子类可以访问,外部包不能访问
	protected SQLiteDatabase db;
	private SharedPreferences sp;
	private DisplayImageOptions options;
	/**
	 * These registries are only appended to by the setList methods. Nothing in this class removes
	 * entries.
	 */
	List<BaseActivity> listAc = new ArrayList<BaseActivity>(); 
	List<BasePage> listBp = new ArrayList<BasePage>(); 
	List<BaseFragment> listBf = new ArrayList<BaseFragment>(); 
	OnePage onePage = null;
	ServicePage serPage = null;
	SessionFragment seeFrg;
	EconomicLifeFragment ecoFrg;
	MessagesFragment mf;
	ProfileFragment proFrg;
	List<OneChildPage> onePageList = new ArrayList<OneChildPage>();
	OpinionBackPage opinionBP;
	
	BitmapUtils bitmapUtils;

	
	
	  private FinalBitmap fb = null;  
	
	public OpinionBackPage getOpinionBP() {
		return opinionBP;
	}
	public void setOpinionBP(OpinionBackPage opinionBP) {
		this.opinionBP = opinionBP;
	}
	public static MyApplication getInstance() {
		return instance;
	}
	
	public void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		// The loader must be initialised with the configuration before use. getOptions returns
		// null until initOptions has run here.
		imageLoader.init(initUILconfig());
		initOptions();
	}
	
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void initOptions(){
		// Failed loads and empty URIs both show default_big. Images are cached in memory and on
		// disc and drawn with 20-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.default_big)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.default_big)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new  RoundedBitmapDisplayer(20))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	
	public DisplayImageOptions getOptions() {
		return options;
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because setPushTime and initPush read preferences through getInstance().
		// sp must also be set before those calls.
		instance = this;
		Log.e("oncreate", "oncreate");
		// 由LitePal框架统一管理的数据库
		db = Connector.getDatabase();
	    sp = getSharedPreferences("wisebeijing", MODE_PRIVATE);
	    
	    //初始化ImageLoader
	    initImageLoader();
	    //极光推送的设置
	    JPushInterface.setDebugMode(true);
	    JPushInterface.init(this);
	    setPushTime();
	    bitmapUtils = new BitmapUtils(this);
	    fb = FinalBitmap.create(this);     //初始化FinalBitmap模块  
	    initPush();
	}
	//判断推送是否开启
		public void initPush() {
		    // Only the exact value "yes" resumes push. A missing, empty or other value, such as
		    // "Yes", stops it.
		    if (TextUtils.isEmpty(getInstance().getStrValue("pushCtrl"))) {
		    	JPushInterface.stopPush(getApplicationContext());
			}else if (getInstance().getStrValue("pushCtrl").equals("yes")) {
				JPushInterface.resumePush(getApplicationContext());
			}else {
				JPushInterface.stopPush(getApplicationContext());
			}
		}
		//设置极光的推送时间
		public void setPushTime() {
			// The push library counts days 0 (Sunday) through 6, so 1 through 6 and 0 cover the whole week.
			Set<Integer> days = new HashSet<Integer>();
			days.add(1);
			days.add(2);
			days.add(3);
			days.add(4);
			days.add(5);
			days.add(6);
			days.add(0);
			
		    // If pushNightCtrl is missing, empty or "no", delivery is limited to hours 6 to 22.
		    // Any other value widens it to 0 to 23. The single | evaluates both tests.
		    if (TextUtils.isEmpty(getInstance().getStrValue("pushNightCtrl"))|"no".equals(getInstance().getStrValue("pushNightCtrl"))) {
		    	JPushInterface.setPushTime(getApplicationContext(), days, 6, 22);
			}else {
				JPushInterface.setPushTime(getApplicationContext(), days, 0, 23);
			}
		}
	// 只存储在本地的通用字符串信息
	public void saveValue(String key, String value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously and returns a success flag, which is ignored here.
		edit.commit();
	}
	// 只存储在本地的通用布尔信息
	public void saveValue(String key, boolean value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	// 只存储在本地的通用整数信息
	public void saveValue(String key, int value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public boolean getBooleanValue(String key) {
		// Missing keys read as false here, null from getStrValue and -1 from getIntValue. A stored
		// -1 cannot be told apart from a missing key.
		return sp.getBoolean(key, false);
	}

	public String getStrValue(String key) {
		return sp.getString(key, null);
	}

	public int  getIntValue(String key) {
		return sp.getInt(key, -1);
	}

	/**
	 * Falls back to defaultValue when the stored value is missing or empty.
	 */
	public String getStrValue(String key, String defaultValue) {
		if (!TextUtils.isEmpty(sp.getString(key, null))) {
			return sp.getString(key, null);
		}
		return defaultValue;
	}

	// 存取某个对象
	public void saveObj(String key, Object object) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			String objBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
			sp.edit().putString(key, objBase64).commit();
			oos.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the key is missing or empty, or when decoding or deserialising throws any
	 * exception, including ClassNotFoundException.
	 */
	public Object getObj(String key) {
		Object obj = null;
		String objBase64 = sp.getString(key, null);
		if (!TextUtils.isEmpty(objBase64)) {
			byte[] base64Bytes = Base64.decodeBase64(objBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				obj = ois.readObject();
				ois.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	 public void setListAc(BaseActivity ac) {
		listAc.add(ac);
	}
	public void setListBp(BasePage bp) {
		listBp.add(bp);
	}
	public void setListBf(BaseFragment bf) {
		listBf.add(bf);
	}
	/**
	 * Every registered fragment's handler receives an empty message with what = 0, the same as
	 * sendBFMessage.
	 */
	public  void sendMessage() {
		for(BaseFragment b : listBf){
			b.myHandler.sendEmptyMessage(0);
			}
	}
	public OnePage getOnePage() {
		return onePage;
	}
	public void setOnePage (OnePage onePage) {
			this.onePage = onePage;
	}
	//重置
	public void setOnePage () {
			this.onePage = null ;
	}
	public SessionFragment getSeeFrg() {
		return seeFrg;
	}
	public void setSeeFrg (SessionFragment seeFrg) {
			this.seeFrg = seeFrg;
		
	}
	//重置
	public void setSeeFrg () {
		
			this.seeFrg = null ;
		
	}
	public ServicePage getSerPage() {
		return serPage;
	}
	public void setSerPage(ServicePage serPage) {
		this.serPage = serPage;
	}
	public ProfileFragment getProFrg() {
		return proFrg;
	}
	public void setProFrg(ProfileFragment proFrg) {
		this.proFrg = proFrg;
	}
	private ImageLoaderConfiguration initUILconfig(){
		// The relative path is resolved by StorageUtils into a cache directory the app can write.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this.getApplicationContext(),"obnonia/imageloader/Cache");
		// Decoded images are capped at 480x800 in memory. Three loader threads share a 2 MiB
		// frequency-limited memory cache. LIFO order starts the most recently requested image
		// first. Downloads use a 5-second connect and 30-second read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
		.memoryCacheExtraOptions(480, 800)
		.threadPoolSize(3)
		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024))   //你可以通过自己的内存缓存实现
		.memoryCacheSize(2*1024*1024)
		.discCacheSize(50*1024*1024)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.discCacheFileCount(200)
		.discCache(new UnlimitedDiscCache(cacheDir))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.imageDownloader(new  BaseImageDownloader(this.getApplicationContext(),5*1000,30*1000))
		.writeDebugLogs()
		.build();
		return config;
		}
	public void sendBPMessage() {
		// Every registered page's handler receives an empty message with what = 0.
		for(BasePage b : listBp){
			b.myHandler.sendEmptyMessage(0);
			}
	}
	public void sendBFMessage() {
		for(BaseFragment b : listBf){
			b.myHandler.sendEmptyMessage(0);
			}
	}
	public EconomicLifeFragment getEcoFrg() {
		return ecoFrg;
	}
	public void setEcoFrg(EconomicLifeFragment ecoFrg) {
		this.ecoFrg = ecoFrg;
	}
	public List<OneChildPage> getOnePageList() {
		return onePageList;
	}
	public void setOnePageList(List<OneChildPage> onePageList) {
		this.onePageList = onePageList;
	}

	public MessagesFragment getMf() {
		return mf;
	}
	public void setMf(MessagesFragment mf) {
		this.mf = mf;
	}
	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}
	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
	}
	public FinalBitmap getFb() {
		return fb;
	}
	public void setFb(FinalBitmap fb) {
		this.fb = fb;
	}
	
}
