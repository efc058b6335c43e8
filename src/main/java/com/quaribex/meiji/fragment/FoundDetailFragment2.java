/*
 * Detail container with two radio tabs that swap a child fragment inside R.id.fl. The "web" tag
 * holds a FoundWebViewFragment given the url, and the "comment" tag holds a CommentFragment given
 * the id. initView reads id and url from its arguments and opens the web tab first.
 * onCheckedChanged replaces the child whenever a tab becomes checked. refreshData stores the new
 * id and url for later tab switches and forwards the JSON to whichever tagged child the child
 * manager still holds.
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

public class FoundDetailFragment2 extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Shared instance; the id and url from the first getInstance call are kept until onDestroy
	 * clears this field.
	 */
	private static FoundDetailFragment2 fragment2;
	private RadioButton rbtn_detail, rbtn_comment;
	private FoundWebViewFragment webViewFragment;
	private CommentFragment commentFragment;
	private FragmentTransaction ft;
	private String url, id;
	private TextView tv_header;

	/**
	 * Arguments are attached only when a new instance is created; later calls return the existing
	 * fragment with its first id and url.
	 */
	public static FoundDetailFragment2 getInstance(String id, String url) {
		if (fragment2 == null) {
			fragment2 = new FoundDetailFragment2();
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("url", url);
			fragment2.setArguments(bundle);
		}
		return fragment2;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.product_detail_fragment2_layout,
				container, false);
	}

	@Override
	protected void initView() {

		// Without arguments, id and url stay null, and the web child then gets a null url.
		if (getArguments() != null) {
			id = getArguments().getString("id");
			url = getArguments().getString("url");
		}

		tv_header = (TextView) getView().findViewById(R.id.tv_header);
		rbtn_detail = (RadioButton) getView().findViewById(R.id.rbtn_detail);
		rbtn_comment = (RadioButton) getView().findViewById(R.id.rbtn_comments);
		// The button is checked before the listeners are attached, so no callback fires here; the
		// web child is added directly below instead.
		rbtn_detail.setChecked(true);
		rbtn_detail.setOnCheckedChangeListener(this);
		rbtn_comment.setOnCheckedChangeListener(this);

		// The child instance is kept in a field and reused across tab switches, with a fresh
		// bundle each time.
		if (webViewFragment == null) {
			webViewFragment = new FoundWebViewFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		webViewFragment.setArguments(bundle);
		// Skips the transaction when the fragment is no longer attached to an activity.
		if (getActivity() != null) {
			changeFragment(webViewFragment, "web");
		}
	}

	private void changeFragment(Fragment fragment, String tag) {
		// Each switch uses its own transaction; replace removes the child currently in fl, so
		// normally only one of the two tags is present.
		ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.fl, fragment, tag);
		ft.commit();
	}

	public void refreshData(JSONObject data) {
		if (data != null) {
			// The web url comes from the "imgother" key, the same key
			// FoundWebViewFragment.refreshData reads.
			id = data.optString("id");
			url = data.optString("imgother");
			FoundWebViewFragment fragment = (FoundWebViewFragment) getChildFragmentManager()
					.findFragmentByTag("web");
			// Only children that are found and attached get the data; the hidden tab picks up the
			// stored id or url the next time it is selected.
			if (fragment != null && !fragment.isDetached()) {
				fragment.refreshData(data);
			}

			CommentFragment commentFragment = (CommentFragment) getChildFragmentManager()
					.findFragmentByTag("comment");
			if (commentFragment != null && !commentFragment.isDetached()) {
				commentFragment.refreshData(data);
			}
		}
	}

	public void showHeader(boolean isShow) {
		if (tv_header != null) {
			tv_header.setVisibility(isShow ? View.VISIBLE : View.GONE);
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one button also fires this for the other with isChecked false, and that call
		// does nothing.
		if (buttonView == rbtn_detail) {
			if (isChecked) {
				if (webViewFragment == null) {
					webViewFragment = new FoundWebViewFragment();
				}
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				webViewFragment.setArguments(bundle);
				changeFragment(webViewFragment, "web");
			}
		} else if (buttonView == rbtn_comment) {
			if (isChecked) {
				if (commentFragment == null) {
					commentFragment = new CommentFragment();
				}
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				commentFragment.setArguments(bundle);
				changeFragment(commentFragment, "comment");
			}
		}
	}
}
