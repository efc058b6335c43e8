/*
 * Binds the finished-works list: each row shows an image, a tag and a name, and rows are grouped
 * under a header showing their day. getData() gives a millisecond time; the header id is that
 * time's local calendar day written as yyyyMMdd and read as a number, so every item from the same
 * day gets the same id and later days get larger ids.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;

import cn.sinata.view.utils.ViewHolder;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.FoundItem;
import com.quaribex.meiji.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 发现列表：行显示图片、标签和名称，同一天的作品共用一个日期头部。
 */
public class FoundAdapter extends StickyAdapter<FoundItem> {

	/**
	 * dateFormat is for the header text; dayFormat only builds the numeric header id.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	public FoundAdapter(List<FoundItem> list, int itemLayout,
			int headerLayout, Context context) {
		super(context, list, itemLayout, headerLayout);
	}

	@Override
	protected void onBind(int position, FoundItem data, ViewHolder holder) {
		// Image paths are relative and get Constants.IMAGE_URL put in front.
		holder.setImageUrl(R.id.iv_image, Constants.IMAGE_URL + data.getImageUrl());
		holder.setText(R.id.tv_tag, data.getTextviewTop());
		holder.setText(R.id.tv_name, data.getTextviewButtom());
	}

	@Override
	protected void bindHeader(int position, FoundItem data, ViewHolder holder) {
		holder.setText(R.id.tv_date, dateFormat.format(new Date(data.getData())));
	}

	/**
	 * 头部id是作品的日期，如 20150806
	 */
	@Override
	protected long getHeaderID(int position) {
		// Items from one day share a header only if they are next to each other in the list.
		return Long.parseLong(dayFormat.format(new Date(list.get(position).getData())));
	}
}
