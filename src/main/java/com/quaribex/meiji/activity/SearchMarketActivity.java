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
import com.quaribex.meiji.entity.Product;
import com.quaribex.meiji.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索市场
 */
public class SearchMarketActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_content;
	private ListView listView;
	private HttpUtil httpUtil;
	private LinearLayout rootview;
	private List<Product> products = new ArrayList<Product>();
	private ListAdapter<Product> productAdapter;
	private int width = 0;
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
		width = DensityUtil.getDeviceWidth(this);
		httpUtil = new HttpUtil(this);
		rootview = $(R.id.rootview);
		listView = $(R.id.list);
		et_content = $(R.id.et_content);
		mHolder.setOnClickListener(R.id.tv_back, this);
		mHolder.setOnClickListener(R.id.tv_search, this);
		productAdapter = new ListAdapter<Product>(this, products,
				R.layout.product_item) {
			@Override
			protected void onBind(int position, Product data, ViewHolder holder) {
				ImageView iv_image = holder.get(R.id.iv_image);
				iv_image.getLayoutParams().height = (int) (width / 1.6f);
				iv_image.requestLayout();
				holder.setText(R.id.tv_title, data.getBlurbname());
				holder.setText(R.id.tv_price, "¥" + data.getPrice());
				holder.setImageUrl(R.id.iv_image,
						Constants.IMAGE_URL + data.getBlurbroute());
			}
		};
		listView.setAdapter(productAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (products.size() > position && position >= 0) {
					Intent i = new Intent(SearchMarketActivity.this,
							ProductDetailActivity.class);
					i.putExtra("id", products.get(position).getId());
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
			params.addBodyParameter("blurbname", keyWord);
			httpUtil.getString(Constants.SEARCHMARKET, params, new CallBack() {

				@Override
				public void run(boolean isError, Object data) {
					if (!isError) {
						JSONObject json = (JSONObject) data;
						if (json.optInt("code", -1) == 0) {
							List<Product> temp = (List<Product>) JSONHelper
									.parseCollection(json.optJSONArray("viewList"),
											List.class, Product.class);
							products.clear();
							if (temp != null && temp.size() > 0) {
								products.addAll(temp);
								rootview.setBackgroundColor(getResources()
										.getColor(colors[1]));
							} else {
								showToast("没有搜到相关内容！");
								rootview.setBackgroundColor(getResources()
										.getColor(colors[0]));
							}
							productAdapter.notifyDataSetChanged();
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
