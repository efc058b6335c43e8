/*
 * Shows the detail page of one image item: a blurred background, an image scaled to the screen
 * width, a name, and a tag-plus-description text. initView sizes the image, sets the blurred
 * background, and after the first layout pass gives the description a minimum height so the column
 * fills the root view. refreshData fills the image and texts from a JSON object. The footer is
 * toggled through setUserVisibleHint or showFooter. Instances are shared through a static field
 * that onDestroy clears.
 */
package com.quaribex.meiji.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.util.BitmapUtil;
import cn.sinata.util.DensityUtil;

import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.FoundDetailImageActivity;
import com.quaribex.meiji.utils.BlurUtil;

import org.json.JSONObject;

public class FoundDetailFragment extends BaseFragment {
	/**
	 * Shared instance returned by getInstance; it stays set until onDestroy runs.
	 */
	private static FoundDetailFragment fragment;
	private FoundDetailImageActivity activity;
	private LinearLayout rootview,ll_title,ll_bag;
	private TextView tv_footer,tv_name,tv_detail;
	private ImageView iv_image;
	/**
	 * Both values are in pixels; imageHeight is derived from the device width in initView.
	 */
	private int width,imageHeight;
	
	/**
	 * Returns one shared instance. The id is stored only when the instance is first created; later
	 * calls return that fragment with its original arguments until onDestroy clears it.
	 */
	public static FoundDetailFragment getInstance(String id){
		if(fragment == null){
			fragment = new FoundDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			fragment.setArguments(bundle);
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
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.found_detail_fragment_layout,container,false);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		// The cast requires the host activity to be a FoundDetailImageActivity, otherwise it
		// throws ClassCastException.
		activity = (FoundDetailImageActivity) getActivity();
		width = DensityUtil.getDeviceWidth(getActivity());
		// Keeps a 1.2:1 width-to-height ratio, truncated to an int: 1080 gives 900, and 720 gives
		// 600.
		imageHeight = (int) (width/1.2f);
		
		rootview = (LinearLayout) getView().findViewById(R.id.rootview);
		ll_title = (LinearLayout) getView().findViewById(R.id.ll_title);
		tv_footer = (TextView) getView().findViewById(R.id.tv_footer);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		iv_image = (ImageView) getView().findViewById(R.id.iv_image);
		tv_detail = (TextView) getView().findViewById(R.id.tv_detail);
		ll_bag = (LinearLayout) getView().findViewById(R.id.ll_bag);
		
		// Must run after ll_bag is looked up, because setbackground posts onto ll_bag.
		setbackground(R.drawable.icon_product_detail_bg);
		// The cast only works while iv_image sits directly inside a LinearLayout; requestLayout
		// makes the new height take effect.
		android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_image.getLayoutParams();
		params.height = imageHeight;
		iv_image.requestLayout();
		
		// Measured heights are zero until layout has run, so the text height is computed in a
		// layout callback.
		rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the calculation run once; later layout
				// changes, such as text set by refreshData, do not recompute it.
				rootview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = rootview.getMeasuredHeight();
				int ll_h = ll_title.getMeasuredHeight();
				calculationTextViewHeight(height, ll_h);
			}
		});
	}
	
	/**
	 * 将资源图片模糊化处理后作为背景
	 * @param r 图片资源id
	 */
	@SuppressWarnings("deprecation")
	private void setbackground(int r) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), r);
		// Decoding and blurring run on the calling thread; only the background assignment is
		// deferred through post.
		final Bitmap blurBmp = BlurUtil.fastblur(getActivity(), bmp, 10);
		final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
		ll_bag.post(new Runnable() {
			@Override
			public void run() {
				ll_bag.setBackgroundDrawable(newBitmapDrawable);
			}
		});
		
	}

	public void refreshData(JSONObject data) {
		if(data != null){
			// Missing keys give empty text through optString instead of throwing.
			BitmapUtil.getInstance().loadImage(iv_image, "http://203.0.113.10/MeiJi/"+data.optString("imgroute"));
			tv_name.setText(data.optString("imgname"));
			// Builds the text as the tag after a hash, a blank line, then the description: tag
			// "spring" with description "Bright" shows "#spring", an empty line, and "Bright".
			tv_detail.setText("#"+data.optString("imgtag")+"\n\n"+data.optString("imgdepict"));
		}
	}
	
	private void calculationTextViewHeight(int height,int ll_h) {
		// The leftover space under the image and title: a root height of 1600 with an image of 900
		// and a title of 200 gives a minimum of 500.
		int h = height - imageHeight - ll_h;
		tv_detail.setMinHeight(h);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// tv_footer is null until initView runs, so visibility hints that arrive earlier are
		// ignored.
		if(tv_footer!= null){
			tv_footer.setVisibility(isVisibleToUser?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 是否显示底部
	 */
	public void showFooter(boolean isShow){
		// Same null guard as setUserVisibleHint, for calls made before the view exists.
		if(tv_footer!= null){
			tv_footer.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
}
