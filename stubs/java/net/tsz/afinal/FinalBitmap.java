// Stand-in for afinal's FinalBitmap: hands the loading on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new FinalBitmap();
	}

	// An empty uri or a failed load leaves the view as it is.
	public void display(View imageView, String uri) {
		if (imageView instanceof ImageView && !TextUtils.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
		}
	}
}
