/*
 * Searches the market: sends the keyword as "blurbname" to Constants.SEARCHMARKET, parses Product
 * rows, shows each with an image, name and price, and opens ProductDetailActivity with the tapped
 * product's id.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.sinata.adapter.ListAdapter;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.utils.ViewHolder;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.Product;
import com.quaribex.meiji.utils.Constants;

/**
 * 搜索市场
 */
public class SearchMarketActivity extends SearchActivity<Product> {

	public SearchMarketActivity() {
		super(Constants.SEARCHMARKET, "blurbname", Product.class);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Read once when the adapter is built, not per row.
		final int width = DensityUtil.getDeviceWidth(this);
		return new ListAdapter<Product>(this, items, R.layout.product_item) {
			@Override
			protected void onBind(int position, Product data, ViewHolder holder) {
				ImageView iv_image = holder.get(R.id.iv_image);
				// Gives the image a 1.6 to 1 shape relative to the screen width, e.g. a width of
				// 1080 gives a height of 675; requestLayout makes the new height take effect.
				iv_image.getLayoutParams().height = (int) (width / 1.6f);
				iv_image.requestLayout();
				holder.setText(R.id.tv_title, data.getBlurbname());
				// The price string is shown after a "¥" sign as it comes, with no formatting.
				holder.setText(R.id.tv_price, "¥" + data.getPrice());
				holder.setImageUrl(R.id.iv_image,
						Constants.IMAGE_URL + data.getBlurbroute());
			}
		};
	}

	@Override
	protected Intent detailIntent(Product item) {
		Intent i = new Intent(this, ProductDetailActivity.class);
		i.putExtra("id", item.getId());
		return i;
	}
}
