/*
 * Registration screen that checks a phone number and a password entered twice, then posts the
 * phone and password to the registry endpoint. Tapping the login text finishes with result code
 * 1000. A successful registration finishes with result code 20, so the calling screen can tell the
 * two exits apart.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.utils.IsPhoneNumberUtil;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

	private EditText mPhoneEdit;
	private EditText mPwdEdit;
	private Button mBtn;
	private EditText mSureEdit;
	private TextView mLogTv;

	private String userName;
	private String pwd;
	private String surePwd;
	
	private HttpUtil httpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		httpUtil = new HttpUtil(this);
		
		mPhoneEdit = $(R.id.editText1);
		mPwdEdit = $(R.id.editText2);
		mSureEdit = $(R.id.editText3);
		mBtn = $(R.id.button1);
		mLogTv = $(R.id.textView2);

		addRegisterListener();
		addLogListener();
	}

	/**
	 * 登陆的点击事件
	 */
	private void addLogListener() {
		mLogTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("logBiz", "马上启动登陆界面");
				//跳转到登陆界面
				Intent intent = new Intent(RegisterActivity.this,
						LoginActivity.class);
				// The LoginActivity intent is not started here. It is only returned to the caller
				// with result code 1000.
				setResult(1000, intent);
				finish();
			}
		});
	}

	/**
	 * 注册的点击事件
	 */
	private void addRegisterListener() {

		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = mPhoneEdit.getText().toString();
				pwd = mPwdEdit.getText().toString();
				surePwd = mSureEdit.getText().toString();

				// Checks run in order and stop at the first failure. The phone must pass
				// IsPhoneNumberUtil and be exactly 11 characters, and only then are the passwords
				// checked.
				if (TextUtils.isEmpty(userName)) {
					mPhoneEdit.setError("用户名不能为空");
				} else if (!IsPhoneNumberUtil.isPhoneNumbe(userName)
						|| userName.length() != 11) {
					mPhoneEdit.setError("不是有效的手机号！");
				} else if (TextUtils.isEmpty(pwd)) {
					mPwdEdit.setError("密码不能为空");
				} else if (TextUtils.isEmpty(surePwd)) {
					mSureEdit.setError("确认密码不能为空");
				} else if (!pwd.equals(surePwd)) {
					showToast("两次输入的密码不匹配");
				} else {
					Log.i("logBiz", "调用用户注册的接口");
					Log.i("logBiz", "用户名：" + userName);
					
					RequestParams params = new RequestParams();
					params.addBodyParameter("phone", userName);
					// Only the phone and the first password are sent. The confirmation field is
					// used only for the local comparison.
					params.addBodyParameter("password", pwd);
					httpUtil.getString("https://203.0.113.10/MeiJi/app/registry/saveregistry",
							params, new CallBack() {

								public void run(boolean isError, Object data) {
									// If the request fails (isError), no message is shown and the
									// screen stays open.
									if (!isError) {
										JSONObject json = (JSONObject) data;
										Log.i("logBiz", "注册json=" + json.toString());
										// A missing "code" becomes -1 and shows the reply's
										// "message".
										int code = json.optInt("code", -1);
										Log.i("logBiz", "code=" + code);
										if (code == 0) {
											showToast("注册成功，请登陆。");
											Log.i("logBiz", "马上跳转登陆界面");
											// The result must be set before finish so the caller
											// receives 20.
											setResult(20);
											finish();
										} else {
											showToast(json.optString("message"));
										}
									}
								}
							});
				}

			}
		});
	}
}
