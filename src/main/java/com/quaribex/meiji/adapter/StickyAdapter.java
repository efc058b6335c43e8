package com.quaribex.meiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.sinata.view.utils.ViewHolder;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 带头部的列表adapter，用于 StickyListHeadersListView。保留调用者的list，
 * 行和头部各自inflate一次，ViewHolder 存在view的tag里。
 */
public abstract class StickyAdapter<T> extends BaseAdapter implements StickyListHeadersAdapter {
    protected Context context;
    protected List<T> list;
    private int itemLayout;
    private int headerLayout;

    public StickyAdapter(Context context, List<T> list, int itemLayout, int headerLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
        this.headerLayout = headerLayout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBind(position, getItem(position), holder);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(headerLayout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindHeader(position, getItem(position), holder);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return getHeaderID(position);
    }

    protected abstract void onBind(int position, T data, ViewHolder holder);

    protected abstract void bindHeader(int position, T data, ViewHolder holder);

    /**
     * 相邻且头部id相同的行共用一个头部
     */
    protected abstract long getHeaderID(int position);
}
