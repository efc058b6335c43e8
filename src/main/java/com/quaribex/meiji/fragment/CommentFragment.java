/*
 * Shows the comments for one item in a pull-down list. initView reads the item id from the
 * arguments and builds the adapter over the comments list. If that list is empty, it shows the
 * loading dialog and posts the id to the comment query endpoint. A reply with code 0 appends the
 * parsed viewList entries to the same list the adapter reads, then notifies the adapter.
 */
package com.quaribex.meiji.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.adapter.ListAdapter;
import cn.sinata.net.HttpUtil;
import cn.sinata.view.utils.ViewHolder;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.BaseActivity;
import com.quaribex.meiji.entity.Comment;
import com.quaribex.meiji.view.PullDownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentFragment extends BaseFragment {

	private PullDownListView listView;
	private BaseActivity activity;
	private HttpUtil httpUtil;
	private ListAdapter<Comment> commentAdapter;
	/**
	 * Given to the adapter by reference, so getData adds rows in place and notifyDataSetChanged
	 * sees them. It lives as long as this fragment instance, which is why initAdapter fetches only
	 * while it is empty.
	 */
	private List<Comment> comments = new ArrayList<>();
	private String id;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.comment_fragment_layout, container, false);
	}

	@Override
	protected void initView() {
		// Arguments must carry "id". ExperiencesDetailFragment2 sets them before adding this
		// fragment; without them this line throws a NullPointerException.
		id = getArguments().getString("id");
		activity = (BaseActivity) getActivity();
		httpUtil = new HttpUtil(activity);
		listView = (PullDownListView) getView().findViewById(R.id.list);
		initAdapter();
	}


	private void initAdapter() {
		commentAdapter = new ListAdapter<Comment>(getActivity(), comments, R.layout.comment_item) {
			@Override
			protected void onBind(int position, Comment data, ViewHolder holder) {
				//评论
				holder.setText(R.id.tv_name, data.getUsername());
				holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color));
				holder.setHeadImageUrl(R.id.riv_head, "http://203.0.113.10/MeiJi/" + data.getRoute());
				holder.setText(R.id.tv_content, data.getContent());
			}
		};
		listView.setAdapter(commentAdapter);
		if (comments == null || comments.size() <= 0) {
			showDialog(activity);
			getData();
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("imgid", id);
		httpUtil.getString("http://203.0.113.10/MeiJi/app/comment/commentselect", params, new CallBack() {
			@Override
			public void run(boolean isError, Object data) {
				// On a network error, or a code other than 0, nothing is added and the list stays
				// as it was.
				if (!isError) {
					JSONObject json = (JSONObject) data;
					int code = json.optInt("code", -1);
					if (code == 0) {
						JSONArray viewList = json.optJSONArray("viewList");
						List<Comment> temp = JSONHelper.parseCollection(viewList, List.class, Comment.class);

						// An empty or unparsable viewList adds no rows and does not notify the
						// adapter.
						if (temp != null && temp.size() > 0) {
							comments.addAll(temp);
							commentAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	public void refreshData(JSONObject json) {
		//TODO 刷新评论数据
	}
}
