/*
 * Lists MyIntergral entries in a ListView inside a swipe-refresh layout. The list starts empty,
 * and the adapter shares that list object. getData only turns off the refresh indicator, so both
 * the first call from initView and every pull end immediately with the list unchanged.
 */
package com.quaribex.meiji.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.IntergralAdapter;
import com.quaribex.meiji.entity.MyIntergral;

import java.util.ArrayList;
import java.util.List;

public class IntergralFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

	private SwipyRefreshLayout swipyRefreshLayout;
	private IntergralAdapter adapter;
	/**
	 * The adapter is built on this same list object, so any change must be followed by a notify
	 * call on the adapter.
	 */
	private List<MyIntergral> listitem = new ArrayList<>();
	private ListView listintergral;
	@Override
	protected void initView() {
		swipyRefreshLayout = (SwipyRefreshLayout) getView().findViewById(
				R.id.swipyrefreshlayout);
		
		adapter = new IntergralAdapter(getActivity(), R.layout.listview_myintergral_item, listitem);
		listintergral = (ListView) getView().findViewById(R.id.list_intergral);
		listintergral.setAdapter(adapter);

		swipyRefreshLayout.setOnRefreshListener(this);
		getData();
	}

	private void getData() {
		// Stops the spinner started by a pull; no request is made here.
		swipyRefreshLayout.setRefreshing(false);

	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.intergral_layout, container, false);
	}
	
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Both pull directions are handled the same way.
		getData();
	}
}
