/*
 * Hosts the detail and comment tabs of an experience. Two radio buttons swap either a child
 * ExperienceWebViewFragment (tag "web") or a CommentFragment (tag "comment") into R.id.fl, passing
 * the current url or id as arguments. refreshData stores the new id and url and forwards the JSON
 * to whichever child is found by tag. One instance is held statically from getInstance until
 * onDestroy.
 */
package com.quaribex.meiji.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaribex.meiji.R;

import org.json.JSONObject;

public class ExperiencesDetailFragment2 extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
	private static ExperiencesDetailFragment2 fragment2;
	private TextView tv_header;
	private RadioButton rbtn_detail, rbtn_comment;

	private ExperienceWebViewFragment webViewFragment;
	private CommentFragment commentFragment;

	private String id;
	private String url;

	/**
	 * Arguments are set only when a new instance is made, so a later call with another id returns
	 * the existing fragment with its first id.
	 */
	public static ExperiencesDetailFragment2 getInstance(String id) {
		if (fragment2 == null) {
			fragment2 = new ExperiencesDetailFragment2();
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			fragment2.setArguments(bundle);
		}
		return fragment2;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.experiences_detail_fragment2_layout, container, false);
	}

	@Override
	protected void initView() {
		if (getArguments() != null) {
			id = getArguments().getString("id");
			// getInstance never puts "url", so url stays null here until refreshData sets it; the
			// first web child then loads nothing until refreshData reaches it.
			url = getArguments().getString("url");
		}

		tv_header = (TextView) getView().findViewById(R.id.tv_header);
		rbtn_detail = (RadioButton) getView().findViewById(R.id.rbtn_detail);
		rbtn_comment = (RadioButton) getView().findViewById(R.id.rbtn_comments);
		// Checked before the listeners are attached, so onCheckedChanged does not fire for it; the
		// initial web tab is added explicitly below.
		rbtn_detail.setChecked(true);
		rbtn_detail.setOnCheckedChangeListener(this);
		rbtn_comment.setOnCheckedChangeListener(this);

		if (webViewFragment == null) {
			webViewFragment = new ExperienceWebViewFragment();
		}
		Bundle args = new Bundle();
		args.putString("url", url);
		webViewFragment.setArguments(args);
		changeFragment(webViewFragment, "web");
	}

	private FragmentTransaction ft;

	/**
	 * replace removes whatever child is in R.id.fl, so only one tab's fragment is attached at a
	 * time. commit is asynchronous, so the new child is found by tag only after the transaction
	 * runs.
	 */
	private void changeFragment(Fragment fragment, String tag) {
		ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.fl, fragment, tag);
		ft.commit();
	}


	public void refreshData(JSONObject data) {
		if (data != null) {
			id = data.optString("id");
			url = data.optString("movableother");
			ExperienceWebViewFragment webViewFragment;
			// Looks children up by tag rather than through the fields, so only the tab currently
			// added receives the data.
			webViewFragment = (ExperienceWebViewFragment) getChildFragmentManager().findFragmentByTag("web");
			if (webViewFragment != null && !webViewFragment.isDetached()) {
				webViewFragment.refreshData(data);
			}
			CommentFragment commentFragment = (CommentFragment) getChildFragmentManager().findFragmentByTag("comment");
			if (commentFragment != null && !commentFragment.isDetached()) {
				commentFragment.refreshData(data);
			}
		}
	}

	public void showHeader(boolean flag) {
		if (tv_header != null) {
			tv_header.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragment2 = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * 0 while the detail tab is checked, 1 for comments.
	 */
	private int type = 0;

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Each radio button also fires when it is unchecked; only the newly checked one swaps the
		// child.
		if (compoundButton == rbtn_detail) {//体验详情状态
			if (isChecked) {
				type = 0;
				if (webViewFragment == null) {
					webViewFragment = new ExperienceWebViewFragment();
				}
				Bundle args = new Bundle();
				args.putString("url", url);
				webViewFragment.setArguments(args);
				changeFragment(webViewFragment, "web");
			}
		} else if (compoundButton == rbtn_comment) {
			if (isChecked) {
				type = 1;
				if (commentFragment == null) {
					commentFragment = new CommentFragment();
				}
				Bundle args = new Bundle();
				args.putString("id", id);
				commentFragment.setArguments(args);
				changeFragment(commentFragment, "comment");
			}
		}
	}
}
