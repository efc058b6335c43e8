/*
 * Builds share-content objects for five targets of the Umeng social SDK. Each static method
 * creates a fresh object, copies the same four arguments (text, title, target URL and image) onto
 * it, and returns it. No state is kept between calls, so one set of inputs can produce content for
 * every platform.
 */
package com.quaribex.meiji.utils;

import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareContentUtils {

	/**
	 * Arguments go straight to the setters with no checks, so whatever the caller passes, null
	 * included, is what the object holds.
	 */
	public static WeiXinShareContent getWeiXinShareContent(String content,
			String title, String url, UMImage imageMedia) {

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(imageMedia);

		return weixinContent;
	}

	public static CircleShareContent getCircleShareContent(String content,
			String title, String url, UMImage imageMedia) {

		// This differs from the WeChat variant only in the content type created; the same four
		// fields are set.
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		// 设置朋友圈title
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(imageMedia);

		return circleMedia;
	}

	public static QQShareContent getQQShareContent(String content,
			String title, String url, UMImage imageMedia) {

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareImage(imageMedia);

		return qqShareContent;
	}

	public static QZoneShareContent getQZoneShareContent(String content,
			String title, String url, UMImage imageMedia) {

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle(title);
		qzone.setTargetUrl(url);
		qzone.setShareImage(imageMedia);

		return qzone;
	}

	/**
	 * The Sina variant also receives a title and target URL, set exactly as for the other
	 * platforms.
	 */
	public static SinaShareContent getSinaShareContent(String content,
			String title, String url, UMImage imageMedia) {

		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(content);
		sinaShareContent.setTitle(title);
		sinaShareContent.setTargetUrl(url);
		sinaShareContent.setShareImage(imageMedia);

		return sinaShareContent;
	}
}
