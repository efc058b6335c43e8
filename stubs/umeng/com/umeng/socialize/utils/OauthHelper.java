// Stand-in for the Umeng social SDK (not served by any registry): where the stand-in keeps its sign-ins.
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

	/**
	 * Each signed-in platform's name maps to its uid until the sign-in is deleted; it outlives the
	 * process as a real token would.
	 */
	public static SharedPreferences getAuthStore(Context context) {
		return context.getSharedPreferences("umeng_socialize_auth", Context.MODE_PRIVATE);
	}

	public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
		return getAuthStore(context).contains(platform.name());
	}
}
