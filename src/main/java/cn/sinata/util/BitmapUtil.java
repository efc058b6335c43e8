/*
 * Loads images into ImageViews through the xUtils BitmapUtils cache, using one of two placeholder
 * configs: a default head picture or a plain gray picture. Both configs show the same drawable
 * while loading and when a load fails, and both turn on auto-rotation. init(context) must run
 * before the first getInstance(), because the field initializer and the constructor both read
 * mContext. The shared instance is built on the first getInstance() call and kept from then on.
 */
package cn.sinata.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.quaribex.meiji.R;
import com.quaribex.meiji.utils.Constants;

public class BitmapUtil {

	private static Context mContext = null;
	
	public static void init(Context context) {
		mContext = context;
	}

	private static BitmapUtil bitmapUtil = null;

	/**
	 * Field initializers run before the constructor body, so mContext must already be set when the
	 * instance is created.
	 */
	private BitmapUtils bitmapUtils = new BitmapUtils(mContext, Constants.PicDir, 0.15f);
	private BitmapDisplayConfig headConfig;
	private BitmapDisplayConfig imageConfig;

	@SuppressLint("NewApi")
	public BitmapUtil() {

		Drawable head = null;
		// getDrawable(int, Theme) exists only from Lollipop on, so older devices use the
		// one-argument overload. Passing null applies no theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			head = mContext.getResources().getDrawable(R.drawable.default_head);
		} else {
			head = mContext.getResources().getDrawable(R.drawable.default_head, null);
		}
		headConfig = new BitmapDisplayConfig();
		headConfig.setLoadFailedDrawable(head);
		headConfig.setLoadingDrawable(head);
		headConfig.setAutoRotation(true);

		Drawable content = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			content = mContext.getResources().getDrawable(R.drawable.default_gray);
		} else {
			content = mContext.getResources().getDrawable(R.drawable.default_gray, null);
		}
		imageConfig = new BitmapDisplayConfig();
		imageConfig.setLoadFailedDrawable(content);
		imageConfig.setLoadingDrawable(content);
		imageConfig.setAutoRotation(true);

	}

	public static BitmapUtil getInstance() {

		// The context is captured here once. Calling init again later does not rebuild the configs
		// or the cache.
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtil();
		}
		return bitmapUtil;
	}

	public void loadHeadImage(ImageView img, String path) {
		// Passes a null callback, so only the display config's placeholders apply.
		loadHeadImage(img, path, null);
	}

	public void loadHeadImage(ImageView img, String path, BitmapLoadCallBack<ImageView> callback) {
		bitmapUtils.display(img, path, headConfig, callback);
	}
	
	public void loadImage(ImageView img, String path) {
		loadImage(img, path, null);
	}

	public void loadImage(ImageView img, String path, BitmapLoadCallBack<ImageView> callback) {
		bitmapUtils.display(img, path, imageConfig, callback);
	}

}
