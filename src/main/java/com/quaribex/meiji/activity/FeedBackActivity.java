/*
 * Sends free-text feedback. The submit button stays disabled until the box holds any text;
 * pressing it shows a progress dialog and calls feedback. feedback posts the login user id and the
 * trimmed text as "userid" and "matter". The server message is toasted, and the screen closes only
 * when the reply code is 0.
 */
package com.quaribex.meiji.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;

import org.json.JSONObject;

public class FeedBackActivity extends TitleBarActivity {
	
	private HttpUtil httpUtil;
	private EditText et_content;//反馈内容

	@Override
	protected int addContentView() {
		return R.layout.feedback_layout;
	}

	@Override
	protected void initView() {
		httpUtil = new HttpUtil(this);
		setTitle("意见反馈");
		setRightButton("提交", null, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				showDialog();
				feedback();
			}
		});
		enabledRightButton(false);
		et_content = $(R.id.et_content);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any character, whitespace included, enables submit; the text is only trimmed
				// when it is sent.
				enabledRightButton(!TextUtils.isEmpty(s));
			}
		});
	}
	
	private void feedback(){
		String userid = getLoginUserId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("matter", et_content.getText().toString().trim());
		httpUtil.getString("http://203.0.113.10/MeiJi/app/view/view", params, new CallBack() {
			@Override
			public void run(boolean isError, Object data) {
				if (!isError) {
					JSONObject json = (JSONObject) data;
					// A reply with no "code" defaults to -1 and keeps the screen open.
					int code = json.optInt("code", -1);
					showToast(json.optString("message"));
					if(code == 0){
						finish();
					}
				}
			}
		});
		
	}

}
