/*
 * Binds a grid of filter options grouped under headers. Each cell shows its type name and is drawn
 * red with white text when selected, white with the normal text color otherwise. Tapping a cell
 * flips the item's own selected flag, so the state lives on the FilterItem objects and survives
 * scrolling and recycling.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;
import android.view.View;

import cn.sinata.view.utils.ViewHolder;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.FilterItem;

import java.util.List;

/**
 * 筛选网格：按 headerId 分组显示 headerTitle，格子显示类型名称，点击切换选中状态。
 */
public class FilterAdapter extends StickyGridAdapter<FilterItem> {

	public FilterAdapter(Context context, List<FilterItem> list) {
		super(context, list, R.layout.filter_item, R.layout.filter_header_item);
	}

	@Override
	protected void onBind(int position, final FilterItem data, ViewHolder holder) {
		// Every call sets the selected state, text color and background, so a recycled cell never
		// keeps the look of its previous item.
		holder.setText(R.id.tv_title, data.getTypename());
		View tv_title = holder.get(R.id.tv_title);
		tv_title.setSelected(data.getSelected());
		holder.setTextColor(R.id.tv_title, context.getResources().getColor(
				data.getSelected() ? R.color.white : R.color.text_color));
		tv_title.setBackgroundColor(context.getResources().getColor(
				data.getSelected() ? R.color.text_red : R.color.white));
		// A new listener is set on each bind, tied to the item now bound, so a recycled cell
		// toggles its current item.
		holder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				data.setSelected(!data.getSelected());
				// Redraws the grid so the tapped cell's colors follow its new state.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void bindHeader(int position, FilterItem data, ViewHolder holder) {
		holder.setText(R.id.tv_title, data.getHeaderTitle());
	}

	@Override
	protected long getHeaderID(int position) {
		// Items with the same headerId must sit next to each other to share one header.
		return list.get(position).getHeaderId();
	}
}
