/*
 * Order detail screen that only inflates its own layout, sets the order detail title and adds a
 * back label.
 */
package com.quaribex.meiji.activity;

import com.quaribex.meiji.R;

public class MyOrderTotalSuccessDetails extends TitleBarActivity {
    @Override
    protected int addContentView() {
        return R.layout.activity_myordertotalsuccessdetails;
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        setLeftButtonText("返回");
    }
}
