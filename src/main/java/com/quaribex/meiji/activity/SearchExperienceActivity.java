/*
 * Searches experiences by name and lists the results. Tapping search trims the input, posts it as
 * "movablename", and replaces the list with the returned items. Tapping an item opens
 * ExperienceDetailsActivity with that item's id. The root view's background is set from colors
 * depending on whether any results came back. Tapping back closes the screen.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.adapter.ListAdapter;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.utils.ViewHolder;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.ExperienceItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索体验
 */
public class SearchExperienceActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_content;
	private ListView listView;
	private HttpUtil httpUtil;
	private LinearLayout rootview;
	private String keyWord;
	private List<ExperienceItem> experienceItems = new ArrayList<ExperienceItem>();
	private ListAdapter<ExperienceItem> experienceAdapter;
	/**
	 * Set from the device width in initView. It becomes each result image's height, so every image
	 * is as tall as the screen is wide.
	 */
	private int width = 0;
	/*
	 * 0为没有找到 1搜索到了
	 */
	private int[] colors = { android.R.color.transparent, android.R.color.white };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window fill the screen in both directions before the layout is set.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.search_experience_layout);
		initView();

	}

	private void initView() {
		width = DensityUtil.getDeviceWidth(this);
		httpUtil = new HttpUtil(this);
		rootview = $(R.id.rootview);
		listView = $(R.id.list);
		et_content = $(R.id.et_content);
		mHolder.setOnClickListener(R.id.tv_back, this);
		mHolder.setOnClickListener(R.id.tv_search, this);
		experienceAdapter = new ListAdapter<ExperienceItem>(this,
				experienceItems, R.layout.listview_experience_item) {
			@Override
			protected void onBind(int position, ExperienceItem data,
					ViewHolder holder) {
				ImageView iv = holder.get(R.id.image_experience_first);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv
						.getLayoutParams();
				// The cast requires the image's parent in listview_experience_item to be a
				// LinearLayout.
				params.height = width;
				iv.requestLayout();
				holder.setImageUrl(R.id.image_experience_first,
						"http://203.0.113.10/MeiJi/" + data.getMovableroute());
				holder.setText(R.id.tv_experience_title, data.getMovablename());
				holder.setText(R.id.tv_experience_date, data.getMovabletime());
				holder.setText(R.id.tv_experience_share, data.getMovablelike());
			}
		};
		listView.setAdapter(experienceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a tap landing outside the list, which a later search can shrink
				// or empty.
				if (experienceItems.size() > position && position >= 0) {
					ExperienceItem item = experienceItems.get(position);
					Intent i = new Intent(SearchExperienceActivity.this,
							ExperienceDetailsActivity.class);
					i.putExtra("id", item.getId());
					startActivity(i);
				}
			}
		});
	}

	private void getData() {
		keyWord = et_content.getText().toString().trim();
		// The text is trimmed first, so whitespace-only input counts as empty and sends no
		// request.
		if (TextUtils.isEmpty(keyWord)) {
			showToast("不能搜索空字符！");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("movablename", keyWord);
			httpUtil.getString("http://203.0.113.10/MeiJi/app/seek/movableSeek",
					params, new CallBack() {

						@Override
						public void run(boolean isError, Object data) {
							if (!isError) {
								JSONObject json = (JSONObject) data;
								int code = json.optInt("code", -1);
								if (code == 0) {
									JSONArray viewList = json
											.optJSONArray("viewList");
									List<ExperienceItem> temp = JSONHelper
											.parseCollection(viewList,
													List.class,
													ExperienceItem.class);
									// Cleared before adding, so each successful reply replaces the
									// previous results. A failed request or non-zero code keeps
									// the old list.
									experienceItems.clear();
									if (temp != null && temp.size() > 0) {
										experienceItems.addAll(temp);
										rootview.setBackgroundColor(getResources()
												.getColor(colors[1]));
									} else {
										// With no results the root gets colors[0]; with results it
										// gets colors[1], as the field's comment describes.
										showToast("没有搜到相关内容！");
										rootview.setBackgroundColor(getResources()
												.getColor(colors[0]));
									}
									// Notified in both branches, so an empty result also removes
									// the old rows from the screen.
									experienceAdapter.notifyDataSetChanged();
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
		// Only tv_back and tv_search are given this listener in initView.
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
