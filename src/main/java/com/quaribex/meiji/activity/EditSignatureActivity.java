/*
 * Lets the logged-in user edit a signature. initView fills an EditText from the "name" intent
 * extra, and a title-bar save button calls submitData. submitData posts the user id and the
 * trimmed text as the multipart fields "id" and "sign". When the reply code is 0 it stores the
 * text under the "signature" preference, returns it to the caller as the "name" extra with
 * RESULT_OK and closes; any other code only shows the server's message.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.quaribex.meiji.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class EditSignatureActivity extends TitleBarActivity {

	private HttpUtil httpUtil;
	private EditText et_name;
	private String name;
	private String userId;
	@Override
	protected int addContentView() {
		return R.layout.edit_signature_layout;
	}
	@Override
	protected void initView() {
		setTitle("编辑个性签名");
		httpUtil = new HttpUtil(this);
		name = getIntent().getStringExtra("name");
		setRightButton("保存", null, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				submitData();
			}
		});
		et_name = $(R.id.et_name);
		// The watcher is attached after setText, so this starting state stays until the first
		// edit; a null or empty extra leaves save disabled.
		enabledRightButton(!TextUtils.isEmpty(name));
		et_name.setText(name == null ? "" : name);
		// Puts the cursor after the last character; for example, a 6-character extra places it at
		// index 6.
		et_name.setSelection(name == null ? 0 : name.length());
		et_name.addTextChangedListener(new TextWatcher() {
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
				// Whitespace-only text counts as empty, as submitData trims it.
				enabledRightButton(!TextUtils.isEmpty(s.toString().trim()));
                if (TextUtils.isEmpty(s.toString().trim())) {
                	et_name.setError("个性签名不能为空！");
				} else {
					et_name.setError(null);
				}
			}
		});
	}
	 private void submitData() {
	    	showDialog();
	    	// The trimmed text is kept in name so that the success callback stores and returns
	    	// exactly what was sent.
	    	name = et_name.getText()
	        		.toString().trim();
	        userId = getLoginUserId();
			RequestParams params = new RequestParams();
	        MultipartEntity entity = new MultipartEntity();
	        try {
	        	entity.addPart("id", new StringBody(userId));
				entity.addPart("sign", new StringBody(name));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        params.setBodyEntity(entity);
			httpUtil.getString("https://203.0.113.10/MeiJi/app/user/modify", params, new CallBack() {
				
				@Override
				public void run(boolean isError, Object data) {
					if (!isError) {
						JSONObject json = (JSONObject)data;
						// A reply without "code" reads as -1, so only an explicit 0 counts as
						// success; the message is toasted in both cases.
						int code = json.optInt("code", -1);
						showToast(json.optString("message"));
						if (code == 0) {
					    	Intent intent = new Intent();
							intent.putExtra("name", name);
							getSharedPreferences().edit().putString("signature", name).commit();
							setResult(RESULT_OK, intent);
							finish();
						}
					} 
				}
			});
	    }

}
