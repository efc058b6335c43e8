/*
 * Order confirmation screen that lists the cart items passed in the "data" intent extra, grouped
 * under per-shop headers in a sticky-header list. From here the user opens the add-address screen
 * or goes on to choose a payment method.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sinata.view.utils.ViewHolder;

import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.StickyAdapter;
import com.quaribex.meiji.entity.ShoppingCartItem;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends TitleBarActivity implements View.OnClickListener {
    private StickyListHeadersListView listView;
    private StickyAdapter<ShoppingCartItem> stickyAdapter;
    private List<ShoppingCartItem> items = new ArrayList<>();
    private TextView tv_no_address;

    @Override
    protected int addContentView() {
        return R.layout.confirm_order_layout;
    }

    @Override
    protected void initView() {
        setTitle("确认订单");

        listView = $(R.id.list);
        // Group headers scroll with the list instead of pinning at the top.
        listView.setAreHeadersSticky(false);
        tv_no_address = $(R.id.tv_no_address);
        tv_no_address.setOnClickListener(this);
        mHolder.setOnClickListener(R.id.btn_submint, this);

        // The intent list replaces the field's initial empty list before initAdapter, so the
        // adapter is built on the passed items; a missing extra falls back to an empty list.
        items = getIntent().getParcelableArrayListExtra("data");
        items = items != null ? items : new ArrayList<ShoppingCartItem>();
        initAdapter();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        stickyAdapter = new StickyAdapter<ShoppingCartItem>(this,
                items, R.layout.confirm_product_item, R.layout.confirm_header_item) {
            @Override
            protected void onBind(int position, ShoppingCartItem data, ViewHolder holder) {
                holder.setText(R.id.tv_title, data.getProductName());
                holder.setText(R.id.tv_price, "¥" + data.getProductPrice());
            }

            @Override
            protected long getHeaderID(int position) {
                return items != null && items.get(position) != null ? items.get(position).getHeaderId() : 0;
            }

            @Override
            protected void bindHeader(int position, ShoppingCartItem data, ViewHolder holder) {
                // Each group's header text comes from that group's first item.
                holder.setText(R.id.tv_title, data.getHeaderTitle());
            }
        };
        listView.setAdapter(stickyAdapter);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created for every click, and its target class is chosen by the clicked
        // view's id; any other id starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_no_address://没有地址
                intent.setClass(this, AddAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submint://提交订单
                intent.setClass(this, ChoosePayTypeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
