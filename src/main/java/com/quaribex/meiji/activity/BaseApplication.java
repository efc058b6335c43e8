/*
 * Process-wide startup: creates the cache and picture folders, passes the app's title-bar view ids
 * to the NavigationBar widget, prepares the bitmap helper, and configures the global image loader.
 * Folder creation runs first, because the loader's disk cache is placed in the cache folder.
 */
package com.quaribex.meiji.activity;

import android.app.Application;
import android.content.Context;

import cn.sinata.util.BitmapUtil;
import cn.sinata.view.NavigationBar;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quaribex.meiji.R;
import com.quaribex.meiji.utils.Constants;

import java.io.File;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        initFilePath();
        initResource();
        BitmapUtil.init(getApplicationContext());
        initImageLoader(getApplicationContext());
    }

    private void initResource() {
        // NavigationBar reads these static ids to locate its buttons, title and header in the
        // app's layouts, so they must be set before any screen builds a title bar.
        NavigationBar.leftButtonId = R.id.leftButton;
        NavigationBar.rightButtonId = R.id.rightButton;
        NavigationBar.rightToggleButtonId = R.id.rightToggleButton;
        NavigationBar.navTitleTextViewId = R.id.navTitleTextView;
        NavigationBar.headerViewGroupId = R.id.headerViewGroup;
    }

    private static void initImageLoader(Context context) {
        File cache = new File(Constants.CacheDir);
        @SuppressWarnings("deprecation")
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(25)
                .diskCache(new UnlimitedDiskCache(cache))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(40 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    private void initFilePath() {
        // mkdirs also creates missing parent folders; its boolean result is not checked, so a
        // failure surfaces only when files are later written.
        File cache = new File(Constants.CacheDir);
        if (!cache.exists()) {
            cache.mkdirs();
        }

        File picDir = new File(Constants.PicDir);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
    }
}
