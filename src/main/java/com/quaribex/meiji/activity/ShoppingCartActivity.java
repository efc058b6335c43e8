/*
 * Shows the cart grouped by shop, with one non-sticky header per run of items sharing a headerId,
 * and passes the whole cart to ConfirmOrderActivity when the settle button is tapped. The cart is
 * the public static items list, so it is shared by every instance of this screen and by any code
 * that changes it.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.view.View;

import cn.sinata.view.utils.ViewHolder;

import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.StickyAdapter;
import com.quaribex.meiji.entity.ShoppingCartItem;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 购物车
 */
public class ShoppingCartActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * The cart; AddToShoppingCartActivity adds to it. Static, so it outlives the screens.
     */
    public static ArrayList<ShoppingCartItem> items = new ArrayList<>();

    @Override
    protected int addContentView() {
        return R.layout.shopping_cart_layout;
    }

    @Override
    protected void initView() {
        setTitle("购物车");
        StickyListHeadersListView listView = $(R.id.list);
        // Headers scroll away with their rows instead of sticking to the top.
        listView.setAreHeadersSticky(false);
        // The adapter is built on the static list itself, so it shows whatever the list holds when
        // it is drawn.
        listView.setAdapter(new StickyAdapter<ShoppingCartItem>(this,
                items, R.layout.confirm_product_item, R.layout.confirm_header_item) {
            @Override
            protected void onBind(int position, ShoppingCartItem data, ViewHolder holder) {
                holder.setText(R.id.tv_title, data.getProductName());
                holder.setText(R.id.tv_price, "¥" + data.getProductPrice());
            }

            @Override
            protected long getHeaderID(int position) {
                // Reads the static list directly; this matches the adapter's data because both are
                // the same list object.
                return items.get(position).getHeaderId();
            }

            @Override
            protected void bindHeader(int position, ShoppingCartItem data, ViewHolder holder) {
                holder.setText(R.id.tv_title, data.getHeaderTitle());
            }
        });
        // Only btn_settle is wired to onClick, so onClick needs no id check.
        mHolder.setOnClickListener(R.id.btn_settle, this);
    }

    @Override
    public void onClick(View v) {
        // Sends every cart item, as Parcelables under "data", not a selection.
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putParcelableArrayListExtra("data", items);
        startActivity(intent);
    }
}
