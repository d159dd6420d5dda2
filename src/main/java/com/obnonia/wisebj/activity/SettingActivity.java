/*
 * Settings screen that shows and edits string values kept through MyApplication: the font choice
 * ("1" to "4"), the wifi flag, and whether the account-binding row appears for phone logins. Most
 * rows open other activities, and the bind and feedback rows first require an isLogin value that
 * is neither empty nor "no". Font size is picked in a full-screen popup built by popUpWinSet,
 * which saves the choice and updates the label on this screen. Cache clearing goes through the
 * handler, which asks for a type in a dialog and then calls clear to delete recorded files and
 * WebView cache data.
 */
package com.obnonia.wisebj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.util.FileUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.r_push)
	RelativeLayout rPush;
	@ViewInject(R.id.wifi)
	CheckBox wifi;
	@ViewInject(R.id.r_bind_account)
	RelativeLayout rBindAccount;
	@ViewInject(R.id.r_opinion_back)
	RelativeLayout rOpinionBack;
	@ViewInject(R.id.r_group_play)
	RelativeLayout rGroupPlay;
	@ViewInject(R.id.r_about)
	RelativeLayout rAbout;
	@ViewInject(R.id.bind_account)
	TextView bindAccount;
	@ViewInject(R.id.font)
	TextView font;
	@ViewInject(R.id.r_font)
	RelativeLayout rFont;
	@ViewInject(R.id.browse_model)
	TextView browseModel;
	@ViewInject(R.id.r_browse_model)
	RelativeLayout rBrowseModel;
	@ViewInject(R.id.r_clear)
	RelativeLayout rClear;
	@ViewInject(R.id.group_play)
	TextView groupPlay;
	@ViewInject(R.id.opinion_back)
	TextView opinionBack;
	@ViewInject(R.id.push)
	TextView push;
	@ViewInject(R.id.about)
	TextView about;
	@ViewInject(R.id.appraise)
	TextView appraise;
	@ViewInject(R.id.r_appraise)
	RelativeLayout rAppraise;
	PopupWindow popSet;// 字体改变弹出窗口
	// 字体
	TextView small, center, big, large;
	/**
	 * Set to this activity in setContentView; fileIsExists, deleteFiles, popUpWinSet and clear use
	 * it, so none of them may run before that.
	 */
	Context ct;
	/**
	 * Used only by clear, and only for the "all" type.
	 */
	FileUtils fu = new FileUtils();
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity; a
	 * message with what 0 opens the cache dialog, and any other what value is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				AlertDialog.Builder normalDia = new AlertDialog.Builder(SettingActivity.this);
				normalDia.setIcon(R.drawable.del_icon_normal);
				normalDia.setTitle("缓存管理");
				normalDia.setMessage("清除缓存类型");
				// Both buttons delete the recorded files and the WebView cache; only this one also
				// runs the FileUtils clear and shows a toast.
				normalDia.setPositiveButton("全清", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clear("all");
					}
				});
				normalDia.setNegativeButton("只清新闻缓存", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clear("part");
					}
				});
				normalDia.create().show();
			}
		}
	};
	/**
	 * Log tag shared by clearWebViewCache and deleteFile.
	 */
	String TAG = "cache";

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_setting);
		// Injection must follow setContentView, because ViewUtils looks up each @ViewInject id in
		// the inflated layout; setListener and processLogic dereference these fields.
		ViewUtils.inject(this);
		ct = this;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
		// All taps land in onClick through this activity; the wifi box reports to onCheckedChanged
		// instead.
		back.setOnClickListener(this);
		rPush.setOnClickListener(this);
		wifi.setOnCheckedChangeListener(this);
		rBindAccount.setOnClickListener(this);
		rOpinionBack.setOnClickListener(this);
		rGroupPlay.setOnClickListener(this);
		rAbout.setOnClickListener(this);
		rFont.setOnClickListener(this);
		rBrowseModel.setOnClickListener(this);
		rAppraise.setOnClickListener(this);
		rClear.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("设置");
		// The bind row is shown only when isLogin is "yes" and loginType is "phone"; an empty,
		// "no" or any other isLogin value hides it.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin"))) {
			rBindAccount.setVisibility(View.GONE);
		} else if (MyApplication.getInstance().getStrValue("isLogin").equals("yes")) {
			if (MyApplication.getInstance().getStrValue("loginType").equals("phone")) {
				rBindAccount.setVisibility(View.VISIBLE);
			} else {
				rBindAccount.setVisibility(View.GONE);
			}

		} else {
			rBindAccount.setVisibility(View.GONE);
		}
		// An empty font value means the default and shows 中, matching case 2; a number outside 1
		// to 4 leaves the layout's own text.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("font"))) {
			font.setText("中");
		} else {
			switch (Integer.parseInt(MyApplication.getInstance().getStrValue("font"))) {
			// 小
			case 1:
				font.setText("小");
				break;
			// 中
			case 2:
				font.setText("中");
				break;
			// 大
			case 3:
				font.setText("大");
				break;
			// 特大
			case 4:
				font.setText("特大");
				break;
			}

		}
		// Empty or "yes" checks the box, any other stored value unchecks it. If the change
		// listener is already attached and the state changes, setChecked calls onCheckedChanged,
		// which writes the value back.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("wifi")) | "yes".equals(MyApplication.getInstance().getStrValue("wifi"))) {
			wifi.setChecked(true);
		} else {
			wifi.setChecked(false);
		}

	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// 推送设置
		case R.id.r_push:
			startNextActivity(PushSetActivity.class);
			break;
		// 绑定账号
		case R.id.r_bind_account:
			// Login counts as missing only when isLogin is empty or "no"; any other value, not
			// just "yes", lets the user through.
			if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin")) | "no".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
				alertToast("请先登录");
			} else {
				startNextActivity(AccountBindActivity.class);
			}

			break;
		// 字体大小
		case R.id.r_font:
			popUpWinSet();
			break;
		// 浏览模式
		case R.id.r_browse_model:
			startNextActivity(BrowseModelActivity.class);
			break;
		// 分组播报
		case R.id.r_group_play:
			startNextActivity(GroupPlayActivity.class);
			break;
		// 清除缓存
		case R.id.r_clear:
			// Posted to the handler rather than handled inline, so the dialog opens after this
			// click returns.
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			break;
		case R.id.r_opinion_back:
			// Same login check as the bind row.
			if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("isLogin")) | "no".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
				alertToast("请先登录");
			} else {
				startNextActivity(OpinionAndFeedBackActivity.class);
			}
			break;
		// 应用评价
		case R.id.r_appraise:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		// 关于我们
		case R.id.r_about:
			startNextActivity(AboutActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void initTheme() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores only "yes" or "no"; processLogic also reads an empty value as checked.
		if (isChecked) {
			MyApplication.getInstance().saveValue("wifi", "yes");
		} else {
			MyApplication.getInstance().saveValue("wifi", "no");
		}

	}

	/**
	 * Checks a name relative to the app's private files directory, e.g. "a.json" means
	 * getFilesDir()/a.json. An exception while building or testing the path is reported as false.
	 */
	public boolean fileIsExists(String name) {

		try {
			File f = new File(ct.getFilesDir() + "/" + name);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * A name that fileIsExists rejects is only logged, and nothing is deleted.
	 */
	public void deleteFiles(String fileName) {
		File file = new File(ct.getFilesDir() + "/" + fileName);
		Log.e("aafilepath", ct.getFilesDir() + "/" + fileName);
		if (fileIsExists(fileName)) {
			Log.e("aafile", "成功");
			file.delete();
		} else {
			Log.e("aafile", "文件不存在！");
		}
	}

	// 字体改变
	@SuppressWarnings("deprecation")
	public void popUpWinSet() {
		// The layout is inflated anew on each call, and the four option fields and popSet are
		// replaced each time; a tap on main1 that no option handles dismisses the window.
		View contentView = LayoutInflater.from(ct).inflate(R.layout.layout_detail_pop_set, null);
		View view1 = contentView.findViewById(R.id.main1);
		view1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (popSet.isShowing()) {
					popSet.dismiss();
				}
			}
		});
		small = (TextView) contentView.findViewById(R.id.small);
		center = (TextView) contentView.findViewById(R.id.center);
		big = (TextView) contentView.findViewById(R.id.big);
		large = (TextView) contentView.findViewById(R.id.large);
		// With no saved font, only center is recolored and the others keep their layout colors.
		// For 1 to 4 the chosen option gets the highlight color, and the rest get the day color
		// when theme is empty or "day", or the other color for any other theme.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("font"))) {
			center.setTextColor(Color.parseColor("#3ca7f4"));
		} else {
			switch (Integer.parseInt(MyApplication.getInstance().getStrValue("font"))) {
			// 小
			case 1:
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					small.setTextColor(Color.parseColor("#3ca7f4"));
					center.setTextColor(Color.parseColor("#4d4d4d"));
					big.setTextColor(Color.parseColor("#4d4d4d"));
					large.setTextColor(Color.parseColor("#4d4d4d"));
				} else {
					small.setTextColor(Color.parseColor("#3ca7f4"));
					center.setTextColor(Color.parseColor("#808080"));
					big.setTextColor(Color.parseColor("#808080"));
					large.setTextColor(Color.parseColor("#808080"));
				}
				break;
			// 中
			case 2:
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					small.setTextColor(Color.parseColor("#4d4d4d"));
					center.setTextColor(Color.parseColor("#3ca7f4"));
					big.setTextColor(Color.parseColor("#4d4d4d"));
					large.setTextColor(Color.parseColor("#4d4d4d"));
				} else {
					small.setTextColor(Color.parseColor("#808080"));
					center.setTextColor(Color.parseColor("#3ca7f4"));
					big.setTextColor(Color.parseColor("#808080"));
					large.setTextColor(Color.parseColor("#808080"));
				}
				break;
			// 大
			case 3:
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					small.setTextColor(Color.parseColor("#4d4d4d"));
					center.setTextColor(Color.parseColor("#4d4d4d"));
					big.setTextColor(Color.parseColor("#3ca7f4"));
					large.setTextColor(Color.parseColor("#4d4d4d"));
				} else {
					small.setTextColor(Color.parseColor("#808080"));
					center.setTextColor(Color.parseColor("#808080"));
					big.setTextColor(Color.parseColor("#3ca7f4"));
					large.setTextColor(Color.parseColor("#808080"));
				}
				break;
			// 特大
			case 4:
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					small.setTextColor(Color.parseColor("#4d4d4d"));
					center.setTextColor(Color.parseColor("#4d4d4d"));
					big.setTextColor(Color.parseColor("#4d4d4d"));
					large.setTextColor(Color.parseColor("#3ca7f4"));
				} else {
					small.setTextColor(Color.parseColor("#808080"));
					center.setTextColor(Color.parseColor("#808080"));
					big.setTextColor(Color.parseColor("#808080"));
					large.setTextColor(Color.parseColor("#3ca7f4"));
				}
				break;
			}

		}
		// Each option saves its number ("1" small through "4" large), recolors the labels by the
		// same rule, updates the font label and closes the popup. popSet is assigned only below,
		// which works because clicks can arrive only after showAtLocation.
		small.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().saveValue("font", "1");
				small.setTextColor(Color.parseColor("#3ca7f4"));
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					center.setTextColor(Color.parseColor("#4d4d4d"));
					big.setTextColor(Color.parseColor("#4d4d4d"));
					large.setTextColor(Color.parseColor("#4d4d4d"));
				} else {
					center.setTextColor(Color.parseColor("#808080"));
					big.setTextColor(Color.parseColor("#808080"));
					large.setTextColor(Color.parseColor("#808080"));
				}
				font.setText("小");
				if (popSet.isShowing()) {
					popSet.dismiss();
				}
			}
		});
		center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().saveValue("font", "2");
				center.setTextColor(Color.parseColor("#3ca7f4"));
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					small.setTextColor(Color.parseColor("#4d4d4d"));
					big.setTextColor(Color.parseColor("#4d4d4d"));
					large.setTextColor(Color.parseColor("#4d4d4d"));
				} else {
					small.setTextColor(Color.parseColor("#808080"));
					big.setTextColor(Color.parseColor("#808080"));
					large.setTextColor(Color.parseColor("#808080"));
				}
				font.setText("中");
				if (popSet.isShowing()) {
					popSet.dismiss();
				}
			}
		});
		big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().saveValue("font", "3");
				big.setTextColor(Color.parseColor("#3ca7f4"));
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					small.setTextColor(Color.parseColor("#4d4d4d"));
					center.setTextColor(Color.parseColor("#4d4d4d"));
					large.setTextColor(Color.parseColor("#4d4d4d"));
				} else {
					small.setTextColor(Color.parseColor("#808080"));
					center.setTextColor(Color.parseColor("#808080"));
					large.setTextColor(Color.parseColor("#808080"));
				}

				font.setText("大");
				if (popSet.isShowing()) {
					popSet.dismiss();
				}
			}
		});
		large.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().saveValue("font", "4");
				large.setTextColor(Color.parseColor("#3ca7f4"));
				if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("theme")) | "day".equals(MyApplication.getInstance().getStrValue("theme"))) {
					small.setTextColor(Color.parseColor("#4d4d4d"));
					center.setTextColor(Color.parseColor("#4d4d4d"));
					big.setTextColor(Color.parseColor("#4d4d4d"));
				} else {
					small.setTextColor(Color.parseColor("#808080"));
					center.setTextColor(Color.parseColor("#808080"));
					big.setTextColor(Color.parseColor("#808080"));
				}
				font.setText("特大");
				if (popSet.isShowing()) {
					popSet.dismiss();
				}
			}
		});
		// Fills the parent and is focusable, so it covers the screen and takes input until
		// dismissed; its background drawable is fully transparent.
		popSet = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popSet.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));
		popSet.setFocusable(true);
		popSet.setOutsideTouchable(true);
		popSet.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	// 清除缓存
	public void clear(String deltype) {
		// Runs for both types: each comma-separated name in record is deleted from the files
		// directory, e.g. "a,b" removes getFilesDir()/a and getFilesDir()/b. record is then reset
		// to empty so the same names are not processed again.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("record"))) {
			String[] fileNames = MyApplication.getInstance().getStrValue("record").split(",");
			for (int i = 0; i < fileNames.length; i++) {
				deleteFiles(fileNames[i]);
			}
		}
		clearWebViewCache();
		MyApplication.getInstance().saveValue("record", "");
		// Only "all" reaches the FileUtils clear, whose boolean picks the toast text; "part" ends
		// with no message.
		if (deltype.equals("all")) {
			if (fu.clearCache1()) {
				Toast.makeText(ct, "清除成功", 1000).show();
			} else {
				Toast.makeText(ct, "缓存已全部清除", 1000).show();
			}
		}
	}

	public void clearWebViewCache() {
		// 清理Webview缓存数据库
		try {
			// An exception from either database delete is printed and skipped, so the directory
			// cleanup below still runs.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		// 应用的缓存目录遍历
		File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

		// Both paths are plain string joins: the files directory plus APP_CACAHE_DIRNAME, which
		// brings its own leading slash, and the cache directory plus /webviewCache.
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 */
	public void deleteFile(File file) {

		// Overloads Context.deleteFile(String) with a File argument. Directories are emptied child
		// by child first, since File.delete removes only empty directories; a path that does not
		// exist is only logged.
		Log.i(TAG, "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// Removes the now-empty directory; a plain file was already deleted above.
			file.delete();
		} else {
			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * Appended to getFilesDir() in clearWebViewCache.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
}
