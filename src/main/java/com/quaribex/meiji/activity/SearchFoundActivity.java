package com.quaribex.meiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.FoundAdapter;
import com.quaribex.meiji.entity.FoundItem;
import com.quaribex.meiji.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索成品
 */
public class SearchFoundActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_content;
	private ListView listView;
	private HttpUtil httpUtil;
	private LinearLayout rootview;
	private ArrayList<FoundItem> foundItems = new ArrayList<FoundItem>();
	private FoundAdapter foundAdapter;
	/*
	 * 0为没有找到 1搜索到了
	 */
	private int[] colors = { android.R.color.transparent, android.R.color.white };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.search_experience_layout);
		initView();
	}

	private void initView() {
		httpUtil = new HttpUtil(this);
		rootview = $(R.id.rootview);
		listView = $(R.id.list);
		et_content = $(R.id.et_content);
		mHolder.setOnClickListener(R.id.tv_back, this);
		mHolder.setOnClickListener(R.id.tv_search, this);
		foundAdapter = new FoundAdapter(foundItems, R.layout.listview_found_item,
				R.layout.found_list_header_item, this);
		listView.setAdapter(foundAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (foundItems.size() > position && position >= 0) {
					FoundItem item = foundItems.get(position);
					Intent i = new Intent(SearchFoundActivity.this,
							item.getState() == 0 ? FoundDetailImageActivity.class
									: FoundDetailVideoActivity.class);
					i.putExtra("id", item.getId());
					startActivity(i);
				}
			}
		});
	}

	private void getData() {
		String keyWord = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			showToast("不能搜索空字符！");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("imgname", keyWord);
			httpUtil.getString(Constants.SEARCHFOUND, params, new CallBack() {

				@Override
				public void run(boolean isError, Object data) {
					if (!isError) {
						JSONObject json = (JSONObject) data;
						if (json.optInt("code", -1) == 0) {
							List<FoundItem> temp = (List<FoundItem>) JSONHelper
									.parseCollection(json.optJSONArray("viewList"),
											List.class, FoundItem.class);
							foundItems.clear();
							if (temp != null && temp.size() > 0) {
								foundItems.addAll(temp);
								rootview.setBackgroundColor(getResources()
										.getColor(colors[1]));
							} else {
								showToast("没有搜到相关内容！");
								rootview.setBackgroundColor(getResources()
										.getColor(colors[0]));
							}
							foundAdapter.notifyDataSetChanged();
						} else {
							showToast(json.optString("message"));
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_search:
			getData();
			break;
		default:
			break;
		}
	}
}
