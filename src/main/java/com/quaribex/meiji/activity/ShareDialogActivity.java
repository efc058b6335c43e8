/*
 * Shows a bottom sheet of share buttons and posts one item to the tapped platform through the
 * UMSocialService. onCreate reads the title, description, id, code and type from the Intent and
 * builds the share link once. Each platform button sets that platform's content built from the
 * same title, text and link, then calls share, which shows the result in a toast and closes the
 * screen. Cancel closes it without sharing.
 */
package com.quaribex.meiji.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.quaribex.meiji.R;
import com.quaribex.meiji.utils.Constants;
import com.quaribex.meiji.utils.ShareContentUtils;

/**
 * 分享：extras id、code（0成品 1宝贝 2体会）、type（0图片 1视频）、imgname、imgdepict
 */
public class ShareDialogActivity extends BaseActivity implements View.OnClickListener {

	private UMSocialService mController;
	private String title, content, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_layout);
		// Full width and only as tall as the content; together with bottom gravity this makes the
		// window sit at the bottom of the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		// A touch outside the window closes it, the same as cancel.
		setFinishOnTouchOutside(true);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		title = getIntent().getStringExtra("imgname");
		content = getIntent().getStringExtra("imgdepict");
		// FoundActivity.parserShareUri 读取这三个参数
		url = Constants.SHARE_URL + "?id=" + getIntent().getStringExtra("id")
				+ "&code=" + getIntent().getIntExtra("code", 0)
				+ "&type=" + getIntent().getIntExtra("type", 0);
		// All six buttons use this Activity's onClick, which tells them apart by id.
		mHolder.setOnClickListener(R.id.btn_weixin, this);
		mHolder.setOnClickListener(R.id.btn_circle, this);
		mHolder.setOnClickListener(R.id.btn_qq, this);
		mHolder.setOnClickListener(R.id.btn_qzone, this);
		mHolder.setOnClickListener(R.id.btn_sina, this);
		mHolder.setOnClickListener(R.id.btn_cancel, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_weixin:
			// Every platform case sets the content first and then posts, because postShare sends
			// whatever media was set on the controller last.
			mController.setShareMedia(ShareContentUtils.getWeiXinShareContent(content, title, url, null));
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.btn_circle:
			mController.setShareMedia(ShareContentUtils.getCircleShareContent(content, title, url, null));
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.btn_qq:
			mController.setShareMedia(ShareContentUtils.getQQShareContent(content, title, url, null));
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.btn_qzone:
			mController.setShareMedia(ShareContentUtils.getQZoneShareContent(content, title, url, null));
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.btn_sina:
			mController.setShareMedia(ShareContentUtils.getSinaShareContent(content, title, url, null));
			share(SHARE_MEDIA.SINA);
			break;
		// Reached by btn_cancel and by any other id, both of which close the screen without
		// sharing.
		default:
			finish();
			break;
		}
	}

	private void share(SHARE_MEDIA media) {
		// Only onComplete acts; onStart is left empty.
		mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// 页面随即关闭，用系统Toast提示结果
				Toast.makeText(getApplicationContext(), eCode == 200 ? "分享成功" : "分享失败",
						Toast.LENGTH_SHORT).show();
				// Closes after every attempt, whether it succeeded or failed, so a retry means
				// opening the sheet again.
				finish();
			}
		});
	}
}
