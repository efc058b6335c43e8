/*
 * Grid of market categories in square cells, loaded in one request from the comm endpoint.
 * initView computes the cell size from the screen width and sets up the grid. initAdapter binds
 * each MarketItem to a title and an image and starts the first load when the list is empty.
 * Tapping a cell opens ProductsListActivity with that item's id and name. Either pull direction
 * reloads the whole list, since no page number is sent.
 */
package com.quaribex.meiji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.adapter.ListAdapter;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.utils.ViewHolder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.ProductsListActivity;
import com.quaribex.meiji.entity.MarketItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketFragment extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener {

	private GridView gridView;
	private FoundActivity activity;
	private SwipyRefreshLayout swipyRefreshLayout;
	private ListAdapter<MarketItem> baseAdapter;
	private List<MarketItem> items = new ArrayList<>();
	private HttpUtil httpUtil;
	/**
	 * One params object, shared by the title and image of every cell, so each gets the same
	 * width-by-width box.
	 */
	private RelativeLayout.LayoutParams params1;
	private int width;

	@Override
	protected void initView() {
		activity = (FoundActivity) getActivity();
		httpUtil = new HttpUtil(activity);
		// Two columns with 2dp between them: on a 1080px screen where 2dp is 6px, each cell is
		// (1080 - 6) / 2 = 537px.
		width = ((DensityUtil.getDeviceWidth(activity)-DensityUtil.dip2px(activity, 2f))/2);
		params1 = new RelativeLayout.LayoutParams(width,width);
		swipyRefreshLayout = (SwipyRefreshLayout) getView().findViewById(
				R.id.swipyrefreshlayout);
		gridView = (GridView) getView().findViewById(R.id.gridView);
		gridView.setColumnWidth(width);
		swipyRefreshLayout.setOnRefreshListener(this);
		initAdapter();
	}

	private void initAdapter() {

		baseAdapter = new ListAdapter<MarketItem>(activity, items,
				R.layout.market_item) {

			@Override
			protected void onBind(int position, MarketItem data, ViewHolder holder) {
				TextView tv = holder.get(R.id.tv_title);
				// Views placed with these params have no layout rules, so the title and image take
				// the same square area.
				tv.setLayoutParams(params1);
				ImageView iv = holder.get(R.id.iv_image);
				iv.setLayoutParams(params1);
				tv.setText("#" + data.getCommname());
				BitmapUtil.getInstance().loadImage(iv,
						"http://203.0.113.10/MeiJi/" + data.getCommroute());
			}
		};
		gridView.setAdapter(baseAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards the index before reading the id and name for the extras.
				if (position >= 0 && position < items.size()) {
					Intent intent = new Intent(activity,
							ProductsListActivity.class);
					intent.putExtra("id", items.get(position).getId());
					intent.putExtra("title", items.get(position).getCommname());
					startActivity(intent);
				}
			}
		});
		// items is never null here; only an empty list shows the dialog and triggers the first
		// fetch.
		if (items == null || !(items.size() > 0)) {
			showDialog(activity);
			getData();
		}
	}

	private void getData() {
		httpUtil.getString("http://203.0.113.10/MeiJi/app/comm/comm", null, new CallBack() {

			@Override
			public void run(boolean isError, Object data) {
				// The indicator is stopped on every answer, including errors.
				swipyRefreshLayout.setRefreshing(false);
				if (!isError) {
					JSONObject json = (JSONObject) data;
					int code = json.optInt("code", -1);
					// Unlike FoundFragment, a non-zero code is dropped without a message and the
					// grid keeps what it had.
					if (code == 0) {
						JSONArray viewList = json.optJSONArray("viewList");
						List<MarketItem> temp = JSONHelper
								.parseCollection(viewList, List.class,
										MarketItem.class);
						// An empty or unparsable answer leaves the current cells; a non-empty one
						// replaces them all.
						if (temp != null && temp.size() > 0) {
							items.clear();
							items.addAll(temp);
							baseAdapter.notifyDataSetChanged();
						}
					}

				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.market_layout, container, false);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		getData();
	}
}
