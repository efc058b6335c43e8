/*
 * Searches one server endpoint by keyword and lists the results. Subclasses pass the URL, the body
 * parameter name and the element class to the constructor, and supply the adapter and the detail
 * Intent. onCreate builds the screen and gives the list an adapter from createAdapter that reads
 * the shared items list. Tapping search posts the trimmed text, parses the "viewList" array into
 * items when the answer's code is 0, and refreshes the adapter. Tapping a row starts whatever
 * Intent the subclass builds for that item.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索界面（成品、市场），同 SearchExperienceActivity：关键字发到 url 的 keyName，结果列在 list 里
 */
public abstract class SearchActivity<T> extends BaseActivity implements
		View.OnClickListener {
	private EditText et_content;
	private HttpUtil httpUtil;
	private LinearLayout rootview;
	/**
	 * Protected so subclass adapters can be built on this same list object; getData clears and
	 * refills it in place and never replaces it, so the adapter keeps seeing the current results.
	 */
	protected List<T> items = new ArrayList<T>();
	private BaseAdapter adapter;
	/*
	 * 0为没有找到 1搜索到了
	 */
	private int[] colors = { android.R.color.transparent, android.R.color.white };
	/**
	 * keyName is the body parameter that carries the keyword to url, for example "imgname" in
	 * SearchFoundActivity.
	 */
	private String url, keyName;
	private Class<T> itemType;

	/**
	 * itemType is the class JSONHelper parses each "viewList" element into, so it must match T.
	 */
	protected SearchActivity(String url, String keyName, Class<T> itemType) {
		this.url = url;
		this.keyName = keyName;
		this.itemType = itemType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.search_experience_layout);
		httpUtil = new HttpUtil(this);
		rootview = $(R.id.rootview);
		et_content = $(R.id.et_content);
		mHolder.setOnClickListener(R.id.tv_back, this);
		mHolder.setOnClickListener(R.id.tv_search, this);
		// Runs after setContentView and after items exists, because subclass adapters take items
		// and the Activity as their context.
		adapter = createAdapter();
		ListView listView = $(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions outside the current items are ignored, so no Intent is built for them.
				if (items.size() > position && position >= 0) {
					startActivity(detailIntent(items.get(position)));
				}
			}
		});
	}

	protected abstract BaseAdapter createAdapter();

	protected abstract Intent detailIntent(T item);

	private void getData() {
		// Trimmed first, so text made only of spaces counts as empty and is not sent.
		String keyWord = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			showToast("不能搜索空字符！");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter(keyName, keyWord);
			httpUtil.getString(url, params, new CallBack() {

				@Override
				public void run(boolean isError, Object data) {
					// When the request fails, nothing changes: the old results and background
					// stay.
					if (!isError) {
						JSONObject json = (JSONObject) data;
						// A missing code reads as -1, so an answer without it goes to the message
						// toast like any other nonzero code.
						if (json.optInt("code", -1) == 0) {
							List<T> temp = JSONHelper.parseCollection(
									json.optJSONArray("viewList"), List.class, itemType);
							// Cleared before filling, so each search replaces the previous
							// results; an empty or unparsable array leaves the list empty.
							items.clear();
							if (temp != null && temp.size() > 0) {
								items.addAll(temp);
								// colors[1] is white, used when results were found; colors[0] is
								// transparent, used when none were.
								rootview.setBackgroundColor(getResources()
										.getColor(colors[1]));
							} else {
								showToast("没有搜到相关内容！");
								rootview.setBackgroundColor(getResources()
										.getColor(colors[0]));
							}
							// Runs in both branches, so the list also empties on screen when
							// nothing was found.
							adapter.notifyDataSetChanged();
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
