// Stand-in for xUtils 2 BitmapUtils: hands the loading on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	// An empty uri or a failed load leaves the view as it is.
	public <T extends View> void display(T container, String uri) {
		// Other views are skipped; xUtils loads into them too, as the background.
		if (container instanceof ImageView && !TextUtils.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container);
		}
	}

	// The callback, not the library, shows the bitmap.
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (TextUtils.isEmpty(uri)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callBack.onLoadFailed(container, uri, null);
				}
			});
			return;
		}
		ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					callBack.onLoadFailed(container, uri, null);
				} else {
					// Config is null and the source is always URI; xUtils passes its config and
					// can report a cache.
					callBack.onLoadCompleted(container, uri, loadedImage, null, BitmapLoadFrom.URI);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callBack.onLoadFailed(container, uri, null);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				callBack.onLoadFailed(container, uri, null);
			}
		});
	}
}
