/*
 * Paged list of found items in a sticky-header list with swipe refresh at both ends. getData posts
 * the current pageNo, parses "viewList" into FoundItem objects, replaces the list on page 1 and
 * appends on later pages, then notifies the adapter. onRefresh chooses the page from the pull
 * direction. Tapping an item opens the image or video detail activity based on its state. listitem
 * is created with the fragment, so a recreated view reuses the rows already loaded instead of
 * fetching again.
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

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.activity.FoundDetailImageActivity;
import com.quaribex.meiji.activity.FoundDetailVideoActivity;
import com.quaribex.meiji.adapter.FoundAdapter;
import com.quaribex.meiji.entity.FoundItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FoundFragment extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener {

	private StickyListHeadersListView listFound;
	private FoundAdapter adapter;
	/**
	 * The adapter reads this same list object, so changes only show after notifyDataSetChanged.
	 */
	private ArrayList<FoundItem> listitem = new ArrayList<>();
	private FoundActivity activity;
	private SwipyRefreshLayout swipyRefreshLayout;
	/**
	 * Pages are 1-based; a top pull resets this to 1, and a bottom pull moves it forward.
	 */
	private int pageNo = 1;
	private HttpUtil httpUtil;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		Log.i("TAG", "OnCreatView");
		return inflater.inflate(R.layout.found_layout, container, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		activity = (FoundActivity) getActivity();
		httpUtil = new HttpUtil(activity);
		swipyRefreshLayout = (SwipyRefreshLayout) getView().findViewById(
				R.id.swipyrefreshlayout);

		
		adapter = new FoundAdapter(listitem, R.layout.listview_found_item,R.layout.found_list_header_item, getActivity());
		listFound = (StickyListHeadersListView) getView().findViewById(R.id.list_found);
		listFound.setAdapter(adapter);

		/**
		 * 设置头部不浮动
		 */
		listFound.setAreHeadersSticky(false);
		
		swipyRefreshLayout.setOnRefreshListener(this);

		listFound.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against positions outside the loaded list before indexing into it.
				if (position >= 0 && listitem.size() > position) {
					FoundItem item = listitem.get(position);
					if (item != null) {
						Intent intent = new Intent();
						// State 0 opens the image detail; every other value opens the video
						// detail.
						if (item.getState() == 0) {
							intent.setClass(getActivity(),
									FoundDetailImageActivity.class);
						} else {
							intent.setClass(getActivity(),
									FoundDetailVideoActivity.class);					}
						intent.putExtra("id", item.getId());
						startActivity(intent);
					}
				}
			}
		});
		// Only an empty list shows the dialog and starts the first fetch; otherwise the existing
		// rows stay and a note is printed to stderr.
		if (listitem == null || !(listitem.size() > 0)) {
			showDialog(activity);
			getData();
		}else{
			System.err.println("--数据不为空->");
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		httpUtil.getString("http://203.0.113.10/MeiJi/app/img/imgmold", params, new CallBack() {

			@Override
			public void run(boolean isError, Object data) {
				// The size is taken before any change so the check at the end can tell whether
				// this answer added rows.
				int count = listitem.size();
				// The refresh indicator is stopped for every answer, including errors.
				swipyRefreshLayout.setRefreshing(false);
				if (!isError) {
					JSONObject json = (JSONObject) data;
					// A missing code reads as -1 and is treated like any non-zero code, so the
					// server message is shown as a toast.
					int code = json.optInt("code", -1);
					if (code == 0) {
						JSONArray viewlist = json.optJSONArray("viewList");
						List<FoundItem> temp = JSONHelper
								.parseCollection(viewlist, List.class,
										FoundItem.class);
						if (temp != null && temp.size() > 0) {
							// Page 1 clears old rows only when new rows arrived, so an empty first
							// page leaves the previous list in place.
							if (pageNo == 1) {
								listitem.clear();
							}
							listitem.addAll(temp);
						}
						adapter.notifyDataSetChanged();
					} else {
						showToast(activity, json.optString("message"));
					}
				}
				// A later page that brought nothing is asked for again on the next pull.
				if (pageNo > 1 && listitem.size() == count) {
					pageNo--;
				}
			}
		});
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
			// pageNo is raised before the request; the answer lowers it again if that page fails
			// or comes back empty.
			pageNo++;
			getData();
		} else if (direction == SwipyRefreshLayoutDirection.TOP) {
			pageNo = 1;
			getData();
		}
	}
}
