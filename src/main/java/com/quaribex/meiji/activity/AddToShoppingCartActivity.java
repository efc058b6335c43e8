/*
 * initView requests the product's specification values by the "id" extra. The response fills the
 * title, the price and the shared values list: one run of rows per type, at most six values a row,
 * then a quantity row. Confirm inserts a new cart item into ShoppingCartActivity.items beside
 * items of the same shop, then closes.
 */
package com.quaribex.meiji.activity;

import android.view.View;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.AddShoppingCardAdapter;
import com.quaribex.meiji.entity.ShoppingCartItem;
import com.quaribex.meiji.entity.SingleStanrdValue;
import com.quaribex.meiji.entity.StandardValue;
import com.quaribex.meiji.utils.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 加入购物车：商品规格和数量
 */
public class AddToShoppingCartActivity extends TitleBarActivity implements View.OnClickListener {

	private HttpUtil httpUtil;
	/**
	 * Filled from the response. A non-null blurbname marks a successful load, and onClick checks
	 * it.
	 */
	private String id, blurbname, price, shopname;
	private long shopid;
	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged shows the new rows.
	 */
	private List<StandardValue> values = new ArrayList<StandardValue>();
	private AddShoppingCardAdapter adapter;

	@Override
	protected int addContentView() {
		return R.layout.add_to_cart_layout;
	}

	@Override
	protected void initView() {
		setTitle("加入购物车");
		httpUtil = new HttpUtil(this);
		id = getIntent().getStringExtra("id");
		adapter = new AddShoppingCardAdapter(this, values);
		StickyListHeadersListView listView = $(R.id.list);
		listView.setAdapter(adapter);
		mHolder.setOnClickListener(R.id.btn_confirm, this);
		showDialog();
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		httpUtil.getString(Constants.ADDSHOPPINGCARD, params, new CallBack() {

			@Override
			public void run(boolean isError, Object data) {
				if (!isError) {
					JSONObject json = (JSONObject) data;
					// A missing code reads as -1 and is handled like any other failure, with a
					// toast of the server's message.
					if (json.optInt("code", -1) == 0) {
						blurbname = json.optString("blurbname");
						price = json.optString("price");
						shopid = json.optLong("shopid");
						shopname = json.optString("shopname");
						mHolder.setText(R.id.tv_title, blurbname);
						mHolder.setText(R.id.tv_price, "¥" + price);
						List<SingleStanrdValue> temp = JSONHelper
								.parseCollection(json.optJSONArray("viewList"),
										List.class, SingleStanrdValue.class);
						// 每种规格一个表头，每行最多六个值
						Map<Integer, List<SingleStanrdValue>> types = new LinkedHashMap<Integer, List<SingleStanrdValue>>();
						// The LinkedHashMap keeps types in the order of their first value, so the
						// header order follows the response.
						for (SingleStanrdValue v : temp) {
							if (!types.containsKey(v.getTypeid())) {
								types.put(v.getTypeid(), new ArrayList<SingleStanrdValue>());
							}
							types.get(v.getTypeid()).add(v);
						}
						values.clear();
						for (List<SingleStanrdValue> type : types.values()) {
							// Chunks of six: a type with 8 values gives one row for values 0–5 and
							// one for 6–7, with s[2] to s[5] left null. Each row takes its ids and
							// nature from the chunk's first value.
							for (int i = 0; i < type.size(); i += 6) {
								String[] s = new String[6];
								for (int j = 0; j < 6 && i + j < type.size(); j++) {
									s[j] = type.get(i + j).getNaturesc();
								}
								SingleStanrdValue v = type.get(i);
								values.add(new StandardValue(String.valueOf(v.getNatureid()),
										v.getTypeid(), v.getNatureid(), 0, s[0], s[1], s[2],
										s[3], s[4], s[5], v.getNature()));
							}
						}
						// The row titled 数量 is always added last, carrying the product id and
						// typeid -1.
						values.add(new StandardValue(id, -1, 0, 1, null, null, null,
								null, null, null, "数量"));
						adapter.notifyDataSetChanged();
					} else {
						showToast(json.optString("message"));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Before a successful load blurbname is null, so the button does nothing.
		if (v.getId() == R.id.btn_confirm && blurbname != null) {
			List<ShoppingCartItem> items = ShoppingCartActivity.items;
			// 同一店铺的商品放在一起
			int i = items.size();
			while (i > 0 && items.get(i - 1).getHeaderId() != shopid) {
				i--;
			}
			items.add(i > 0 ? i : items.size(), new ShoppingCartItem(blurbname, price, shopid, shopname));
			showToast("已加入购物车");
			finish();
		}
	}
}
