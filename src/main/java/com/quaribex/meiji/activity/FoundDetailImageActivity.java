/*
 * Shows one image item whose id comes from the launching intent, in a vertical pager with two
 * detail pages. getData posts the id and the logged-in user id, then updates the favourite state,
 * stores the url, name and description, and passes the JSON to each page that is already added.
 * Finally it calls onDetail, which does nothing here. Favouriting needs a login: without one,
 * login is started for result LOGIN and a result of 11 fetches the details again. Sharing sends
 * the id, shareType, code 0, name and description to the share screen.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;

import com.lidroid.xutils.http.RequestParams;
import com.quaribex.meiji.R;
import com.quaribex.meiji.fragment.FoundDetailFragment;
import com.quaribex.meiji.fragment.FoundDetailFragment2;
import com.quaribex.meiji.view.DirectionalViewPager;

import org.json.JSONObject;

public class FoundDetailImageActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	
	private TextView tv_fav;
	private HttpUtil httpUtil;
	private String id,imgname,imgdepict;
	private static final int LOGIN = 3;
	/**
	 * 1 means the user has collected this item; a missing field in the response gives -1, which
	 * the button and fav treat as not collected.
	 */
	private int mycollecten = 0;
	private FoundFragmentAdapter foundFragmentAdapter;
	private DirectionalViewPager directionalViewPager;
	private String url;
	/**
	 * Sent as the share "type"; it stays 0 here, which FoundActivity reads on a share link as the
	 * image detail screen.
	 */
	protected int shareType = 0;
	@Override
	protected int addContentView() {
		return R.layout.found_image_detail_layout;
	}
	
	@Override
	protected void initView() {
		setTitle("详情");
		
		httpUtil = new HttpUtil(this);
		
		id = getIntent().getStringExtra("id");
		
		tv_fav = $(R.id.tv_fav);
		
		foundFragmentAdapter = new FoundFragmentAdapter(getSupportFragmentManager());
		directionalViewPager = $(R.id.pager);
		directionalViewPager.setAdapter(foundFragmentAdapter);
		directionalViewPager.setOrientation(DirectionalViewPager.VERTICAL);
		directionalViewPager.setOnPageChangeListener(this);
		
		mHolder.setOnClickListener(R.id.tv_comment, this);
		tv_fav.setOnClickListener(this);
		mHolder.setOnClickListener(R.id.tv_share, this);
		
		
		showDialog();
		getData();
		
	}
	
	private void getData(){
		String userid = getLoginUserId();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid",userid);
		
		httpUtil.getString("http://203.0.113.10/MeiJi/app/img/imgdeta", params, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				if(!isError){
					JSONObject json = (JSONObject)data;
					int code = json.optInt("code", -1);
					if(code==0){
						// The id is replaced by the one the server returns, so fav, comment and
						// share all use the server's id.
						id = json.optString("id");
						mycollecten = json.optInt("mycollecten", -1);
						tv_fav.setSelected(mycollecten==1);
						
						url = json.optString("imgother");
						imgname = json.optString("imgname");
						imgdepict = json.optString("imgdepict");
						
						// getItem is called directly rather than through the pager, so only a
						// fragment that reports isAdded receives the data; any other is skipped.
						FoundDetailFragment fragment = (FoundDetailFragment)foundFragmentAdapter.getItem(0);
						if(fragment!=null && fragment.isAdded()){
							fragment.refreshData(json);
						}
						
						FoundDetailFragment2 fragment2 = (FoundDetailFragment2)foundFragmentAdapter.getItem(1);
						if(fragment2!=null && fragment2.isAdded()){
							fragment2.refreshData(json);
						}
						onDetail(json);
					}else{
						showToast(json.optString("message"));
					}
				}
			}
		});
	}
	
	/** Called with each detail answer. */
	protected void onDetail(JSONObject json) {
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int arg0) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==11 && requestCode==LOGIN){
			getData();
		}
	}
	
	/**
	 * On code 0 the local state flips: 1 becomes 0 with the cancel toast, and 0 or -1 becomes 1
	 * with the success toast. The button's selected state is toggled the same way, so the two stay
	 * in step.
	 */
	private void fav(){
		showDialog();
		String userId = getLoginUserId();
		System.err.println("--->"+userId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userId);
		
		httpUtil.getString("http://203.0.113.10/MeiJi/app/mycollect/imgcollect", params, new CallBack() {
			
			@Override
			public void run(boolean isError, Object data) {
				if(!isError){
					JSONObject json = (JSONObject)data;
					int code = json.optInt("code", -1);
					if(code==0){
						if(mycollecten==1){
							mycollecten=0;
							showToast("已取消收藏");
						}else{
							mycollecten=1;
							showToast("收藏成功");
						}
						
						boolean isSeleceted = tv_fav.isSelected();
						tv_fav.setSelected(!isSeleceted);
					}else{
						showToast(json.optString("message"));
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch(v.getId()){
		
		case R.id.tv_fav:
			if(!getSharedPreferences().getBoolean("isLogin", false)){
				intent.setClass(this,LoginActivity.class);
				startActivityForResult(intent, LOGIN);
			}else{
				fav();
			}
			
			break;
		case R.id.tv_share:
			intent.setClass(this,ShareDialogActivity.class);
			intent.putExtra("id",id);
			intent.putExtra("type", shareType);
			intent.putExtra("code", 0);
			intent.putExtra("imgname", imgname);
			intent.putExtra("imgdepict", imgdepict);
			
			this.startActivity(intent);
			break;
		case R.id.tv_comment:
			// This login is started without a request code, so coming back from it does not call
			// getData, unlike the favourite path.
			if(!getSharedPreferences().getBoolean("isLogin", false)){
				intent.setClass(this,LoginActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(this, CommentActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);

				overridePendingTransition(R.anim.activity_popup_top, 0);
			}
			break;
		default:
			break;
		}
	}
	
	class FoundFragmentAdapter extends FragmentPagerAdapter{

		public FoundFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Page 1 gets whatever url holds when this runs; before the first successful answer
			// url is still null. Positions other than 0 and 1 return null, but getCount limits the
			// pager to these two.
			return position==0 ? FoundDetailFragment.getInstance(id) :
				position==1 ? FoundDetailFragment2.getInstance(id,url) : null;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
