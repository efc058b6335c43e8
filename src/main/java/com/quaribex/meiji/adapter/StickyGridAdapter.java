/*
 * Exposes StickyAdapter's getHeaderId and getHeaderView through the grid library's simple adapter
 * interface, so the same subclass design serves StickyGridHeadersGridView.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * 带头部的网格adapter，用于 StickyGridHeadersGridView；头部与行的绑定同 StickyAdapter。
 */
public abstract class StickyGridAdapter<T> extends StickyAdapter<T> implements StickyGridHeadersSimpleAdapter {

    public StickyGridAdapter(Context context, List<T> list, int itemLayout, int headerLayout) {
        super(context, list, itemLayout, headerLayout);
    }
}
