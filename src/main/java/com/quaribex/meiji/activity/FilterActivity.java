/*
 * Shows filter options for the "id" extra in a right-aligned panel 80% of the screen wide; on API
 * 11 and later, touching outside the panel closes it. getData posts the id as "commid" and hides
 * the progress spinner whatever the outcome. On code 0 it parses "viewList" into FilterItem
 * objects and appends them to the list shown by the sticky-header grid. Confirm sets RESULT_OK
 * with an empty intent, logs the selected items and closes; cancel just closes. finish is
 * overridden so every close plays the slide-out animation.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.DensityUtil;

import com.lidroid.xutils.http.RequestParams;
import com.rey.material.widget.ProgressView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.FilterAdapter;
import com.quaribex.meiji.entity.FilterItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends TitleBarActivity {

	private StickyGridHeadersGridView gridView;
	private FilterAdapter filterAdapter;
	private List<FilterItem> filters = new ArrayList<FilterItem>();
	private ProgressView progress_pv_circular_determinate_in_out;
	private HttpUtil httpUtil;
	private String id;

	@Override
	protected int addContentView() {
		return R.layout.filter_layout;
	}

	@Override
	protected void initView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(true);
		}
		int width = DensityUtil.getDeviceWidth(this);
		// The width is truncated to an int; for example, a 1080-pixel-wide screen gives a panel
		// 864 pixels wide.
		getWindow().setLayout((int) (width * 0.8),
				WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.RIGHT);
		id = getIntent().getStringExtra("id");
		httpUtil = new HttpUtil(this);
		setTitle("筛选");
		progress_pv_circular_determinate_in_out = $(R.id.progress_pv_circular_determinate_in_out);
		setLeftButton("取消", null, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				finish();
			}
		});
		setRightButton("确定", null, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				Intent intent = new Intent();
				// The result intent carries no data; getSelectedString only builds the selection
				// text and prints it.
				setResult(RESULT_OK, intent);
				getSelectedString();
				finish();
			}
		});
		gridView = $(R.id.gridView);
		filterAdapter = new FilterAdapter(this, filters);
		gridView.setAdapter(filterAdapter);
		gridView.setAreHeadersSticky(false);
		progress_pv_circular_determinate_in_out.setVisibility(View.VISIBLE);
		getData();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so this exit animation replaces the default one; 0 for the enter
		// animation means none.
		overridePendingTransition(0, R.anim.activity_popup_right);
	}
	
	private void getData(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("commid", id);
		httpUtil.getString("http://203.0.113.10/MeiJi/app/filter/filter", params, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				// Hidden before the error check so the spinner also disappears when the request
				// fails.
				progress_pv_circular_determinate_in_out.setVisibility(View.GONE);
				if (!isError) {
					JSONObject json = (JSONObject) data;
					int code = json.optInt("code",-1);
					if(code == 0){
						JSONArray viewList = json.optJSONArray("viewList");
						List<FilterItem> temp = JSONHelper
								.parseCollection(viewList, List.class,
										FilterItem.class);
						// A null or empty parse result leaves filters unchanged and skips the
						// adapter refresh.
						if (temp != null && temp.size() > 0) {
							// filters is the list passed to FilterAdapter in initView, so new
							// items are appended to it before the adapter is notified.
							filters.addAll(temp);
							filterAdapter.notifyDataSetChanged();
						}
					}else{
						showToast(json.optString("message"));
					}
				}
			}
		});
	}

	private void getSelectedString(){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < filters.size(); i++) {
			if(filters.get(i).getSelected()){
				// Entries are joined with no separator, so two selected items print as one run-on
				// string of header id and typename pairs.
				sb.append("父类id：" + filters.get(i).getHeaderId() + "，子类名称：" + filters.get(i).getTypename());
			}
		}
		System.err.println("选中名称："+sb.toString());
	}
	 @Override
	public void onBackPressed() {
		super.onBackPressed();
		System.err.println("---pressed--->");
	}

}
