/*
 * Shows a paged list of products for the category id passed in the intent, on top of the
 * pull-to-refresh list base class. initView reads the id and title, builds the adapter and click
 * handler, then fetches page 1. Pulling up increments pageNum and appends the next page. Pulling
 * down resets to page 1 and clears the list before fetching again. Tapping a row opens
 * ProductDetailActivity with that product's id.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.adapter.ListAdapter;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.utils.ViewHolder;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsListActivity extends SwipyListActivity {

	private String title;
	private String id;
	private List<Product> products = new ArrayList<Product>();
	private ListAdapter<Product> productAdapter;
	/**
	 * One-based page index, sent as "pageNo". Only the pull-up and pull-down handlers change it.
	 */
	private int pageNum = 1;
	private int width;
	private HttpUtil httpUtil;

	@Override
	protected void initView() {
		super.initView();
		httpUtil = new HttpUtil(this);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		// Falls back to the default title when the "title" extra is missing or empty.
		setTitle(TextUtils.isEmpty(title) ? "礼物" : title);
		width = DensityUtil.getDeviceWidth(ProductsListActivity.this);
		setDividerHeight(0);
		setLeftButtonText("返回");
		initAdapter();
	}

	private void initAdapter() {
		productAdapter = new ListAdapter<Product>(this, products,
				R.layout.product_item) {
			@Override
			protected void onBind(int position, Product data, ViewHolder holder) {
				ImageView iv_image = holder.get(R.id.iv_image);
				// The image height is derived from the device width: a 1080 px wide screen gives
				// 1080 / 1.6 = 675 px.
				iv_image.getLayoutParams().height = (int) (width / 1.6f);
				iv_image.requestLayout();
				holder.setText(R.id.tv_title, data.getBlurbname());
				holder.setText(R.id.tv_price, "¥" + data.getPrice());
				BitmapUtil.getInstance().loadImage(iv_image,
						"http://203.0.113.10/MeiJi/" + data.getBlurbroute());
			}

		};
		setAdapter(productAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Bounds and null check before reading, because a pull-down clears the list and a
				// tap can land on a position that no longer exists.
				if (products.size() > position && position >= 0
						&& products.get(position) != null) {
					Intent intent = new Intent(ProductsListActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("id", products.get(position).getId());
					startActivity(intent);
				}
			}
		});
		showDialog();
		getData();

	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("commid", id);
		params.addBodyParameter("pageNo", String.valueOf(pageNum));
		httpUtil.getString("http://203.0.113.10/MeiJi/app/blurb/blurbintro",
				params, new CallBack() {

			@Override
			public void run(boolean isError, Object data) {
				// Called before any checks, so the refresh indicator stops on network errors and
				// on non-zero codes alike.
				onRefreshComplete();
				if (!isError) {
					JSONObject json = (JSONObject) data;
					int code = json.optInt("code", -1);
					if (code == 0) {
						JSONArray viewList = json.optJSONArray("viewList");
						List<Product> temp = JSONHelper.parseCollection(
								viewList, List.class, Product.class);
						// A null or empty page leaves the list and adapter untouched.
						if (temp != null && temp.size() > 0) {
							products.addAll(temp);
							productAdapter.notifyDataSetChanged();
						}
					} else {
						showToast(json.optString("message"));
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPullUpRefresh() {
		pageNum++;
		getData();
	}

	@Override
	protected void onPullDownRefresh() {
		// The page is reset and the rows cleared (with the adapter notified) before the request,
		// so stale rows disappear while page 1 loads.
		pageNum = 1;
		products.clear();
		productAdapter.notifyDataSetChanged();
		getData();
	}

}
