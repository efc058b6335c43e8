/*
 * Lists orders waiting to be shipped in a pull-to-refresh ListView, using ten generated rows per
 * load. initView reads the views from the layout returned by onCreateView, binds an
 * OrderDeliverAdapter to the shared totaldata list, then calls getData and setlistener in that
 * order. Pulling from the top calls getData again, which appends to the same list. Pulling from
 * the bottom only stops the refresh indicator.
 */
package com.quaribex.meiji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.MyOrderDeliverDetails;
import com.quaribex.meiji.adapter.OrderDeliverAdapter;
import com.quaribex.meiji.entity.MyOrderTotal;

import java.util.ArrayList;

/**
 * 待发货fragment
 */
public class OrderFragmentDeliver extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener{
    /**
     * Same list object the adapter was built with; rows added here show up only after
     * notifyDataSetChanged.
     */
    private ArrayList<MyOrderTotal> totaldata=new ArrayList<>();
    private ListView listview;
    private SwipyRefreshLayout swipyRefreshLayout;
    private OrderDeliverAdapter adapter;
    @Override
    protected void initView() {
        swipyRefreshLayout= (SwipyRefreshLayout) getView().findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);
        // Built before getData is called, since getData notifies this adapter and would fail on a
        // null field.
        adapter=new OrderDeliverAdapter(getActivity(), R.layout.listview_myorder_deliver_item,totaldata);
        listview= (ListView) getView().findViewById(R.id.list_ordertotal);
        listview.setAdapter(adapter);
        Log.i("Tag", "马上开始加载数据了");
        getData();
        setlistener();
    }

    /**
     * Every row opens MyOrderDeliverDetails, whatever its position; no order data goes with the
     * intent.
     */
    private void setlistener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentdeliver=new Intent(getActivity(), MyOrderDeliverDetails.class);
                startActivity(intentdeliver);
            }
        });
    }

    private void getData() {
        // Appends exactly ten rows per call, with the index folded into several fields, e.g. i=7
        // yields "url7", "x7" and "￥288.7"; existing rows stay, so repeated pulls keep growing the
        // list by ten.
        for(int i=0;i<10;i++){
            MyOrderTotal data=new MyOrderTotal("2015-08-06 15:36","待发货","url"+i,"手工拉皮钧瓷花器","￥288."+i,"简约装"+i,"x"+i,"玉色",""+i,"￥288."+i,"23."+i);
            totaldata.add(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("Tag", "orderfragmenttotal正在创建");
        // Shares the fragment_myorder_total layout with the other order tabs; initView depends on
        // its swipyrefreshlayout and list_ordertotal ids.
        return inflater.inflate(R.layout.fragment_myorder_total,container,false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Loading is synchronous, so the indicator is turned off before deciding whether to add
        // rows.
        swipyRefreshLayout.setRefreshing(false);
        if(direction==SwipyRefreshLayoutDirection.BOTTOM){
            // 上拉时不加载
        }else if(direction==SwipyRefreshLayoutDirection.TOP){
            getData();
        }
    }
}
