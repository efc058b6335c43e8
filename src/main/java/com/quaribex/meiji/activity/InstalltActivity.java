/*
 * Settings screen: the feedback row opens FeedBackActivity and the about row opens
 * AboutUsActivity, both started without waiting for a result.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.view.View;

import com.quaribex.meiji.R;

/**
 * 设置：意见反馈、关于我们
 */
public class InstalltActivity extends TitleBarActivity implements View.OnClickListener {

	@Override
	protected int addContentView() {
		return R.layout.installt_layout;
	}

	@Override
	protected void initView() {
		setTitle("设置");
		mHolder.setOnClickListener(R.id.tv_feedback, this);
		mHolder.setOnClickListener(R.id.tv_about, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_feedback) {
			startActivity(new Intent(this, FeedBackActivity.class));
		} else if (v.getId() == R.id.tv_about) {
			startActivity(new Intent(this, AboutUsActivity.class));
		}
	}
}
