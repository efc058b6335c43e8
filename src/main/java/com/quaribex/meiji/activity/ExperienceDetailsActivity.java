/*
 * Shows one record, chosen by the "id" extra, as two fragment pages stacked in a vertically paging
 * DirectionalViewPager. initview wires up the pager, adapter and click listeners, then getData
 * posts the id and the login user id. On code 0, getData replaces id and url from the reply and
 * passes the whole JSON to both page fragments. Changing pages swaps the title bar background and
 * text and toggles the first page's footer and the second page's header. Share reads the image
 * name and description from the first fragment, and the apply text opens url in WebViewActivity.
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
import com.quaribex.meiji.fragment.ExperiencesDetailFragment;
import com.quaribex.meiji.fragment.ExperiencesDetailFragment2;
import com.quaribex.meiji.view.DirectionalViewPager;

import org.json.JSONObject;

public class ExperienceDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Assigned whenever the adapter builds page 0; the share button reads its image and
	 * description from here.
	 */
	private ExperiencesDetailFragment fragment1;
	private DirectionalViewPager viewPager;
	private ExperienceFragmentAdapter experienceFragmentAdapter;
	private Button btn_back;
	private HttpUtil httpUtil;
	private String url;
	private String id;
	private Button btn_share;
	private TextView tv_apply;
	private RelativeLayout rl_title;
	private TextView tv_title;
	/**
	 * Title bar backgrounds indexed by page: page 0 uses the first entry and page 1 the second.
	 */
	private int[] colors = {R.color.h_b_transparent, R.color.black};
	private final String title = "详情";
	private String imgname;
	private String imgdepict;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experiencedetails);
		id = getIntent().getStringExtra("id");
		httpUtil = new HttpUtil(this);
		initview();
	}

	private void initview() {
		viewPager = mHolder.get(R.id.pager);
		rl_title = mHolder.get(R.id.rl_title);
		tv_title = mHolder.get(R.id.tv_title);
		tv_apply = mHolder.get(R.id.tv_apply);
		btn_back = mHolder.get(R.id.btn_back);
		btn_share = mHolder.get(R.id.btn_share);
		experienceFragmentAdapter = new ExperienceFragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(experienceFragmentAdapter);
		// vertical paging
		viewPager.setOrientation(DirectionalViewPager.VERTICAL);
		viewPager.setOnPageChangeListener(this);
		btn_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		tv_apply.setOnClickListener(this);
		showDialog();
		getData();
	}
	
	public void getData(){
		String userid = getLoginUserId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userid);
		httpUtil.getString("http://203.0.113.10/MeiJi/app/movable/movable", params, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				if (!isError) {
					JSONObject json = (JSONObject) data;
					int code = json.optInt("code", -1);
					if(code == 0){
						// Share and apply use these values afterwards; url stays null until a
						// successful reply sets it.
						id = json.optString("id");
						url = json.optString("movableurl");
						// Each page is refreshed only when its fragment is non-null and added
						// (not after the screen was left).
						ExperiencesDetailFragment fragment = (ExperiencesDetailFragment) experienceFragmentAdapter.getItem(0);
						if (fragment != null && fragment.isAdded()) {
							fragment.refreshData(json);
						}
						ExperiencesDetailFragment2 fragment2 = (ExperiencesDetailFragment2) experienceFragmentAdapter.getItem(1);
						if (fragment2 != null && fragment2.isAdded()) {
							fragment2.refreshData(json);
						}
					}else{
						showToast(json.optString("message"));
					}
				}
			}
		});
	}
	
	/**
	 * A fixed two-page adapter; getItem goes through each fragment's getInstance and is also
	 * called directly by this activity, not only by the pager.
	 */
	class ExperienceFragmentAdapter extends FragmentPagerAdapter {

		public ExperienceFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				// Page 0 is also kept in fragment1 so onClick can reach it for sharing.
				fragment1 = ExperiencesDetailFragment
				.getInstance();
				fragment = fragment1;
				break;
			case 1:
				// Page 1 gets the current id, which is the intent extra until getData replaces it.
				fragment = ExperiencesDetailFragment2
				.getInstance(id);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// position % 2 maps page 0 to the transparent colour and page 1 to black.
		rl_title.setBackgroundResource(colors[position%2]);
		// On page 1 the title appears, the first page hides its footer and the second shows its
		// header; page 0 reverses all three.
		if(position == 1){
			tv_title.setText(title);
			if (experienceFragmentAdapter != null) {
				ExperiencesDetailFragment f1 = (ExperiencesDetailFragment) experienceFragmentAdapter.getItem(0);
				if (f1 != null) {
					f1.showFooter(false);
				}
				ExperiencesDetailFragment2 f2 = (ExperiencesDetailFragment2) experienceFragmentAdapter.getItem(1);
				if (f2 != null) {
					f2.showHeader(true);
				}
			}
		}else{
			tv_title.setText("");
			if (experienceFragmentAdapter != null) {
				ExperiencesDetailFragment f1 = (ExperiencesDetailFragment) experienceFragmentAdapter.getItem(0);
				if (f1 != null) {
					f1.showFooter(true);
				}
				ExperiencesDetailFragment2 f2 = (ExperiencesDetailFragment2) experienceFragmentAdapter.getItem(1);
				if (f2 != null) {
					f2.showHeader(false);
				}
			}
		}
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_share){
			Intent intent = new Intent(this,ShareDialogActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("code", 2);
			// fragment1 is set only in getItem(0), so the shared values come from the last
			// instance built for page 0.
			imgname = fragment1.getImg();
			imgdepict = fragment1.getDescript();
			intent.putExtra("imgname", imgname);
			intent.putExtra("imgdepict", imgdepict);
			startActivity(intent);
		}else if(v.getId() == R.id.tv_apply){
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else if(v.getId() == R.id.btn_back){
			finish();
		}
		
	}
	
	
}
