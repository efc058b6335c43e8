/*
 * Shows one experience's detail page inside ExperienceDetailsActivity. initView binds the widgets,
 * sets a blurred background, sizes the main image and works out how many liker avatars fit in a
 * row. The activity then pushes the item JSON in through refreshData. Tapping the like button
 * either opens LoginActivity for a result or posts a like request, and both paths end by calling
 * the activity's getData. One instance is kept in a static field from getInstance until onDestroy.
 */
package com.quaribex.meiji.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.String_;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.RoundAngleImageView;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.ExperienceDetailsActivity;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.utils.BlurUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperiencesDetailFragment extends BaseFragment implements View.OnClickListener {
	private ImageView iv_image;
	private TextView tv_name, tv_price, tv_fav, tv_fav_number;
	private TextView tv_title, tv_detail;
	//喜欢的人头像布局和背景布局
	private LinearLayout ll_fav, ll_bag;
	/**
	 * Static holder used by getInstance. It is cleared in onDestroy, so the next getInstance
	 * builds a fresh fragment.
	 */
	private static ExperiencesDetailFragment fragment;
	//上下文
	private ExperienceDetailsActivity activity;
	//网络请求实现类
	private HttpUtil httpUtil;
	/**
	 * Device width in pixels, read in initView. It drives both the main image height and the
	 * avatar count.
	 */
	private int width;
	//可显示最大值
	private int maxNumber;
	//实体id
	private String id;
	private String imgname;
	private String imgdepict;

	private static final int LOGIN = 0;

	public String getImg() {
		return imgname;
	}

	public String getDescript() {
		return imgdepict;
	}

	/**
	 * Returns the same instance until onDestroy runs, so every caller shares one fragment.
	 */
	public static ExperiencesDetailFragment getInstance() {
		if (fragment == null) {
			fragment = new ExperiencesDetailFragment();
		}
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragment = null;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.experiences_detail_fragment_layout, container, false);
	}

	private TextView tv_footer;

	@Override
	protected void initView() {
		activity = (ExperienceDetailsActivity) getActivity();
		httpUtil = new HttpUtil(activity);
		width = DensityUtil.getDeviceWidth(activity);
		tv_footer = (TextView) getView().findViewById(R.id.tv_footer);
		iv_image = (ImageView) getView().findViewById(R.id.iv_image);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		tv_price = (TextView) getView().findViewById(R.id.tv_price);
		tv_fav = (TextView) getView().findViewById(R.id.tv_fav);
		tv_fav_number = (TextView) getView().findViewById(R.id.tv_fav_number);
		tv_title = (TextView) getView().findViewById(R.id.tv_title);
		tv_detail = (TextView) getView().findViewById(R.id.tv_detail);
		ll_fav = (LinearLayout) getView().findViewById(R.id.ll_fav);
		ll_bag = (LinearLayout) getView().findViewById(R.id.ll_bag);

		setbackground(R.drawable.icon_product_detail_bg);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_image.getLayoutParams();
		// Image height is width / 1.2. For example, 1080 px wide gives 900 px, a 6:5 box.
		params.height = (int) (width / 1.2f);
		iv_image.requestLayout();
		tv_fav.setOnClickListener(this);
		calculationNumber();
	}

	private Drawable newBitmapDrawable;

	private void setbackground(int imageId) {
		// Decodes the drawable and blurs it with radius 10. post defers setting the result on
		// ll_bag to a later run on the view's UI queue.
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageId);
		Bitmap blubmp = BlurUtil.fastblur(getActivity(), bmp, 10);
		newBitmapDrawable = new BitmapDrawable(blubmp);
		ll_bag.post(new Runnable() {

			@Override
			public void run() {
				ll_bag.setBackgroundDrawable(newBitmapDrawable);
			}
		});
	}

	/**
	 * Counts how many 60 dp slots fit the width after 16 dp padding on each side. 60 dp matches
	 * the 50 dp avatar plus 5 dp margin on each side in addRoundHeadView. For example, at 1080 px
	 * and density 3: (1080 - 96) / 180 = 5.
	 */
	private void calculationNumber() {

		int p2 = DensityUtil.dip2px(getActivity(), 16);
		int p = DensityUtil.dip2px(getActivity(), 60);
		int w2 = width - p2 * 2;
		maxNumber = w2 / p;
	}


	/**
	 * Replaces ll_fav's children with size round avatars, one per voteList entry, all sharing one
	 * LayoutParams object. The caller keeps size within voteList.length().
	 */
	private void addRoundHeadView(int size, JSONArray voteList) {
		ll_fav.removeAllViews();
		int w = DensityUtil.dip2px(getActivity(), 50);
		int p = DensityUtil.dip2px(getActivity(), 5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
		params.leftMargin = p;
		params.rightMargin = p;
		JSONObject object;
		for (int i = 0; i < size; i++) {
			RoundAngleImageView imageView = new RoundAngleImageView(getActivity(), 25, 25);
			imageView.setLayoutParams(params);
			imageView.setBackgroundColor(Color.WHITE);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An entry that is not an object falls back to an empty one, so its route is empty and
			// only the base path is loaded.
			object = voteList.optJSONObject(i) == null ? new JSONObject() : voteList.optJSONObject(i);
			BitmapUtil.getInstance().loadImage(imageView, "http://203.0.113.10/MeiJi/" + object.optString("route"));
			ll_fav.addView(imageView);
		}

	}

	/**
	 * Null data is ignored. calculationNumber runs first because maxNumber is lowered further
	 * down; without the recompute, the count would stay capped at the previous list's length.
	 */
	public void refreshData(JSONObject data) {
		if (data != null) {
			//重新计算布局
			calculationNumber();
			//体验实体id
			id = data.optString("id");
			//实体图片
			BitmapUtil.getInstance().loadImage(iv_image, "http://203.0.113.10/MeiJi/" + data.optString("movableroute"));
			//实体姓名
			tv_name.setText(data.optString("movablename"));
			this.imgname = data.optString("movablename");
			this.imgdepict = data.optString("movabledescribe");
			//实体价格
			tv_price.setText("¥" + data.optString("movableprice"));
			//喜欢次数
			favNum = data.optInt("movablelike");
			tv_fav.setText(favNum + "");
			//主办方
			String title = "主办方:" + data.optString("moshops");
			// Spans characters 0 to 4 (the four-character label before the organiser name) with
			// the hint colour.
			tv_title.setText(String_.getSpannableString(activity, title, 0, 4, R.color.text_color_hint));
			//实体介绍
			tv_detail.setText(data.optString("movabledescribe"));
			//喜欢的人数
			tv_fav_number.setText("感兴趣" + favNum);
			//是否喜欢
			mycollecten = data.optInt("mycollecten", -1);
			// The like button is selected only when mycollecten is 1; a missing field gives -1,
			// which leaves it unselected.
			tv_fav.setSelected(mycollecten == 1);
			JSONArray voteList;
			// A missing viewList is treated as empty, which clears the avatar row.
			if (data.optJSONArray("viewList") == null) {
				voteList = new JSONArray();
			} else {
				voteList = data.optJSONArray("viewList");
			}
			System.err.println("--size--->" + voteList.length());
			if (voteList.length() > 0) {
				// Caps the avatar count at the list length. For example, 5 slots and 3 likers
				// draws 3 avatars.
				maxNumber = Math.min(voteList.length(), maxNumber);
				addRoundHeadView(maxNumber, voteList);
			} else {
				ll_fav.removeAllViews();
			}

		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before initView has bound tv_footer, so in that case the
		// visibility change is skipped.
		if (tv_footer != null) {
			tv_footer.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}
	}

	public void showFooter(boolean flag) {
		if (tv_footer != null) {
			tv_footer.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Like state and count as last set by refreshData; favExperience reads mycollecten to choose
	 * its toast.
	 */
	private int mycollecten = 0;
	private int favNum = 0;

	/**
	 * 收藏体验
	 */
	private void favExperience() {

		//获取用户id
		String userid = getUserId(activity);
		// The same request is sent whether liking or unliking. The toast below picks its text from
		// mycollecten as it stood before the call.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userid);
		httpUtil.getString("http://203.0.113.10/MeiJi/app/likes/likes", params, new CallBack() {
			@Override
			public void run(boolean isError, Object data) {
				if (!isError) {
					JSONObject json = (JSONObject) data;
					Log.i("fav", "测试体验" + data.toString());
					int code = json.optInt("code", -1);
					if (code == 0) {

						if (mycollecten == 1) {
							showToast(activity, "已取消收藏");
						} else {
							showToast(activity, "收藏成功");
						}
						// Shows the dialog again and calls the activity's getData. mycollecten and
						// favNum change only when refreshData runs again.
						if (activity != null) {
							showDialog(activity);
							activity.getData();
						}
					} else {
						showToast(activity, json.optString("message"));
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the LOGIN request ends with result code 11; any other result leaves
		// the page unchanged.
		if (resultCode == 11 && requestCode == LOGIN) {
			if (activity != null) {
				activity.getData();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_fav://喜欢的按钮
				// When not logged in, opens login for a result that onActivityResult handles. When
				// logged in, shows the dialog and sends the like request.
				if (!isLogin(activity)) {//没有登陆

					Intent intent = new Intent(activity, LoginActivity.class);
					startActivityForResult(intent, LOGIN);
				} else {
					/**
					 * 执行收藏事件
					 * */
					showDialog(activity);
					favExperience();
				}
				break;
			default:
				break;
		}
	}
}
