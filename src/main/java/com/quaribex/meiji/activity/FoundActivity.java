/*
 * Hosts three tabs (found, market, experience) by swapping a fragment into R.id.content when a
 * radio button is checked, and keeps the tab in `type` so the search button opens the matching
 * search screen. A sliding menu shows the user's name, signature, head image and collection count.
 * It fills these from shared preferences on each open and refreshes the count from the server if
 * the user is logged in. ACTION_VIEW share links are parsed in both onCreate and onNewIntent and
 * routed to a detail screen. onActivityResult updates the menu from extras returned under request
 * codes 1, 2 and 3.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.sinata.CallBack;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.view.NavigationBar;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.quaribex.meiji.R;
import com.quaribex.meiji.fragment.ExperiencesFragment;
import com.quaribex.meiji.fragment.FoundFragment;
import com.quaribex.meiji.fragment.MarketFragment;

import org.json.JSONObject;

public class FoundActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private FoundFragment foundFragment;
	private MarketFragment marketFragment;
	private ExperiencesFragment experienceFragment;
	private Menu menu; // 侧滑菜单
	// 侧滑菜单打开关闭开关按钮
	private Button btn_left;
	private Button btn_right;
	private Button btn_shopping;

	private NavigationBar navigationBar; // 标题栏
	private int type=0;  //标记导航栏是发现碎片(0)还是集市碎片(1)或经验碎片（2）

	private String nickname, sign, route;// 新的用户名
	private String nicknamemodify, signmodify, routemodify; // 重新修改的用户名
	/**
	 * Collection count from the last successful store request; it is kept between menu opens so
	 * the menu can show it before the next answer arrives.
	 */
	int collection;
	private int collect;
	HttpUtil httpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found);
		initView();
	}

	protected void initView() {
		
		// Only a view intent carries a share URI; a normal launch skips parsing, and getData may
		// still be null, which parserShareUri ignores.
		if(getIntent()!=null && getIntent().getAction()!=null && getIntent().getAction().equals(Intent.ACTION_VIEW)){
			Uri uri = getIntent().getData();
			parserShareUri(uri);
		}
		
		UmengUpdateAgent.update(this);
		
		httpUtil = new HttpUtil(this);
		menu = new Menu(this);

		btn_left = $(R.id.leftButton);
		btn_right = $(R.id.rightButton);
		btn_shopping = $(R.id.rightButtonShopping);

		radio0 = $(R.id.radio0);
		radio1 = $(R.id.radio1);
		radio2 = $(R.id.radio2);
		radio0.setOnCheckedChangeListener(this);
		radio1.setOnCheckedChangeListener(this);
		radio2.setOnCheckedChangeListener(this);

		foundFragment = new FoundFragment();
		marketFragment = new MarketFragment();
		experienceFragment = new ExperiencesFragment();

		menu = new Menu(this);
		/**
		 * 启动activity跳入搜索界面
		 */
	
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// `type` is set only in onCheckedChanged, so before any radio change it is 0 and the
			// found search screen opens.
			if(type==0){
				Intent intent = new Intent(FoundActivity.this,SearchFoundActivity.class);
				startActivity(intent);
			}else if(type==1){
				Intent intent = new Intent(FoundActivity.this,SearchMarketActivity.class);
				startActivity(intent);
			}else if(type==2){
				Intent intent = new Intent(FoundActivity.this,SearchExperienceActivity.class);
				startActivity(intent);
			}
			}
			});

		// 侧滑打开侧滑菜单
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.showMenu();
			}
		});

		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {		
							// 侧滑菜单打开的时候进行网络请求加载数据
				if(getSharedPreferences().getBoolean("isLogin",false)){
					RequestParams params = new RequestParams();
					params.addBodyParameter("userid",getLoginUserId());
							httpUtil.getString("http://203.0.113.10/MeiJi/app/user/store",params , new CallBack(){
								@Override
								public void run(boolean isError, Object data) {
									if(!isError){
										JSONObject json=(JSONObject)data;
										int code=json.optInt("code");
										if(code==0){
											collection=json.optInt("collect"); 
											menu.tv_collection.setText(String.valueOf(collection));
										}else{
											showToast(json.optString("message"));
										}		
									}		
								}});
				}
				
				// Logged-out state resets every menu field, so values left from an earlier login
				// never stay visible.
				if(getSharedPreferences().getBoolean("isLogin", false)){
				menu.nickname.setText(getSharedPreferences().getString("userName","未登录"));
				menu.autogaph.setText(getSharedPreferences().getString("signature","这个人很懒"));
				menu.tv_collection.setText(String.valueOf(collection));
				BitmapUtil.getInstance().loadHeadImage(menu.image,"http://203.0.113.10/MeiJi/"+getSharedPreferences().getString("headUrl","")); 	
				}else{
				menu.nickname.setText("未登录");
				menu.autogaph.setText("这个人很懒");
				menu.image.setImageResource(R.drawable.head);
				menu.tv_collection.setText("0");
				}
				
			}
		});

		// Loads the default found tab, so the content area is filled before any radio button is
		// touched.
		changeFragment();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Needed as well as the check in initView because, if the activity is already running, a
		// new share link arrives here and onCreate does not run again.
		if(intent!=null && intent.getAction()!=null && intent.getAction().equals(Intent.ACTION_VIEW)){
			Uri uri = intent.getData();
			parserShareUri(uri);
		}
	}

	/**
	 * 切换界面、默认为发现首页
	 */
	private void changeFragment() {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// Replaces the instance made in initView, so the field points at the fragment actually
			// shown and checking radio0 later reuses it.
			foundFragment = new FoundFragment();
			transaction.replace(R.id.content, foundFragment);
			transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 returns profile data with result 11, code 2 returns logout (100) or
		// edited profile (200), and code 3 returns a new collection count.
		switch (requestCode) {
		case 1:
			if (menu != null) {
				if (resultCode == 11) {
					nickname = data.getStringExtra("username");
					sign = data.getStringExtra("sign");
					route = data.getStringExtra("route");
					collect = data.getIntExtra("collect",0);
	
					menu.nickname.setText(nickname);
					menu.autogaph.setText(sign);
					menu.tv_collection.setText(String.valueOf(collect));
					BitmapUtil.getInstance().loadHeadImage(menu.image, "http://203.0.113.10/MeiJi/"+route);
				}
			}
			break;
			
		case 2:
			switch (resultCode) {
			case 100:
				menu.nickname.setText("未登录");
				menu.autogaph.setText("点击头像进行登陆");
				menu.image.setImageResource(R.drawable.head);
				menu.tv_collection.setText("0");
				// Logout clears every stored preference, including "isLogin", so the next menu
				// open shows the logged-out values.
				getSharedPreferences().edit().clear().commit();
				break;
			case 200:
				nicknamemodify = data.getStringExtra("niCheng");
				signmodify = data.getStringExtra("qianMing");
				routemodify = data.getStringExtra("routeMy");

				menu.nickname.setText(nicknamemodify);
				menu.autogaph.setText(signmodify);
				BitmapUtil.getInstance().loadHeadImage(menu.image, "http://203.0.113.10/MeiJi/"+routemodify);
				break;
			}
			break;
			
		case 3:
			// The count arrives in two forms: as an int extra under result 11 and as a string
			// extra under result 50, so each needs its own getter.
			if (resultCode == 11) {
				menu.tv_collection.setText(String.valueOf(data.getIntExtra("collect", 0)));
			} else if (resultCode == 50) {
				menu.tv_collection.setText(data.getStringExtra("collect"));
			}
			break;
	
		}		 
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one radio button also unchecks the previous one and fires this listener for it;
		// the guard makes only the newly checked button run and commit a transaction.
		if (isChecked) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();

			switch (buttonView.getId()) {
			case R.id.radio0: {
				type=0;
				btn_shopping.setVisibility(View.GONE);
				// The fields are already set in initView, so these null checks only create a
				// fragment if a field was never set, and each tab otherwise reuses its instance.
				if (foundFragment == null) {
					foundFragment = new FoundFragment();
				}
				transaction.replace(R.id.content, foundFragment);
				break;
			}
			case R.id.radio1: {
				type=1;
				btn_shopping.setVisibility(View.GONE);
				btn_shopping.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FoundActivity.this,ShoppingCartActivity.class);
						startActivity(intent);
					}
				});
				
				if (marketFragment == null) {
					marketFragment = new MarketFragment();
				}
				transaction.replace(R.id.content, marketFragment);
				break;
			}
			case R.id.radio2: {
				type=2;
				btn_shopping.setVisibility(View.GONE);
				if (experienceFragment == null) {
					experienceFragment = new ExperiencesFragment();
				}
				transaction.replace(R.id.content, experienceFragment);

				break;
			}
			}
			transaction.commit();
		}
	}
	
	/**
	 * Reads "id", "code" and "type" from the URI query; code picks the detail screen, and for code
	 * 0 the type picks video or image.
	 */
	private void parserShareUri(Uri uri){
		if(uri!=null){
			String id = uri.getQueryParameter("id");
			String codeStr = uri.getQueryParameter("code");
			String typeStr = uri.getQueryParameter("type");
			int code = -1;
			// This local shadows the tab field, so a share link never changes which search screen
			// the right button opens.
			int type = 0;
			
			// Both values are parsed in one try. With code=0&type=x, code becomes 0, the type
			// parse fails, type stays 0, and the image screen opens; a code that is missing or not
			// a number stays -1 and nothing starts.
			try {
				if(!TextUtils.isEmpty(codeStr)){
					code = Integer.parseInt(codeStr);
				}
				
				if(!TextUtils.isEmpty(typeStr)){
					type = Integer.parseInt(typeStr);
				}
			} catch (NumberFormatException e) {
			}
			
			Intent intent = new Intent();
			if(code==0){
				if(type==1){
					intent.setClass(this, FoundDetailVideoActivity.class);
				}else{
					intent.setClass(this, FoundDetailImageActivity.class);
				}
				intent.putExtra("id", id);
				startActivity(intent);
			}else if(code==1){
				intent.setClass(this, ProductDetailActivity.class);
				intent.putExtra("id",id);
				startActivity(intent);
			}else if(code==2){
				intent.setClass(this, ExperienceDetailsActivity.class);
				intent.putExtra("id",id);
				startActivity(intent);
			}
		}
	}
}
