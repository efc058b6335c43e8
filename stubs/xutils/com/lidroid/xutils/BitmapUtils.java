// Stand-in for xUtils 2's BitmapUtils (not served by any registry): hands each image on to Universal Image Loader, from the app.server base.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The caches are those BaseApplication gives the ImageLoader, so the constructor's arguments are
 * not used.
 */
public class BitmapUtils {

	public BitmapUtils(Context context, String diskCachePath, float memoryCacheSizePercent) {
	}

	/**
	 * An empty url shows the failure drawable; a local path (starting with "/") shows that file.
	 * callBack is not used (callers pass null).
	 */
	public void display(ImageView container, String uri, BitmapDisplayConfig config,
			BitmapLoadCallBack<ImageView> callBack) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(config.getLoadingDrawable())
				.showImageOnFail(config.getLoadFailedDrawable())
				.showImageForEmptyUri(config.getLoadFailedDrawable())
				.considerExifParams(config.isAutoRotation())
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		String url = uri != null && uri.startsWith("/") ? "file://" + uri : AppServer.rewrite(uri);
		ImageLoader.getInstance().displayImage(url, container, options);
	}
}
