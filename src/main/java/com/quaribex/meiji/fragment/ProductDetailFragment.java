/*
 * Shows one product inside ProductDetailActivity: a blurred background, a cover image sized from
 * the screen width, the name, price, freight and like count, and a row of round avatar images
 * built from the data's viewList. initView must run first, because it looks up the views and
 * measures the width that refreshData later writes into and divides. Product data arrives through
 * refreshData. Tapping the like button either opens LoginActivity for a result or posts a like
 * request; both paths end by calling activity.getData(), after which new data arrives. All callers
 * of getInstance share one static instance until onDestroy clears it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.RoundAngleImageView;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.LoginActivity;
import com.quaribex.meiji.activity.ProductDetailActivity;
import com.quaribex.meiji.utils.BlurUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class   ProductDetailFragment extends BaseFragment {
    /**
     * 背景
     */
    private LinearLayout ll_bag;
    private HttpUtil httpUtil;
    private static ProductDetailFragment fragment;
    /**
     * Request code for the login screen; onActivityResult reloads only when this code comes back
     * with result 11.
     */
    private static final int LOGIN = 0;
    /**
     * 收藏用户
     */
    private LinearLayout ll_fav;
    private ImageView iv_image;
    /**
     * Number of avatars to draw: set from the screen width by calculationNumber, then lowered to
     * the viewList length in refreshData when fewer users are listed.
     */
    private int maxNumber;
    private TextView tv_footer;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_fav;
    private TextView tv_preferential;
    private TextView tv_freight;

    /**
     * Device width in pixels, read once in initView; it sets the cover height and the avatar
     * count.
     */
    private int width;
    /**
     * Product id taken from the data's "id"; fav() sends it as "blurbid".
     */
    private String id;
    /**
     * 1 when the current user has liked this product; it selects tv_fav and picks which toast
     * fav() shows. refreshData sets it to -1 when the key is missing.
     */
    private int mycollecten = 0;
    private int favNum = 0;
    private TextView tv_fav_number;
    private TextView tv_title;
    private TextView tv_detail;
    private String imgname;
    private String imgdepict;

    /**
     * Returns the name stored by the last refreshData, or null before the first call.
     */
    public String getImg() {
        return imgname;
    }

    public String getDescript() {
        return imgdepict;
    }

    /**
     * Returns one shared instance. onDestroy clears it, so the next detail screen gets a new one.
     */
    public static ProductDetailFragment getInstance() {
        if (fragment == null) {
            fragment = new ProductDetailFragment();
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

    private ProductDetailActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.product_detail_fragment_layout, container, false);
    }

    @Override
    protected void initView() {
        // The cast assumes the host is ProductDetailActivity; any other host throws
        // ClassCastException here.
        activity = (ProductDetailActivity) getActivity();
        httpUtil = new HttpUtil(activity);
        width = DensityUtil.getDeviceWidth(activity);
        tv_footer = (TextView) getView().findViewById(R.id.tv_footer);
        iv_image = (ImageView) getView().findViewById(R.id.iv_image);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_price = (TextView) getView().findViewById(R.id.tv_price);
        tv_fav = (TextView) getView().findViewById(R.id.tv_fav);

        tv_preferential = (TextView) getView().findViewById(R.id.tv_preferential);
        tv_freight = (TextView) getView().findViewById(R.id.tv_freight);
        tv_fav_number = (TextView) getView().findViewById(R.id.tv_fav_number);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_detail = (TextView) getView().findViewById(R.id.tv_detail);

        ll_fav = (LinearLayout) getView().findViewById(R.id.ll_fav);
        ll_bag = (LinearLayout) getView().findViewById(R.id.ll_bag);
        setbackgroud(R.drawable.icon_product_detail_bg);
        // The cover keeps a 1.2:1 ratio, e.g. a 1080 px wide screen gives a 900 px tall image; the
        // cast assumes the parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_image.getLayoutParams();
        params.height = (int) (width / 1.2F);
        iv_image.requestLayout();
        //收藏
        tv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity instead of making the
                // request; onActivityResult handles the return.
                if (!isLogin(activity)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, LOGIN);
                } else {
                    fav();
                }

            }
        });
    }

    private void setbackgroud(int imageId) {
        // Decodes and blurs the whole resource on the calling thread; only the background
        // assignment is posted to ll_bag's message queue.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageId);
        Bitmap blurBmp = BlurUtil.fastblur(getActivity(), bmp, 10);
        final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
        ll_bag.post(new Runnable() {
            @Override
            public void run() {
                ll_bag.setBackgroundDrawable(newBitmapDrawable);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 11 from the login request triggers a reload, so a cancelled login (result 0)
        // leaves the screen as it is.
        if (resultCode == 11 && requestCode == LOGIN) {
            if (activity != null) {
                activity.getData();
            }
        }
    }

    private void calculationNumber() {
        // Row width minus 16dp padding on each side, divided by a 60dp avatar slot with integer
        // division; e.g. 1080 px at density 3 gives (1080 - 96) / 180 = 5.
        maxNumber = (width - DensityUtil.dip2px(getActivity(), 16) * 2) / (DensityUtil.dip2px(getActivity(), 60));
    }

    /**
     * Each avatar is 50dp square with 5dp on each side, filling the 60dp slot used in
     * calculationNumber. The loop counts to the maxNumber field. Old views are removed first so
     * repeated refreshes do not stack avatars.
     */
    private void addRoundHeadView(int max, JSONArray array) {
        ll_fav.removeAllViews();
        int w = DensityUtil.dip2px(getActivity(), 50);
        int p = DensityUtil.dip2px(getActivity(), 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        params.leftMargin = p;
        params.rightMargin = p;
        JSONObject object;
        for (int i = 0; i < maxNumber; i++) {
            RoundAngleImageView imageView = new RoundAngleImageView(getActivity(), 25, 25);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An index with no object uses an empty JSONObject, so the image load still runs
            // instead of throwing.
            object = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            BitmapUtil.getInstance().loadImage(imageView, "http://203.0.113.10/MeiJi/" + object.optString("route"));
            ll_fav.addView(imageView);
        }
    }

    /**
     * Shows a dialog, then posts the product id and user id. On success the toast text comes from
     * mycollecten as it was before the request, and activity.getData() then reloads the screen,
     * which updates mycollecten. When isError is true nothing is shown.
     */
    private void fav() {
        showDialog(activity);
        String userId = getUserId(activity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("blurbid", id);
        params.addBodyParameter("userid", userId);
        httpUtil.getString("http://203.0.113.10/MeiJi/app/collect/likecollect", params, new CallBack() {
            @Override
            public void run(boolean isError, Object data) {
                if (!isError) {
                    JSONObject json = (JSONObject) data;
                    // A reply with no "code" counts as -1, so it takes the failure branch and
                    // shows the server's "message".
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        if (mycollecten == 1) {
                            showToast(activity, "已取消收藏");
                        } else {
                            showToast(activity, "收藏成功");
                        }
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

    /**
     * Ignores null. calculationNumber runs on every call because the previous call may have
     * lowered maxNumber to a shorter list length.
     */
    public void refreshData(JSONObject data) {
        if (data != null) {
            calculationNumber();
            id = data.optString("id");
            BitmapUtil.getInstance().loadImage(iv_image, "http://203.0.113.10/MeiJi/" + data.optString("blurbroute"));
            imgname = data.optString("blurbname");
            imgdepict = data.optString("blurbdescriptive");
            tv_name.setText(data.optString("blurbname"));
            tv_price.setText("¥" + data.optString("price"));
            favNum = data.optInt("likenum", 0);
            tv_fav.setText(favNum + "");
            tv_title.setText("店铺" + data.optString("shopname"));
            tv_detail.setText(data.optString("blurbdescriptive"));
            // The freight text falls back to "0.0" when the key is missing.
            tv_freight.setText("运费:¥" + data.optString("freight", "0.0"));
            tv_fav_number.setText("喜欢" + favNum);
            mycollecten = data.optInt("mycollecten", -1);
            tv_fav.setSelected(mycollecten == 1);
            JSONArray array;
            // A missing viewList is treated as empty. An empty list skips addRoundHeadView and
            // only empties ll_fav.
            if (data.optJSONArray("viewList") == null) {
                array = new JSONArray();
            } else {
                array = data.optJSONArray("viewList");
            }
            if (array.length() > 0) {
                // show at most as many heads as fit in the row
                if (array.length() < maxNumber) {
                    maxNumber = array.length();
                }
                addRoundHeadView(maxNumber, array);
            } else {
                ll_fav.removeAllViews();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check is needed because this callback can run before initView has found the
        // footer.
        if (tv_footer != null) {
            tv_footer.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same footer switch as setUserVisibleHint, for the host to call directly.
     */
    public void showFooter(boolean show) {
        if (tv_footer != null) {
            tv_footer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
