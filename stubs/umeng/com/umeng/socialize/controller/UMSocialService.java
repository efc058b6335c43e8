// Stand-in for the Umeng social SDK (not served by any registry): signs in a local account per platform and records shares.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * No platform is reached: the account is this device's one per platform (uid and openid made from
 * both), every call answers at once with 200, and a post is only remembered.
 */
public class UMSocialService {
	private static BaseShareContent lastPosted;
	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private BaseShareContent shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String uid = uid(context, platform);
		OauthHelper.getAuthStore(context).edit().putString(platform.name(), uid).commit();
		Bundle value = new Bundle();
		value.putString("uid", uid);
		value.putString("openid", uid);
		value.putString("access_token", uid);
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		listener.onStart();
		String uid = uid(context, platform);
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", uid);
		info.put("openid", uid);
		info.put("screen_name", platform.name() + "用户" + uid.substring(uid.length() - 4));
		// The local account has no picture.
		info.put("profile_image_url", "");
		listener.onComplete(200, info);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		OauthHelper.getAuthStore(context).edit().remove(platform.name()).commit();
		listener.onComplete(200, entity);
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		lastPosted = shareMedia;
		listener.onComplete(platform, 200, entity);
	}

	/**
	 * The content of the last postShare in this process, for tests.
	 */
	public static BaseShareContent getLastPosted() {
		return lastPosted;
	}

	private static String uid(Context context, SHARE_MEDIA platform) {
		String device = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (device == null) {
			device = Build.FINGERPRINT;
		}
		return platform.name().toLowerCase() + String.format("%08x", device.hashCode());
	}
}
