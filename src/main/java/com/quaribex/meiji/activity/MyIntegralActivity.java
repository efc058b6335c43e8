/*
 * Titles the points screen and fills its content container with a new IntergralFragment through a
 * single replace transaction while the view is built.
 */
package com.quaribex.meiji.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaribex.meiji.R;
import com.quaribex.meiji.fragment.IntergralFragment;

public class MyIntegralActivity extends TitleBarActivity {
    private IntergralFragment fragment;

    @Override
    protected int addContentView() {
        return R.layout.activity_myintegral;
    }

    @Override
    protected void initView() {
        setLeftButtonText("返回");
        setTitle("我的积分");
        loadFragment();
    }

    private void loadFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new IntergralFragment();
        // Replace rather than add, so any fragment already in intergralcontent is swapped out.
        transaction.replace(R.id.intergralcontent, fragment);
        transaction.commit();
    }
}
