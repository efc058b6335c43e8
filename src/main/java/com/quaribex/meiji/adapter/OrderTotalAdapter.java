/*
 * Binds a list of MyOrderTotal entries to list rows drawn with six different layouts, chosen for
 * each entry by the string its getType() returns. getItemViewType maps "0" to "5" to a type index,
 * and getViewTypeCount reports six, so the list keeps a separate recycle pool per layout. getView
 * then sends each position to one of six setView methods. Each of those inflates its layout once,
 * caches its eleven child views in a matching holder stored as the row's tag, and on every call,
 * new or recycled, writes all eleven views from the entry.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sinata.util.BitmapUtil;
import cn.sinata.util.TimeUtils;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.MyOrderTotal;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单item公共的adapter
 */

public class OrderTotalAdapter extends BaseAdapter {


    /**
     * Used only to obtain a LayoutInflater when a row layout has to be inflated.
     */
    Context context;
    /**
     * One TimeUtils instance shared by all six setView methods; its getCurrentTime() fills each
     * row's time view, rather than a value taken from the entry.
     */
    TimeUtils time=new TimeUtils();

    /**
     * The constructor replaces this with the caller's list, held by reference. Changes the caller
     * makes to it are seen on the next getCount or getView call, and a null list makes getCount
     * throw NullPointerException.
     */
    List<MyOrderTotal> listtotal = new ArrayList<MyOrderTotal>();

    public OrderTotalAdapter(Context context, List<MyOrderTotal> listtotal){
        this.context = context;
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
        // The position doubles as the id, so ids change whenever entries shift in the list.
        return position;
    }

    /**
     *多种viewype处理
     */
    private static final int TYPE_DELIVER = 0;
    private static final int TYPE_PAY = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_RECEIVER = 3;
    private static final int TYPE_SUCCESS = 4;
    private static final int TYPE_TOTALSUCCESS = 5;
    /**
     * Must equal the number of distinct TYPE_ values above, because getViewTypeCount reports it as
     * the number of recycle pools the list keeps.
     */
    private static final int TYPE_COUNT = 6;

    /**
     * Reads getType() of the entry at position up to six times and keeps the first match. For
     * example, an entry whose type is "3" yields TYPE_RECEIVER (3), which getView sends to
     * setViewReceiver and the receiver layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Putting the literal on the left keeps a null getType() from throwing. Such a value, or
        // any string other than "0" to "5", leaves type at 100, which matches no branch in
        // getView.
        int type = 100;
        // Each string maps to the TYPE_ constant of the same number.
        if("0".equals(listtotal.get(position).getType())) {
           type = TYPE_DELIVER;
        }else if ("1".equals(listtotal.get(position).getType())) {
            type = TYPE_PAY;
        }else if ("2".equals(listtotal.get(position).getType())) {
            type = TYPE_COMMENT;
        }else if ("3".equals(listtotal.get(position).getType())) {
            type = TYPE_RECEIVER;
        }else if ("4".equals(listtotal.get(position).getType())) {
            type = TYPE_SUCCESS;
        }else if ("5".equals(listtotal.get(position).getType())) {
            type = TYPE_TOTALSUCCESS;
        }
        return type;
    }

    /**
     * Tells the list how many row layouts exist, so a recycled row is only passed back to getView
     * for a position of the same type; the holder casts in the setView methods depend on that.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Written and read only inside getView, so it holds just the type computed on the most recent
     * call.
     */
    private int currentType;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched once and handed to the chosen setView method, which does all the inflating and
        // binding.
        MyOrderTotal item = listtotal.get(position);
        currentType = getItemViewType(position);
        // Each branch both creates or reuses the row and fills it. The returned view must replace
        // convertView, because a fresh row is inflated whenever none was passed.
        if (currentType == TYPE_DELIVER) {
            convertView = setViewDeliver(convertView, item);
        }else if(currentType == TYPE_PAY){
            convertView = setViewPay(convertView,item);
        }else if(currentType == TYPE_COMMENT){
            convertView = setViewComment(convertView,item);
        }else if(currentType == TYPE_RECEIVER){
            convertView = setViewReceiver(convertView,item);
        }else if(currentType == TYPE_SUCCESS){
            convertView = setViewSuccess(convertView,item);
        }else if(currentType == TYPE_TOTALSUCCESS){
            convertView = setViewTotalSuccess(convertView,item);
        }
        // When the type is 100, no branch runs and convertView is returned exactly as it was
        // passed in.
        return convertView;
    }

    /**
     * Builds or refreshes a row for type "5" using listview_myorder_totalsuccess_item. The other
     * five setView methods repeat these steps exactly, differing only in the layout and holder
     * class.
     */
    private View setViewTotalSuccess(View convertView, MyOrderTotal item) {
        TotalSuccessHolder tosuccessholder;
        // A null convertView means the list has no spare row of this type, so the layout is
        // inflated and its views are looked up once; otherwise the tag already holds a
        // TotalSuccessHolder.
        if (convertView==null){
            tosuccessholder = new TotalSuccessHolder();
            // With a null root, the inflated view is returned unattached, and the list attaches it
            // after getView returns.
            View totalsuccessView = LayoutInflater.from(context).inflate(R.layout.listview_myorder_totalsuccess_item,null);
            tosuccessholder.totalsuccess_showtime = (TextView) totalsuccessView.findViewById(R.id.text_time);
            tosuccessholder.totalsuccess_status = (TextView) totalsuccessView.findViewById(R.id.text_status);
            tosuccessholder.totalsuccess_image = (ImageView) totalsuccessView.findViewById(R.id.image_pic);
            tosuccessholder.totalsuccess_goods = (TextView) totalsuccessView.findViewById(R.id.text_title);
            tosuccessholder.totalsuccess_price = (TextView) totalsuccessView.findViewById(R.id.text_price);
            tosuccessholder.totalsuccess_type = (TextView) totalsuccessView.findViewById(R.id.tvType);
            tosuccessholder.totalsuccess_count = (TextView) totalsuccessView.findViewById(R.id.text_count);
            tosuccessholder.totalsuccess_color = (TextView) totalsuccessView.findViewById(R.id.text_color);
            tosuccessholder.totalsuccess_totalcount = (TextView) totalsuccessView.findViewById(R.id.text_total_count);
            tosuccessholder.totalsuccess_totalprice = (TextView) totalsuccessView.findViewById(R.id.text_total_price);
            tosuccessholder.totalsuccess_frieight = (TextView) totalsuccessView.findViewById(R.id.text_freight);
            // Storing the holder as the tag is what lets the else branch skip findViewById on
            // later calls.
            totalsuccessView.setTag(tosuccessholder);
            convertView = totalsuccessView;
        }else {
            // Only rows made by this method reach this point, since rows of type 5 are recycled
            // only into positions of type 5.
            tosuccessholder = (TotalSuccessHolder) convertView.getTag();
        }
        // Set on every call, including reuse, so a recycled row never shows the previous entry's
        // values; the time text comes from the shared TimeUtils and the rest from item.
        tosuccessholder.totalsuccess_showtime.setText(time.getCurrentTime());
        tosuccessholder.totalsuccess_status.setText(item.getStatus());
        // Called on each bind, so a reused ImageView is given the current entry's image URL.
        BitmapUtil.getInstance().loadImage(tosuccessholder.totalsuccess_image,item.getImageUrl());
        tosuccessholder.totalsuccess_goods.setText(item.getTitle());
        // The price view gets getTotal(), while the total-price view below gets getTotalPrice();
        // these are separate fields of the entry.
        tosuccessholder.totalsuccess_price.setText(item.getTotal());
        tosuccessholder.totalsuccess_type.setText(item.getTypep());
        tosuccessholder.totalsuccess_count.setText(item.getCounts());
        tosuccessholder.totalsuccess_color.setText(item.getColor());
        tosuccessholder.totalsuccess_totalcount.setText(item.getTotalCounts());
        tosuccessholder.totalsuccess_totalprice.setText(item.getTotalPrice());
        tosuccessholder.totalsuccess_frieight.setText(item.getFreightPrice());

        return convertView;
    }

    /**
     * Same steps as setViewTotalSuccess, for type "4", using listview_myorder_success_item and a
     * SuccessHolder.
     */
    private View setViewSuccess(View convertView, MyOrderTotal item) {
        SuccessHolder successholder;
        if (convertView==null){
            successholder = new SuccessHolder();
            View successView = LayoutInflater.from(context).inflate(R.layout.listview_myorder_success_item,null);
            successholder.success_showtime = (TextView) successView.findViewById(R.id.text_time);
            successholder.success_status = (TextView) successView.findViewById(R.id.text_status);
            successholder.success_image = (ImageView) successView.findViewById(R.id.image_pic);
            successholder.success_goods = (TextView) successView.findViewById(R.id.text_title);
            successholder.success_price = (TextView) successView.findViewById(R.id.text_price);
            successholder.success_type = (TextView) successView.findViewById(R.id.tvType);
            successholder.success_count = (TextView) successView.findViewById(R.id.text_count);
            successholder.success_color = (TextView) successView.findViewById(R.id.text_color);
            successholder.success_totalcount = (TextView) successView.findViewById(R.id.text_total_count);
            successholder.success_totalprice = (TextView) successView.findViewById(R.id.text_total_price);
            successholder.success_frieight = (TextView) successView.findViewById(R.id.text_freight);
            successView.setTag(successholder);
            convertView = successView;
        }else {
            successholder = (SuccessHolder) convertView.getTag();
        }
        successholder.success_showtime.setText(time.getCurrentTime());
        successholder.success_status.setText(item.getStatus());
        BitmapUtil.getInstance().loadImage(successholder.success_image,item.getImageUrl());
        successholder.success_goods.setText(item.getTitle());
        successholder.success_price.setText(item.getTotal());
        successholder.success_type.setText(item.getTypep());
        successholder.success_count.setText(item.getCounts());
        successholder.success_color.setText(item.getColor());
        successholder.success_totalcount.setText(item.getTotalCounts());
        successholder.success_totalprice.setText(item.getTotalPrice());
        successholder.success_frieight.setText(item.getFreightPrice());

        return convertView;
    }

    /**
     * Same steps as setViewTotalSuccess, for type "3", using listview_myorder_receiver_item and a
     * ReceiverHolder.
     */
    private View setViewReceiver(View convertView, MyOrderTotal item) {
        ReceiverHolder reholder;
        if (convertView==null){
            reholder = new ReceiverHolder();
            View receiverView = LayoutInflater.from(context).inflate(R.layout.listview_myorder_receiver_item,null);
            reholder.receiver_showtime = (TextView) receiverView.findViewById(R.id.text_time);
            reholder.receiver_status = (TextView) receiverView.findViewById(R.id.text_status);
            reholder.receiver_image = (ImageView) receiverView.findViewById(R.id.image_pic);
            reholder.receiver_goods = (TextView) receiverView.findViewById(R.id.text_title);
            reholder.receiver_price = (TextView) receiverView.findViewById(R.id.text_price);
            reholder.receiver_type = (TextView) receiverView.findViewById(R.id.tvType);
            reholder.receiver_count = (TextView) receiverView.findViewById(R.id.text_count);
            reholder.receiver_color = (TextView) receiverView.findViewById(R.id.text_color);
            reholder.receiver_totalcount = (TextView) receiverView.findViewById(R.id.text_total_count);
            reholder.receiver_totalprice = (TextView) receiverView.findViewById(R.id.text_total_price);
            reholder.receiver_frieight = (TextView) receiverView.findViewById(R.id.text_freight);
            receiverView.setTag(reholder);
            convertView = receiverView;
        }else {
            reholder = (ReceiverHolder) convertView.getTag();
        }
        reholder.receiver_showtime.setText(time.getCurrentTime());
        reholder.receiver_status.setText(item.getStatus());
        BitmapUtil.getInstance().loadImage(reholder.receiver_image,item.getImageUrl());
        reholder.receiver_goods.setText(item.getTitle());
        reholder.receiver_price.setText(item.getTotal());
        reholder.receiver_type.setText(item.getTypep());
        reholder.receiver_count.setText(item.getCounts());
        reholder.receiver_color.setText(item.getColor());
        reholder.receiver_totalcount.setText(item.getTotalCounts());
        reholder.receiver_totalprice.setText(item.getTotalPrice());
        reholder.receiver_frieight.setText(item.getFreightPrice());

        return convertView;
    }

    /**
     * Same steps as setViewTotalSuccess, for type "2", using listview_myorder_comment_item and a
     * CommentHolder.
     */
    private View setViewComment(View convertView, MyOrderTotal item) {
        CommentHolder commentholder;
        if (convertView==null){
            commentholder =new CommentHolder();
            View commmentView = LayoutInflater.from(context).inflate(R.layout.listview_myorder_comment_item,null);
            commentholder.comment_showtime = (TextView) commmentView.findViewById(R.id.text_time);
            commentholder.comment_status = (TextView) commmentView.findViewById(R.id.text_status);
            commentholder.comment_image = (ImageView) commmentView.findViewById(R.id.image_pic);
            commentholder.comment_goods = (TextView) commmentView.findViewById(R.id.text_title);
            commentholder.comment_price = (TextView) commmentView.findViewById(R.id.text_price);
            commentholder.comment_type = (TextView) commmentView.findViewById(R.id.tvType);
            commentholder.comment_count = (TextView) commmentView.findViewById(R.id.text_count);
            commentholder.comment_color = (TextView) commmentView.findViewById(R.id.text_color);
            commentholder.comment_totalcount = (TextView) commmentView.findViewById(R.id.text_total_count);
            commentholder.comment_totalprice = (TextView) commmentView.findViewById(R.id.text_total_price);
            commentholder.comment_frieight = (TextView) commmentView.findViewById(R.id.text_freight);
            commmentView.setTag(commentholder);
            convertView = commmentView;
        }else {
            commentholder = (CommentHolder) convertView.getTag();
        }
        commentholder.comment_showtime.setText(time.getCurrentTime());
        commentholder.comment_status.setText(item.getStatus());
        BitmapUtil.getInstance().loadImage(commentholder.comment_image,item.getImageUrl());
        commentholder.comment_goods.setText(item.getTitle());
        commentholder.comment_price.setText(item.getTotal());
        commentholder.comment_type.setText(item.getTypep());
        commentholder.comment_count.setText(item.getCounts());
        commentholder.comment_color.setText(item.getColor());
        commentholder.comment_totalcount.setText(item.getTotalCounts());
        commentholder.comment_totalprice.setText(item.getTotalPrice());
        commentholder.comment_frieight.setText(item.getFreightPrice());
        return convertView;
    }

    /**
     * Same steps as setViewTotalSuccess, for type "1", using listview_myorder_pay_item and a
     * PayHolder.
     */
    private View setViewPay(View convertView, MyOrderTotal item) {
        PayHolder payholder;
        if (convertView==null){
            payholder= new PayHolder();
            View payView = LayoutInflater.from(context).inflate(R.layout.listview_myorder_pay_item,null);
            payholder.pay_showtime = (TextView) payView.findViewById(R.id.text_time);
            payholder.pay_status = (TextView) payView.findViewById(R.id.text_status);
            payholder.pay_image = (ImageView) payView.findViewById(R.id.image_pic);
            payholder.pay_goods = (TextView) payView.findViewById(R.id.text_title);
            payholder.pay_price = (TextView) payView.findViewById(R.id.text_price);
            payholder.pay_type = (TextView) payView.findViewById(R.id.tvType);
            payholder.pay_count = (TextView) payView.findViewById(R.id.text_count);
            payholder.pay_color = (TextView) payView.findViewById(R.id.text_color);
            payholder.pay_totalcount = (TextView) payView.findViewById(R.id.text_total_count);
            payholder.pay_totalprice = (TextView) payView.findViewById(R.id.text_total_price);
            payholder.pay_frieight = (TextView) payView.findViewById(R.id.text_freight);
            payView.setTag(payholder);
            convertView = payView;
        }else {
            payholder = (PayHolder) convertView.getTag();
        }
        payholder.pay_showtime.setText(time.getCurrentTime());
        payholder.pay_status.setText(item.getStatus());
        BitmapUtil.getInstance().loadImage(payholder.pay_image,item.getImageUrl());
        payholder.pay_goods.setText(item.getTitle());
        payholder.pay_price.setText(item.getTotal());
        payholder.pay_type.setText(item.getTypep());
        payholder.pay_count.setText(item.getCounts());
        payholder.pay_color.setText(item.getColor());
        payholder.pay_totalcount.setText(item.getTotalCounts());
        payholder.pay_totalprice.setText(item.getTotalPrice());
        payholder.pay_frieight.setText(item.getFreightPrice());
        return convertView;
    }

    /**
     * Same steps as setViewTotalSuccess, for type "0", using listview_myorder_deliver_item and a
     * DeliverHolder.
     */
    private View setViewDeliver(View convertView, MyOrderTotal item) {
        DeliverHolder deholder;
        if (convertView==null){
            deholder = new DeliverHolder();
            View deliverView = LayoutInflater.from(context).inflate(R.layout.listview_myorder_deliver_item,null);
            deholder.deliver_showtime = (TextView) deliverView.findViewById(R.id.text_time);
            deholder.deliver_status = (TextView) deliverView.findViewById(R.id.text_status);
            deholder.deliver_image = (ImageView) deliverView.findViewById(R.id.image_pic);
            deholder.deliver_goods = (TextView) deliverView.findViewById(R.id.text_title);
            deholder.deliver_price = (TextView) deliverView.findViewById(R.id.text_price);
            deholder.deliver_type = (TextView) deliverView.findViewById(R.id.tvType);
            deholder.deliver_count = (TextView) deliverView.findViewById(R.id.text_count);
            deholder.deliver_color = (TextView) deliverView.findViewById(R.id.text_color);
            deholder.deliver_totalcount = (TextView) deliverView.findViewById(R.id.text_total_count);
            deholder.deliver_totalprice = (TextView) deliverView.findViewById(R.id.text_total_price);
            deholder.deliver_frieight = (TextView) deliverView.findViewById(R.id.text_freight);
            deliverView.setTag(deholder);
            convertView = deliverView;
        }else {
            deholder = (DeliverHolder) convertView.getTag();
        }
        deholder.deliver_showtime.setText(time.getCurrentTime());
        deholder.deliver_status.setText(item.getStatus());
        BitmapUtil.getInstance().loadImage(deholder.deliver_image,item.getImageUrl());
        deholder.deliver_goods.setText(item.getTitle());
        deholder.deliver_price.setText(item.getTotal());
        deholder.deliver_type.setText(item.getTypep());
        deholder.deliver_count.setText(item.getCounts());
        deholder.deliver_color.setText(item.getColor());
        deholder.deliver_totalcount.setText(item.getTotalCounts());
        deholder.deliver_totalprice.setText(item.getTotalPrice());
        deholder.deliver_frieight.setText(item.getFreightPrice());

        return convertView;
    }

    /**
     * Cached views of one deliver row. Like the other five holders, it keeps eleven views found by
     * the same ids, so each of the six layouts must define all of them, or the setText calls throw
     * NullPointerException.
     */
    class DeliverHolder{
         TextView deliver_showtime;
         TextView deliver_status;
         ImageView deliver_image;
         TextView deliver_goods;
         TextView deliver_price;
         TextView deliver_type;
         TextView deliver_count;
         TextView deliver_color;
         TextView deliver_totalcount;
         TextView deliver_totalprice;
         TextView deliver_frieight;
    }

    /**
     * Cached views of one pay row, filled once in setViewPay and read back from the row's tag on
     * reuse.
     */
    class PayHolder{
         TextView pay_showtime;
         TextView pay_status;
         ImageView pay_image;
         TextView pay_goods;
         TextView pay_price;
         TextView pay_type;
         TextView pay_count;
         TextView pay_color;
         TextView pay_totalcount;
         TextView pay_totalprice;
         TextView pay_frieight;
    }

    /**
     * Cached views of one comment row, filled once in setViewComment and read back from the row's
     * tag on reuse.
     */
    class CommentHolder{
         TextView comment_showtime;
         TextView comment_status;
        ImageView comment_image;
        TextView comment_goods;
        TextView comment_price;
         TextView comment_type;
         TextView comment_count;
        TextView comment_color;
         TextView comment_totalcount;
         TextView comment_totalprice;
         TextView comment_frieight;
    }

    /**
     * Cached views of one receiver row, filled once in setViewReceiver and read back from the
     * row's tag on reuse.
     */
    class ReceiverHolder{
         TextView receiver_showtime;
         TextView receiver_status;
         ImageView receiver_image;
         TextView receiver_goods;
         TextView receiver_price;
         TextView receiver_type;
         TextView receiver_count;
         TextView receiver_color;
         TextView receiver_totalcount;
         TextView receiver_totalprice;
         TextView receiver_frieight;
    }

    /**
     * Cached views of one success row, filled once in setViewSuccess and read back from the row's
     * tag on reuse.
     */
    class SuccessHolder{
         TextView success_showtime;
         TextView success_status;
         ImageView success_image;
         TextView success_goods;
         TextView success_price;
         TextView success_type;
         TextView success_count;
         TextView success_color;
         TextView success_totalcount;
         TextView success_totalprice;
         TextView success_frieight;
    }

    /**
     * Cached views of one type "5" row, filled once in setViewTotalSuccess and read back from the
     * row's tag on reuse.
     */
    class TotalSuccessHolder{
         TextView totalsuccess_showtime;
         TextView totalsuccess_status;
         ImageView totalsuccess_image;
         TextView totalsuccess_goods;
         TextView totalsuccess_price;
         TextView totalsuccess_type;
         TextView totalsuccess_count;
         TextView totalsuccess_color;
         TextView totalsuccess_totalcount;
         TextView totalsuccess_totalprice;
         TextView totalsuccess_frieight;
    }
}
