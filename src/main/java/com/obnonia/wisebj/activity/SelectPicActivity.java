/*
 * Lets the user take a photo or pick one from the gallery, then returns the image's file path as
 * the photo_path extra with RESULT_OK. A camera photo is written to a new .jpg on external storage
 * named by the current milliseconds. A gallery pick is resolved from its content URI to a file
 * path through MediaStore. When either source is cancelled, nothing is returned and this screen
 * stays open.
 */
package com.obnonia.wisebj.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

import java.io.File;

/**
 * 拍照或从相册选图，以 photo_path（本地文件路径）返回给调用者
 */
public class SelectPicActivity extends BaseActivity {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	@ViewInject(R.id.take_photo)
	TextView takePhoto;
	@ViewInject(R.id.pick_photo)
	TextView pickPhoto;
	@ViewInject(R.id.cancel)
	TextView cancel;
	/**
	 * Set when the camera is launched; it is the only record of where the camera writes, and
	 * onActivityResult reads it.
	 */
	File photoFile;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_select_pic);
		ViewUtils.inject(this);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
		takePhoto.setOnClickListener(this);
		pickPhoto.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void initTheme() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			photoFile = new File(Environment.getExternalStorageDirectory(),
					System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, TAKE_PHOTO);
			break;
		case R.id.pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// path stays null when the gallery returns no data or the query finds no row, and that
		// null is still returned with RESULT_OK.
		String path = null;
		if (requestCode == TAKE_PHOTO) {
			path = photoFile.getAbsolutePath();
		} else if (data != null && data.getData() != null) {
			// 相册返回的是 content 地址，查出其文件路径
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Column 0 is the DATA column requested in the query.
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		Intent result = new Intent();
		result.putExtra("photo_path", path);
		setResult(RESULT_OK, result);
		finish();
	}
}
