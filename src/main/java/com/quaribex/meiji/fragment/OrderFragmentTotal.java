/*
 * Lists orders of all states in one pull-to-refresh list and routes a tapped row to the detail
 * screen for its state. getData generates ten rows and cycles the type code "0" to "5" by index.
 * The click listener reads that code from the tapped row to pick one of six detail activities.
 * onCreateView supplies the layout, and initView wires the views and an OrderTotalAdapter to the
 * shared totaldata list before loading. A top pull appends another batch of rows, and a bottom
 * pull only stops the spinner.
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

import cn.sinata.util.TimeUtils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.MyOrderCommentDetails;
import com.quaribex.meiji.activity.MyOrderDeliverDetails;
import com.quaribex.meiji.activity.MyOrderPayDetails;
import com.quaribex.meiji.activity.MyOrderReceiverDetails;
import com.quaribex.meiji.activity.MyOrderSuccessDetails;
import com.quaribex.meiji.activity.MyOrderTotalSuccessDetails;
import com.quaribex.meiji.adapter.OrderTotalAdapter;
import com.quaribex.meiji.entity.MyOrderTotal;

import java.util.ArrayList;

/**
 * 全部订单的fragment
 */
public class OrderFragmentTotal extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener{
    /**
     * Holds the rows in display order; the click handler indexes it with the ListView position, so
     * the adapter rows must line up with this list.
     */
    private ArrayList<MyOrderTotal> totaldata=new ArrayList<>();
    private ListView listview;
    private SwipyRefreshLayout swipyRefreshLayout;
    private OrderTotalAdapter adapter;
    TimeUtils time;
    @Override
    protected void initView() {
        swipyRefreshLayout= (SwipyRefreshLayout) getView().findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);
        // Unlike the single-state tabs, this adapter is given no row layout id. It must be set
        // before getData, which notifies it.
        adapter=new OrderTotalAdapter(getActivity(),totaldata);
        listview= (ListView) getView().findViewById(R.id.list_ordertotal);
        listview.setAdapter(adapter);
        Log.i("Tag", "马上开始加载数据了");
        getData();
        setListener();
    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's type string selects the destination: "0" deliver, "1" pay, "2"
                // comment, "3" receiver, "4" success, "5" total success. Any other value,
                // including null, matches no branch and nothing opens.
                if("0".equals(totaldata.get(position).getType())){
                    Intent intentdeliver=new Intent(getActivity(), MyOrderDeliverDetails.class);
                    startActivity(intentdeliver);
                }else if("1".equals(totaldata.get(position).getType())){
                    Intent intentpay=new Intent(getActivity(), MyOrderPayDetails.class);
                    startActivity(intentpay);
                }else if("2".equals(totaldata.get(position).getType())){
                    Intent intentcomment=new Intent(getActivity(), MyOrderCommentDetails.class);
                    startActivity(intentcomment);
                }else if("3".equals(totaldata.get(position).getType())){
                    Intent intentreceiver=new Intent(getActivity(), MyOrderReceiverDetails.class);
                    startActivity(intentreceiver);
                }else if("4".equals(totaldata.get(position).getType())){
                    Intent intentsuccess=new Intent(getActivity(), MyOrderSuccessDetails.class);
                    startActivity(intentsuccess);
                }else if("5".equals(totaldata.get(position).getType())){
                    Intent intenttotalsuccess=new Intent(getActivity(), MyOrderTotalSuccessDetails.class);
                    startActivity(intenttotalsuccess);
                }
            }
        });
    }

    /**
     * Builds ten rows per call and appends them to what is already there.
     */
    private void getData() {
        for(int i=0;i<10;i++){
            MyOrderTotal data=null;
                // i%6 picks the type code, so i=0..9 produces types 0,1,2,3,4,5,0,1,2,3. For
                // example, i=7 gives 7%6=1, so row 7 is type "1" and opens MyOrderPayDetails. For
                // non-negative i one branch always matches, so data is never null when added.
                if(i%6==0){
                    // This constructor takes the type code first, then a time string from
                    // TimeUtils.getCurrentTime, read separately for each row.
                    data=new MyOrderTotal("0", TimeUtils.getCurrentTime(),"待发货"+i,"","手工拉皮钧瓷花器","￥288."+i,"简约装",""+i,"玉色","x"+i,"￥288"+i,"23."+i);
                }else if(i%6==1){
                    data=new MyOrderTotal("1",TimeUtils.getCurrentTime(),"待付款"+i,"","手工拉皮钧瓷花器","￥288."+i,"简约装",""+i,"玉色","x"+i,"￥288"+i,"23."+i);
                }else if(i%6==2){
                    data=new MyOrderTotal("2", TimeUtils.getCurrentTime(),"待评价"+i,"","手工拉皮钧瓷花器","￥288."+i,"简约装",""+i,"玉色","x"+i,"￥288"+i,"23."+i);
                }else if(i%6==3){
                    data=new MyOrderTotal("3",TimeUtils.getCurrentTime(),"待收货"+i,"","手工拉皮钧瓷花器","￥288."+i,"简约装",""+i,"玉色","x"+i,"￥288"+i,"23."+i);
                }else if(i%6==4){
                    data=new MyOrderTotal("4",TimeUtils.getCurrentTime(),"交易成功"+i,"","手工拉皮钧瓷花器","￥288."+i,"简约装",""+i,"玉色","x"+i,"￥288"+i,"23."+i);
                }else if(i%6==5){
                    data=new MyOrderTotal("5",TimeUtils.getCurrentTime(),"交易成功"+i,"","手工拉皮钧瓷花器","￥288."+i,"简约装",""+i,"玉色","x"+i,"￥288"+i,"23."+i);
                }
            totaldata.add(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as the other order tabs; initView relies on its swipyrefreshlayout and
        // list_ordertotal ids.
        return inflater.inflate(R.layout.fragment_myorder_total,container,false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // getData runs synchronously, so the indicator can be cleared before the branch.
        swipyRefreshLayout.setRefreshing(false);
        if(direction==SwipyRefreshLayoutDirection.BOTTOM){
            // 上拉时不加载
        }else if(direction==SwipyRefreshLayoutDirection.TOP){
            // Appends rather than replaces, so one pull leaves 20 rows, with types continuing the
            // same 0 to 5 cycle from index 0.
            getData();
        }
    }
}
