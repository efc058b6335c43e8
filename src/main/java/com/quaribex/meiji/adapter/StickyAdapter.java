/*
 * Adds headers to ListAdapter for StickyListHeadersListView. Rows come from ListAdapter;
 * getHeaderView inflates or reuses the header view and hands the item at that position to
 * bindHeader. getHeaderId forwards to the abstract getHeaderID, which subclasses implement from
 * their item data.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.sinata.adapter.ListAdapter;
import cn.sinata.view.utils.ViewHolder;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 带头部的列表adapter，用于 StickyListHeadersListView。保留调用者的list，
 * 行和头部各自inflate一次，ViewHolder 存在view的tag里。
 */
public abstract class StickyAdapter<T> extends ListAdapter<T> implements StickyListHeadersAdapter {
    private int headerLayout;

    public StickyAdapter(Context context, List<T> list, int itemLayout, int headerLayout) {
        super(context, list, itemLayout);
        this.headerLayout = headerLayout;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // bindHeader depends on inflate leaving a ViewHolder in the view's tag, since the cast
        // below fails otherwise.
        convertView = inflate(headerLayout, convertView, parent);
        bindHeader(position, getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The library calls this name; subclasses implement the abstract getHeaderID instead.
        return getHeaderID(position);
    }

    protected abstract void bindHeader(int position, T data, ViewHolder holder);

    /**
     * 相邻且头部id相同的行共用一个头部
     */
    protected abstract long getHeaderID(int position);
}
