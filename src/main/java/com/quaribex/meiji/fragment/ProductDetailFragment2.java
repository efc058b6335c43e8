/*
 * Hosts two tabs in the R.id.fl container: the detail radio button shows ProductWebViewFragment
 * and the comments radio button shows CommentFragment. Each switch runs a child-fragment replace
 * tagged "web" or "comment". The web child gets url and the comments child gets id as arguments.
 * Both values come from this fragment's arguments in initView and are replaced by refreshData, so
 * a child built on a later switch gets the latest values. refreshData also forwards the data to
 * whichever child is found by its tag, and one static instance is shared until onDestroy clears
 * it.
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

public class ProductDetailFragment2 extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static ProductDetailFragment2 fragment2;
    private ProductWebViewFragment webViewFragment;
    private CommentFragment commentFragment;

    /**
     * The id is stored only when the instance is created; while one exists, later ids are ignored.
     * The bundle holds no "url", so url stays null after initView until refreshData sets it.
     */
    public static ProductDetailFragment2 getInstance(String id) {
        if (fragment2 == null) {
            fragment2 = new ProductDetailFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            fragment2.setArguments(bundle);
        }
        return fragment2;
    }

    private RadioButton rbtn_detail;
    private RadioButton rbtn_comment;
    private String id;
    private String url;
    private TextView tv_header;
    /**
     * 0 while the detail tab is chosen, 1 for comments, set in onCheckedChanged.
     */
    private int type = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.product_detail_fragment2_layout, container, false);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
            url = getArguments().getString("url");
        }
        tv_header = (TextView) getView().findViewById(R.id.tv_header);
        rbtn_detail = (RadioButton) getView().findViewById(R.id.rbtn_detail);
        rbtn_comment = (RadioButton) getView().findViewById(R.id.rbtn_comments);
        // Checked before the listeners are attached, so this does not fire onCheckedChanged;
        // initView adds the web child itself below.
        rbtn_detail.setChecked(true);
        rbtn_detail.setOnCheckedChangeListener(this);
        rbtn_comment.setOnCheckedChangeListener(this);
        if (webViewFragment == null) {
            webViewFragment = new ProductWebViewFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        changeFragment(webViewFragment, "web");
    }

    private FragmentTransaction ft;

    private void changeFragment(Fragment fragment, String Tag) {
        // replace removes whatever child is in the container, so only one tab's fragment is there
        // at a time; commit applies it asynchronously.
        ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl, fragment, Tag);
        ft.commit();
    }

    public void refreshData(JSONObject data) {
        if (data != null) {
            id = data.optString("id");
            // Same "blurbother" key that ProductWebViewFragment reads, so a web child built later
            // loads the same path.
            url = data.optString("blurbother");
            ProductWebViewFragment fragment = (ProductWebViewFragment) getChildFragmentManager().findFragmentByTag("web");
            // A child not found under its tag is not updated here; it gets the new id or url
            // through its arguments when its tab is next chosen.
            if (fragment != null && !fragment.isDetached()) {
                fragment.refreshData(data);
            }
            CommentFragment commentFragment = (CommentFragment) getChildFragmentManager().findFragmentByTag("comment");
            if (commentFragment != null && !commentFragment.isDetached()) {
                commentFragment.refreshData(data);
            }
        }
    }

    public void showHeader(boolean show) {
        if (tv_header != null) {
            tv_header.setVisibility(show ? View.VISIBLE : View.GONE);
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
        // Fires for both the button being unchecked and the one being checked; acting only when
        // isChecked gives one switch per tap.
        if (buttonView == rbtn_detail) {
            if (isChecked) {
                type = 0;
                if (webViewFragment == null) {
                    webViewFragment = new ProductWebViewFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                webViewFragment.setArguments(bundle);
                changeFragment(webViewFragment, "web");
            }
        } else if (buttonView == rbtn_comment) {
            if (isChecked) {
                type = 1;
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
