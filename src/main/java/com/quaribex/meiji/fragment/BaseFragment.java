/*
 * Abstract base for the app's fragments: it calls the subclass's initView once the host activity
 * is created, and passes preference lookups, the loading dialog and toasts to a BaseActivity that
 * the caller supplies. Subclasses inflate their layout in onCreateView and look up their widgets
 * in initView.
 */
package com.quaribex.meiji.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.quaribex.meiji.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs only when onCreateView returned a view and the fragment is not detached,
        // so subclasses can call getView() there without a null check.
        if(getView() != null && !isDetached()) {
            initView();
        }
    }

    /**
     * Subclasses bind widgets and start their first load here.
     */
    protected abstract void initView();


    /**
     * 获取保存的用户id
     *
     * @return 用户id，没有时为空字符串
     */
    protected String getUserId(BaseActivity activity) {
        return activity.getSharedPreferences().getString("userId", "");
    }

    /**
     * 根据状态值获取是否已经登陆
     * */
    protected boolean isLogin(BaseActivity activity) {
        return activity.getSharedPreferences().getBoolean("isLogin",false);
    }


    /**
     * 显示加载提示框
     *
     * @param activity 上下文
     */
    protected void showDialog(BaseActivity activity) {
        this.showDialog(activity, "加载中...");
    }

    /**
     * 显示加载提示框
     *
     * @param activity 上下文
     * @param hint     提示信息
     */
    protected void showDialog(BaseActivity activity, String hint) {
        activity.showDialog(hint);
    }

    /**
     * 关闭加载提示框
     *
     * @param activity 上下文
     */
    protected void dismissDialog(BaseActivity activity) {
        activity.dismissDialog();
    }

    /**
     * 显示toast的
     *
     * @param activity 上下文
     * @param text     toast内容
     */
    public void showToast(BaseActivity activity, String text) {
        activity.showToast(text);
    }
}
