/*
 * Base for title-bar screens whose content is one list inside a SwipyRefreshLayout. A pull at the
 * top calls onPullDownRefresh and a pull at the bottom calls onPullUpRefresh, and subclasses
 * implement both. TitleBarActivity runs initView during onCreate after inflating this layout, so
 * the list helpers work only after super.onCreate returns. A subclass that overrides initView must
 * call this one, or the list and refresh layout stay null. Subclasses call onRefreshComplete when
 * a load finishes to hide the spinner.
 */
package com.quaribex.meiji.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;

/**
 * 支持上拉和下拉刷新
 */
public abstract class SwipyListActivity extends TitleBarActivity {

    private ListView listView;
    private SwipyRefreshLayout swipyRefreshLayout;

    @Override
    protected int addContentView() {
        return R.layout.swipy_list_layout;
    }

    @Override
    protected void initView() {
        listView = $(R.id.list);
        swipyRefreshLayout = $(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only the two edge directions are handled; any other value is ignored.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    onPullUpRefresh();
                } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                    onPullDownRefresh();
                }
            }
        });
    }

    /**
     * 设置adapter
     */
    protected void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 下拉刷新完成
     */
    protected void onRefreshComplete() {
        swipyRefreshLayout.setRefreshing(false);
    }

    /**
     * 设置分隔线
     */
    protected void setDivider(Drawable divider){
        listView.setDivider(divider);
    }

    /**
     * 设置分隔线高度
     */
    protected void setDividerHeight(int height){
        listView.setDividerHeight(height);
    }

    /**
     * 添加头部
     */
    protected void addHeaderView(View header) {
        // Passing false marks the header as not selectable, so the list does not treat it as a
        // clickable item.
        listView.addHeaderView(header, null, false);
    }

    protected void setOnItemClickListener(AdapterView.OnItemClickListener l){
        listView.setOnItemClickListener(l);
    }

    /**
     * 顶部下拉刷新
     */
    abstract protected void onPullDownRefresh();

    /**
     * 底部上拉加载
     */
    abstract protected void onPullUpRefresh();

    protected void setDirection(SwipyRefreshLayoutDirection direction){
        // Limits which edge can start a refresh.
        swipyRefreshLayout.setDirection(direction);
    }
}
