/*
 * Fills each row of a list from one MyOrderTotal entry, using a single layout resource chosen by
 * the caller. getView inflates that layout only when the list offers no row to reuse. It then
 * caches the eleven child views in a ViewHolder kept as the row's tag, and on every call writes
 * all of them from the entry at the given position.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sinata.util.BitmapUtil;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.MyOrderTotal;

import java.util.ArrayList;
import java.util.List;

public class OrderReceiverAdapter extends BaseAdapter {

    Context context;
    private int resourseId;
    /**
     * The constructor replaces this empty list with the caller's list, held by reference, so
     * getCount throws NullPointerException if null was passed.
     */
    List<MyOrderTotal> listtotal = new ArrayList<MyOrderTotal>();

    public OrderReceiverAdapter(Context context, int resId, List<MyOrderTotal> listtotal){
        this.context = context;
        this.resourseId = resId;
        this.listtotal = listtotal;
    }

    @Override
    public int getCount() {
        return listtotal.size();
    }

    @Override
    public Object getItem(int position) {

        return listtotal.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a slot rather than an order and shifts
        // when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.err.println("---");
        ViewHolder vh;
        // The list hands back a previously returned row when one can be reused; with only one
        // layout, any such row carries the ViewHolder set below.
        if(convertView==null){
            convertView = View.inflate(context,resourseId, null);
            vh = new ViewHolder();
            vh.tv_showTime = (TextView) convertView.findViewById(R.id.text_time);
            vh.tv_status = (TextView) convertView.findViewById(R.id.text_status);
            vh.image = (ImageView) convertView.findViewById(R.id.image_pic);
            vh.tv_goods = (TextView) convertView.findViewById(R.id.text_title);
            vh.tv_price = (TextView) convertView.findViewById(R.id.text_price);
            vh.tv_type = (TextView) convertView.findViewById(R.id.tvType);
            vh.tv_count = (TextView) convertView.findViewById(R.id.text_count);
            vh.tv_color = (TextView) convertView.findViewById(R.id.text_color);
            vh.tv_totalcount = (TextView) convertView.findViewById(R.id.text_total_count);
            vh.tv_totalprice = (TextView) convertView.findViewById(R.id.text_total_price);
            vh.tv_frieight = (TextView) convertView.findViewById(R.id.text_freight);
            convertView.setTag(vh);
        }else{
            // Reuses the cached child views instead of searching the layout again.
            vh = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call, so a reused row never keeps text or an image from
        // the entry it showed before.
        MyOrderTotal ordertotal = listtotal.get(position);
        vh.tv_showTime.setText(ordertotal.getTime());
        vh.tv_status.setText(ordertotal.getStatus());
        BitmapUtil.getInstance().loadImage(vh.image,ordertotal.getImageUrl());
        vh.tv_goods.setText(ordertotal.getTitle());
        vh.tv_price.setText(ordertotal.getTotal());
        vh.tv_type.setText(ordertotal.getTypep());
        vh.tv_count.setText(ordertotal.getCounts());
        vh.tv_color.setText(ordertotal.getColor());
        vh.tv_totalcount.setText(ordertotal.getTotalCounts());
        vh.tv_totalprice.setText(ordertotal.getTotalPrice());
        vh.tv_frieight.setText(ordertotal.getFreightPrice());

        return convertView;
    }

    /**
     * Cached child views of one inflated row; the layout must contain all eleven ids looked up in
     * getView, or the matching setText call throws NullPointerException.
     */
    class ViewHolder{
        TextView tv_showTime;
        TextView tv_status;
        ImageView image;
        TextView tv_goods;
        TextView tv_price;
        TextView tv_type;
        TextView tv_count;
        TextView tv_color;
        TextView tv_totalcount;
        TextView tv_totalprice;
        TextView tv_frieight;
    }
}
