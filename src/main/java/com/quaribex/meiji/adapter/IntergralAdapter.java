/*
 * Binds one row per MyIntergral record, showing its total, date and points as given.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;

import cn.sinata.adapter.ListAdapter;
import cn.sinata.view.utils.ViewHolder;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.MyIntergral;

import java.util.List;

/**
 * 我的积分：每行显示总积分、日期和积分。
 */
public class IntergralAdapter extends ListAdapter<MyIntergral> {

	/**
	 * Takes the layout before the list, the reverse of ListAdapter's own order.
	 */
	public IntergralAdapter(Context context, int itemLayout, List<MyIntergral> list) {
		super(context, list, itemLayout);
	}

	@Override
	protected void onBind(int position, MyIntergral data, ViewHolder holder) {
		holder.setText(R.id.tv_total, data.getTotalIntergral());
		holder.setText(R.id.tv_date, data.getData());
		holder.setText(R.id.tv_points, data.getIntergral());
	}
}
