/*
 * Shows one product as two vertically paged fragments, loads its details from the server, and
 * routes the title bar and bottom buttons to the share, cart, buy and back actions. onCreate reads
 * the product id from the launching intent, then initView wires the pager and buttons and starts
 * getData. getData posts the id and user id and passes the JSON reply to both fragments.
 * onPageSelected changes the title bar and each fragment's footer or header as the user moves
 * between the two pages. The id and buyUrl fields are replaced by a successful reply and read
 * later by onClick.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.fragment.BaseFragment;
import com.quaribex.meiji.fragment.ProductDetailFragment;
import com.quaribex.meiji.fragment.ProductDetailFragment2;
import com.quaribex.meiji.view.DirectionalViewPager;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private DirectionalViewPager viewPager;
	private ProductFragmentAdapter productFragmentAdapter;
	private HttpUtil httpUtil;
	private RelativeLayout rl_title;
	private Button btn_back, btn_share, btn_shopping_cart;
	private Button btn_add_shopping_cart, btn_buy_now;
	private TextView tv_title;
	/**
	 * Indexed by page position % 2: the first page gets the first color and the second page gets
	 * black.
	 */
	private int[] colors = { R.color.h_b_transparent, R.color.black };
	private final String title = "商品详情";
	/**
	 * Starts as the "id" intent extra and is replaced by the reply's "id" field. It is passed to
	 * the second fragment, the share screen and the add-to-cart screen.
	 */
	private String id;
	private ProductDetailFragment fragment1;
	private ProductDetailFragment2 fragment2;
	/**
	 * Stays empty until a successful reply sets it from "url", so tapping buy-now before then
	 * opens WebViewActivity with an empty url.
	 */
	private String buyUrl = "";
	private String imgname,imgdepict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_layout);
		httpUtil = new HttpUtil(this);
		// Must be read before initView, because getData sends it and the adapter's getItem(1)
		// passes it to the second fragment.
		id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		viewPager = mHolder.get(R.id.pager);
		rl_title = mHolder.get(R.id.rl_title);
		tv_title = mHolder.get(R.id.tv_title);
		btn_back = mHolder.get(R.id.btn_back);
		btn_share = mHolder.get(R.id.btn_share);
		btn_shopping_cart = mHolder.get(R.id.btn_shopping_cart);
		btn_add_shopping_cart = mHolder.get(R.id.btn_add_shopping_cart);
		btn_buy_now = mHolder.get(R.id.btn_buy_now);
		productFragmentAdapter = new ProductFragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(productFragmentAdapter);
		// vertical paging between the two detail pages
		viewPager.setOrientation(DirectionalViewPager.VERTICAL);
		viewPager.setOnPageChangeListener(this);
		btn_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_shopping_cart.setOnClickListener(this);
		btn_buy_now.setOnClickListener(this);
		btn_add_shopping_cart.setOnClickListener(this);
		// The progress dialog is shown before the request starts.
		showDialog();
		getData();
	}

	public void getData() {
		String userid = getLoginUserId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userid);
		httpUtil.getString("http://203.0.113.10/MeiJi/app/blurb/blurb",
				params, new CallBack() {

					public void run(boolean isError, Object data) {
						// If the request fails (isError), nothing is shown and the fragments are
						// left as they were.
						if (!isError) {
							JSONObject json = (JSONObject) data;
							// A reply without "code" yields -1, so it falls into the message-toast
							// branch.
							int code = json.optInt("code", -1);
							if (code == 0) {
								id = json.optString("id");
								buyUrl = json.optString("url");
								// Calling getItem here also reassigns the fragment1/fragment2
								// fields. A fragment gets the JSON only if the instance returned
								// is attached to the activity (isAdded).
								ProductDetailFragment fragment = (ProductDetailFragment) productFragmentAdapter
										.getItem(0);
								if (fragment != null && fragment.isAdded()) {
									fragment.refreshData(json);
								}
								ProductDetailFragment2 fragment2 = (ProductDetailFragment2) productFragmentAdapter
										.getItem(1);
								if (fragment2 != null && fragment2.isAdded()) {
									fragment2.refreshData(json);
								}
							} else {
								showToast(json.optString("message"));
							}
						}
					}
				});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// For example, position 0 gives colors[0] and position 1 gives colors[1]. The modulo keeps
		// the index inside the two-entry array.
		rl_title.setBackgroundResource(colors[position % 2]);
		// On the second page the title text is shown, the first fragment's footer is hidden and
		// the second's header is shown. The else branch reverses all three.
		if (position == 1) {
			tv_title.setText(title);
			if (productFragmentAdapter != null) {
				ProductDetailFragment fragment1 = (ProductDetailFragment) productFragmentAdapter
						.getItem(0);
				if (fragment1 != null) {
					fragment1.showFooter(false);
				}
				ProductDetailFragment2 fragment2 = (ProductDetailFragment2) productFragmentAdapter
						.getItem(1);
				if (fragment2 != null) {
					fragment2.showHeader(true);
				}
			}
		} else {
			tv_title.setText("");
			if (productFragmentAdapter != null) {
				ProductDetailFragment fragment1 = (ProductDetailFragment) productFragmentAdapter
						.getItem(0);
				if (fragment1 != null) {
					fragment1.showFooter(true);
				}
				ProductDetailFragment2 fragment2 = (ProductDetailFragment2) productFragmentAdapter
						.getItem(1);
				if (fragment2 != null) {
					fragment2.showHeader(false);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// Share sends the id, code 1, and the image name and description read from fragment1. It
		// therefore relies on getItem(0) having assigned fragment1.
		if (v.getId() == R.id.btn_share) {
			Intent intent = new Intent(ProductDetailActivity.this,
					ShareDialogActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("code", 1);
			imgname = fragment1.getImg();
			imgdepict = fragment1.getDescript();
			intent.putExtra("imgname", imgname);
			intent.putExtra("imgdepict", imgdepict);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_add_shopping_cart) {
			Intent intent = new Intent(ProductDetailActivity.this,
					AddToShoppingCartActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_buy_now) {
			Intent intent = new Intent(ProductDetailActivity.this,
					WebViewActivity.class);
			intent.putExtra("url", buyUrl);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_shopping_cart) {
			Intent intent = new Intent(ProductDetailActivity.this,
					ShoppingCartActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Holds a fixed two pages. getItem stores each fragment it builds in the activity's
	 * fragment1/fragment2 fields, which is how onClick and the callbacks reach them.
	 */
	class ProductFragmentAdapter extends FragmentPagerAdapter {

		public ProductFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			if (position == 0) {
				fragment1 = ProductDetailFragment.getInstance();
				fragment = fragment1;
			} else if (position == 1) {
				// Receives whatever id holds when this runs: the intent id, or the server's id if
				// the reply has already arrived.
				fragment2 = ProductDetailFragment2.getInstance(id);
				fragment = fragment2;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must stay at 2, because getItem only builds positions 0 and 1 and returns null for
			// any other.
			return 2;
		}
	}

}
