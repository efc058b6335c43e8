/*
 * Payment-method screen whose title-bar button reads "confirm payment"; the button's callback
 * currently takes no action.
 */
package com.quaribex.meiji.activity;

import cn.sinata.CallBack;

import com.quaribex.meiji.R;

public class ChoosePayTypeActivity extends TitleBarActivity {
    @Override
    protected int addContentView() {
        return R.layout.choose_paytype_layout;
    }

    @Override
    protected void initView() {
        setTitle("选择支付方式");
        setRightButton("确认支付", null, new CallBack() {
            @Override
            public void run(boolean isError, Object arg) {

            }
        });
    }
}
