/*
 * There are two ways to log in: phone and password posted to USER_LOGIN, or a QQ or WeChat
 * authorisation whose openid, name and avatar are posted to the matching URL. Both requests share
 * loginCallBack. On code 0 it stores the user fields in shared preferences and finishes with the
 * result fields.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quaribex.meiji.R;
import com.quaribex.meiji.utils.Constants;
import com.quaribex.meiji.utils.SocialLoginUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面。成功后保存登录信息，返回结果码11及username、sign、route、collect
 */
public class LoginActivity extends TitleBarActivity implements View.OnClickListener {

	private EditText mPhoneEdit;
	private EditText mPwdEdit;
	private HttpUtil httpUtil;

	@Override
	protected int addContentView() {
		return R.layout.login_layout;
	}

	@Override
	protected void initView() {
		// Initialised here, before loginBySocial calls getInstance().
		SocialLoginUtil.init(this);
		httpUtil = new HttpUtil(this);
		setTitle("登录");
		mPhoneEdit = $(R.id.et_phone);
		mPwdEdit = $(R.id.et_password);
		mHolder.setOnClickListener(R.id.btn_login, this);
		mHolder.setOnClickListener(R.id.tv_register, this);
		mHolder.setOnClickListener(R.id.btn_qq, this);
		mHolder.setOnClickListener(R.id.btn_weixin, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), 0);
			break;
		case R.id.btn_qq:
			loginBySocial(SHARE_MEDIA.QQ, Constants.QQLOGIN);
			break;
		case R.id.btn_weixin:
			loginBySocial(SHARE_MEDIA.WEIXIN, Constants.WEIXINLOGIN);
			break;
		default:
			break;
		}
	}

	private void login() {
		String phone = mPhoneEdit.getText().toString();
		String pwd = mPwdEdit.getText().toString();
		// Only the first empty field gets an error, and no request is sent.
		if (TextUtils.isEmpty(phone)) {
			mPhoneEdit.setError("手机号不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			mPwdEdit.setError("密码不能为空");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("password", pwd);
			showDialog("登录中...");
			httpUtil.getString(Constants.USER_LOGIN, params, loginCallBack);
		}
	}

	/**
	 * 第三方授权成功后，用openid、昵称和头像登录
	 */
	private void loginBySocial(SHARE_MEDIA platform, final String url) {
		// The chosen platform's authorisation runs first. Only its success callback sends a
		// request; cancel and errors show a toast.
		SocialLoginUtil.getInstance().loginBySocial(platform, new SocialLoginUtil.SocialLoginResult() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCancel() {
				showToast("授权取消");
			}

			@Override
			public void onError() {
				showToast("授权错误");
			}

			@Override
			public void faild(String error) {
				showToast(error);
			}

			@Override
			public void success(Map<String, Object> info) {
				RequestParams params = new RequestParams();
				// String.valueOf turns a missing map key into the text "null", which is then sent
				// as the value.
				params.addBodyParameter("openid", String.valueOf(info.get("openid")));
				params.addBodyParameter("username", String.valueOf(info.get("screen_name")));
				params.addBodyParameter("route", String.valueOf(info.get("profile_image_url")));
				showDialog("登录中...");
				// url is QQLOGIN or WEIXINLOGIN as chosen in onClick, so the server response is
				// handled the same way as a phone login.
				httpUtil.getString(url, params, loginCallBack);
			}
		});
	}

	/**
	 * An instance field built at construction, so it already exists when login or the social
	 * callback uses it.
	 */
	private CallBack loginCallBack = new CallBack() {
		@Override
		public void run(boolean isError, Object data) {
			if (!isError) {
				JSONObject json = (JSONObject) data;
				// A missing code reads as -1, and the server's message is shown. On isError
				// nothing happens here.
				if (json.optInt("code", -1) == 0) {
					// commit writes synchronously, so the stored login is in place before finish.
					// The collect value is returned only, not stored.
					getSharedPreferences().edit()
							.putBoolean(Constants.User.ISLOGIN, true)
							.putString(Constants.User.USERID, json.optString("id"))
							.putString(Constants.User.USERNAME, json.optString("username"))
							.putString(Constants.User.USERSIGN, json.optString("sign"))
							.putString(Constants.User.USERHEADURL, json.optString("route"))
							.commit();
					Intent intent = new Intent();
					intent.putExtra("username", json.optString("username"));
					intent.putExtra("sign", json.optString("sign"));
					intent.putExtra("route", json.optString("route"));
					intent.putExtra("collect", json.optInt("collect"));
					setResult(11, intent);
					finish();
				} else {
					showToast(json.optString("message"));
				}
			}
		}
	};
}
