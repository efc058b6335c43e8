/*
 * Title-bar screen for adding a delivery address; it sets only its layout and title.
 */
package com.quaribex.meiji.activity;

import com.quaribex.meiji.R;

/**
 * 添加地址
 */
public class AddAddressActivity extends TitleBarActivity {

    @Override
    protected int addContentView() {
        return R.layout.add_address_layout;
    }

    @Override
    protected void initView() {
        setTitle("添加地址");
    }
}
