/*
 * Base for the app's screens. It binds views by id through a holder, tints the status bar, caches
 * the "meiji_sp" preferences, and keeps one reusable toast and one reusable progress dialog. A
 * dialog is shown only until onDestroy, and destroying the screen closes any dialog still open.
 */
package com.quaribex.meiji.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.sinata.ProgressDialog;
import cn.sinata.view.utils.ViewHolder;

import com.github.johnpersano.supertoasts.SuperToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.quaribex.meiji.R;

public class BaseActivity extends FragmentActivity {
    /**
     * Set once in onDestroy; after that, showDialog does nothing, so a late network callback
     * cannot show a dialog for a finished screen.
     */
    private boolean isDestroy = false;

    private SuperToast superToast;

    private SharedPreferences sp;

    private ProgressDialog dialog;

    protected ViewHolder mHolder;

    private SystemBarTintManager tintManager;

    /**
     * Only usable after onCreate, because mHolder is created there; the result is cast to whatever
     * type the caller assigns it to.
     */
    public <T> T $(int viewID) {
        return mHolder.<T> get(viewID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHolder = new ViewHolder(this);

        // Only the status bar is tinted; navigation-bar tinting is left off.
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
    }

    @SuppressLint("NewApi")
    protected void colorChange(int color) {
        tintManager.setStatusBarTintColor(getResources().getColor(color));
        tintManager.setStatusBarAlpha(0.24f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        dismissDialog();
    }

    /**
     * Opens "meiji_sp" once in private mode and reuses the same instance.
     */
    public SharedPreferences getSharedPreferences() {
        if (sp == null) {
            sp = getSharedPreferences("meiji_sp", MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * The logged-in user's id, "" when none has been stored. (getUserId is taken: the platform's
     * Context has an int getUserId.)
     */
    public String getLoginUserId() {
        return getSharedPreferences().getString("userId", "");
    }

    public void showToast(String msg) {
        // One toast is created lazily and reused, so quick repeated messages replace the text
        // instead of stacking new toasts.
        if (superToast == null) {
            superToast = new SuperToast(this);
            superToast.setDuration(1000);
        }
        superToast.setText(msg);
        if (!superToast.isShowing()) {
            superToast.show();
        }
    }

    public void showDialog() {
        showDialog("加载中...");
    }

    public void showDialog(String msg) {
        showDialog(msg, false);
    }

    /**
     * The dialog instance is reused; each call updates its message and cancel setting, and shows
     * it only if it is not already showing.
     */
    public void showDialog(String msg, boolean canCancel) {
        if (!isDestroy) {
            if (dialog == null) {
                dialog = new ProgressDialog(this, R.style.Theme_CustomDialog);
            }
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setMessage(msg);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
