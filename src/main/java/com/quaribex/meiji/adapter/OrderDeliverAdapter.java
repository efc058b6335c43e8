/*
 * Fills each row from the MyOrderTotal at that position, using a row layout id supplied by the
 * caller. A view holder caches the eleven child views when the row is first inflated, and recycled
 * rows reuse them. The bound fields are time, status, image, title, price, type, count, color,
 * total count, total price and freight.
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

/**
 * 待发货适配器
 */
public class OrderDeliverAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * Every row is inflated from this layout, so it must include each of the eleven ids looked up
	 * below.
	 */
	private int resourseId;

	/**
	 * The constructor swaps this default for the caller's list without copying it.
	 */
	List<MyOrderTotal> listtotal=new ArrayList<MyOrderTotal>();
	
	public OrderDeliverAdapter(Context context, int resourseId, List<MyOrderTotal> listtotal){
		
		this.context = context;
		this.resourseId = resourseId;
		this.listtotal=listtotal;

	}
	@Override
	public int getCount() {
		return listtotal.size();
	}

	@Override
	public Object getItem(int position) {
		return listtotal.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Prints a marker line to standard error each time a row is bound.
		System.err.println("---");
		ViewHolder vh ;
		if(convertView==null){
			// Any id missing from the supplied layout leaves a null in the holder, and the setText
			// call for it then throws.
			convertView=View.inflate(context, resourseId, null);
			vh=new ViewHolder();
			vh.tv_showTime=(TextView) convertView.findViewById(R.id.text_time);   //时间
			vh.tv_status=(TextView) convertView.findViewById(R.id.text_status);   //状态
			
			vh.image=(ImageView) convertView.findViewById(R.id.image_pic);        //图片
			vh.tv_goods=(TextView) convertView.findViewById(R.id.text_title);    //标题
			vh.tv_price=(TextView) convertView.findViewById(R.id.text_price);    //价格
			vh.tv_type=(TextView) convertView.findViewById(R.id.tvType);        //类型
			vh.tv_count=(TextView) convertView.findViewById(R.id.text_count);     //数量
			vh.tv_color=(TextView) convertView.findViewById(R.id.text_color);    //颜色
			
			vh.tv_totalcount=(TextView) convertView.findViewById(R.id.text_total_count);    //总数
			vh.tv_totalprice=(TextView) convertView.findViewById(R.id.text_total_price);    //总价
			vh.tv_frieight=(TextView) convertView.findViewById(R.id.text_freight);    //运费
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// Taken after the holder is set up, so inflated and recycled rows go through the same
		// binding.
		MyOrderTotal ordertotal=listtotal.get(position);
		vh.tv_showTime.setText(ordertotal.getTime());
		vh.tv_status.setText(ordertotal.getStatus());
		// Issued on every bind, since a reused view may still show the previous order's image.
		BitmapUtil.getInstance().loadImage(vh.image, ordertotal.getImageUrl());
		vh.tv_goods.setText(ordertotal.getTitle());
		// The price view is filled from getTotal, while the total price view uses getTotalPrice.
		vh.tv_price.setText(ordertotal.getTotal());
		vh.tv_type.setText(ordertotal.getTypep());
		vh.tv_count.setText(ordertotal.getCounts());
		vh.tv_color.setText(ordertotal.getColor());
		vh.tv_totalcount.setText(ordertotal.getTotalCounts());
		vh.tv_totalprice.setText(ordertotal.getTotalPrice());
		vh.tv_frieight.setText(ordertotal.getFreightPrice());
		return convertView;
	}
	class ViewHolder{
		TextView tv_showTime,tv_status,tv_goods,tv_price,tv_type,tv_count,tv_color,tv_totalcount,tv_totalprice;
		TextView tv_frieight;
		ImageView image;
	}
}
