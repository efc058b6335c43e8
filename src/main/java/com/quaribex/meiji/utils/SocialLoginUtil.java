/*
 * Runs third-party login through the Umeng social service. init stores a context, creates the
 * service and opens a private preferences file, all in static fields, so it must run before any
 * instance method. loginBySocial starts OAuth; on success it saves the QQ or WeChat openid, shows
 * a toast, then fetches the profile, filling in the saved openid if the profile lacks one.
 * Outcomes reach the caller through SocialLoginResult, and a failed profile fetch also revokes the
 * authorization.
 */
package com.quaribex.meiji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

import java.util.Map;

public class SocialLoginUtil {
	    
	/**
	 * This is static, so the context from the most recent init call is held until init is called
	 * again.
	 */
	private static Context mContext;
	/**
	 * These are the preference keys under which each platform's openid is saved.
	 */
	public static final String WEIXIN="weixin_openid";
	public static final String QQ="qq_openid";
	
	private static final String SPNAME="social_login";
	private static SharedPreferences sp;
		/**这儿定义了回调结果监听类**/
		public static interface SocialLoginResult{
			/**开始授权**/
			public void onStart();
			/**授权取消**/
			public void onCancel();
			/**授权错误**/
			public void onError();
			/**授权失败**/
			public void faild(String error);
			/**授权成功**/
			public void success(Map<String, Object> info);
		}
		
		private static SocialLoginUtil socialLoginUtil=null;
		
		public static SocialLoginUtil getInstance(){
			// Every instance shares the static context, service and preferences, so the instance
			// returned carries no state of its own.
			if(socialLoginUtil==null){
				socialLoginUtil=new SocialLoginUtil();
			}
			return socialLoginUtil;
		}
	    /**你要用第三方登陆的页面接收当前的上下文**/
		public static void init(Context context){
			mContext=context;
			mController=UMServiceFactory.getUMSocialService("com.umeng.login");
			sp=mContext.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
		}
	    
		public static UMSocialService mController;

	    /**
	     * 调用授权，成功后保存openid并获取用户信息
	     */
		public void loginBySocial(final SHARE_MEDIA platform,final SocialLoginResult result){
			mController.doOauthVerify(mContext, platform, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
					result.onStart();
				}
				@Override
				public void onError(SocializeException arg0, SHARE_MEDIA platform) {
					result.onError();
				}
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					// Success is judged by a non-empty uid; the openid saved next is read
					// separately and is not checked.
					if(value==null||TextUtils.isEmpty(value.getString("uid"))){
						result.faild("授权失败");
					}else{
						// Platforms other than QQ and WeChat save nothing, so getPlatformInfo has
						// no openid to fall back on for them.
						if(platform==SHARE_MEDIA.QQ){
							sp.edit().putString(QQ, value.getString("openid")).commit();
						}else if(platform==SHARE_MEDIA.WEIXIN){
							sp.edit().putString(WEIXIN, value.getString("openid")).commit();
						}
						Toast.makeText(mContext, "授权成功.", Toast.LENGTH_SHORT).show();
						// The profile request starts only after commit() has written the openid
						// synchronously, so the fallback below can read it.
						getPlatformInfo(platform,result);
					}	
				}
				@Override
				public void onCancel(SHARE_MEDIA platform) {
					result.onCancel();
				}
				});
		}
	    
		
		
		/**
		 * 是否授权
		 */
	public boolean isAuth(SHARE_MEDIA media) {
		return OauthHelper.isAuthenticatedAndTokenNotExpired(mContext, media);
	}
	    
	    /**
	     * 获取用户信息，缺少openid时补上已保存的openid
	     */
	private void getPlatformInfo(final SHARE_MEDIA paltform, final SocialLoginResult result){
		mController.getPlatformInfo(mContext, paltform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				// The caller receives this as a second onStart, after the one from authorization.
				result.onStart();
			}
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if(status==200&&info!=null){
					// The fallback defaults to "" when nothing was saved, so for QQ and WeChat the
					// map handed to success always has an openid key.
					if(!info.containsKey("openid")){
						if(paltform==SHARE_MEDIA.WEIXIN){
							String openid=sp.getString(WEIXIN, "");
							info.put("openid", openid);
						}else if(paltform==SHARE_MEDIA.QQ){
							String openid=sp.getString(QQ, "");
							info.put("openid", openid);
						}
					}
					result.success(info);
				}else{
					// Any status other than 200, or a null map, counts as failure; the caller is
					// told first, then the platform's authorization is deleted.
					result.faild("发生错误");
					deleteAuth(paltform);
				}
			}
		});
	}
	    
	    /** 退出登录，就是取消授权*/
	public void deleteAuth(SHARE_MEDIA paltform){
		// Both callbacks are empty, so the caller learns nothing about whether revocation
		// succeeded.
		mController.deleteOauth(mContext, paltform, new SocializeListeners.SocializeClientListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(int status, SocializeEntity entity) {}
		});
	}

	}
