/*
 * Reuses the image detail screen with its own layout, setting shareType to 1 before the parent's
 * initView. It keeps the video address and name from the detail JSON and opens
 * VideoPlayFullActivity from the play button. Other clicks go to the parent.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.view.View;

import com.quaribex.meiji.R;

import org.json.JSONObject;

/**
 * 视频详情：与图片详情相同，另有播放按钮
 */
public class FoundDetailVideoActivity extends FoundDetailImageActivity {

	private String videoroute, imgname;
	private View btn_play;

	@Override
	protected int addContentView() {
		return R.layout.found_video_detail_layout;
	}

	@Override
	protected void initView() {
		shareType = 1;
		super.initView();
		btn_play = $(R.id.btn_play);
		btn_play.setOnClickListener(this);
	}

	@Override
	protected void onDetail(JSONObject json) {
		// optString gives "" for a missing key, so playback would then get an empty url.
		videoroute = json.optString("videoroute");
		imgname = json.optString("imgname");
	}

	@Override
	public void onPageSelected(int arg0) {
		// 播放按钮只在第一页显示
		btn_play.setVisibility(arg0 == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_play) {
			Intent intent = new Intent(this, VideoPlayFullActivity.class);
			intent.putExtra("url", videoroute);
			intent.putExtra("title", imgname);
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}
}
