/*
 * Base activity that gives each screen a shared navigation bar. onCreate sets the title-bar
 * layout, initializes the bar with the app name, inflates the layout id returned by
 * addContentView, inserts it into rootView and then calls initView. Because both abstract methods
 * run inside super.onCreate, subclasses must not rely on fields they set later in their own
 * onCreate. They should not call setContentView either, since that would replace the whole frame.
 */
package com.quaribex.meiji.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sinata.CallBack;
import cn.sinata.view.NavigationBar;

import com.quaribex.meiji.R;

public abstract class TitleBarActivity extends BaseActivity {
    protected NavigationBar navigationBar;
    private LinearLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titlebar_layout);
        init();
    }

    private void init() {
        rootView = $(R.id.rootView);
        navigationBar = $(R.id.navigationBar);
        navigationBar.init();
        navigationBar.setTitle(getResources().getString(R.string.app_name));

        //需要添加的内容视图
        int layoutId = addContentView();
        //从子类获取到内容视图
        View v = View.inflate(this, layoutId, null);
        //填充父Layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 1 places the content after rootView's first child. rootView must already hold at
        // least one child, or addView throws IndexOutOfBoundsException.
        rootView.addView(v, 1, params);

        initView();
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        // A String argument binds to this overload instead of Activity's CharSequence version, so
        // the text goes to the navigation bar.
        navigationBar.setTitle(title);
    }

    protected void setTitleTopDrawable(Drawable drawable) {
        navigationBar.setTitleTopDrawable(drawable);
    }

    protected void setTitleTextColorId(int colorId) {
        navigationBar.setTitleColor(colorId);
    }

    protected void setLeftButtonText(String txt) {
        navigationBar.setLeftButtonText(txt);
    }

    protected void setRightButton(String text, Drawable right, CallBack callBack) {
        navigationBar.setRightButton(text, null, right, null, null, callBack);
    }

    protected void setLeftButton(String text, Drawable left, CallBack callBack) {
        navigationBar.setLeftButton(text, callBack, left);
    }

    protected void hideLeftButton() {
        navigationBar.hideLeftButton();
    }

    protected void enabledRightButton(boolean enabled) {
        navigationBar.enableRightButton(enabled);
    }

    /**
     * 初始化View，需要自己手动findViewById
     */
    abstract protected void initView();

    /**
     * 获取布局ID
     */
    abstract protected int addContentView();
}
