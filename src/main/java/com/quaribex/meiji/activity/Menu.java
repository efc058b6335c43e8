/*
 * Builds a left sliding menu, attaches it to the given activity and wires up its entries. The
 * constructor attaches the menu layout, then looks up its views through the activity and sets the
 * click handlers. The avatar and the collection entry read the "isLogin" flag from the "meiji_sp"
 * preferences and send a user who is not logged in to LoginActivity first. Results come back to
 * the host activity through startActivityForResult with request codes 1, 2 and 3, so that
 * activity's onActivityResult receives them.
 */
package com.quaribex.meiji.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import cn.sinata.view.RoundAngleImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.MenuMessageCount;

public class Menu {
	 Activity activity;
	 SlidingMenu slidingMenu;
	 String username,sign,headRoute;
	 RoundAngleImageView image;
	 private SharedPreferences sp ;
	 TextView [] tvarray =new TextView[5];
	 TextView messageCount,nickname,autogaph,tv_collection;
	 MenuMessageCount message =new MenuMessageCount();
	 /**
	  * Targets are in the same order as tvarray, so tvarray[i] opens classArray[i]; the last
	  * entry, tv_comment, opens InstalltActivity.
	  */
	 Class[] classArray = { MyOrderActivity.class,
			 				MyCollectionActivity.class,
			 				MyIntegralActivity.class,
			 				MessageCenterActivity.class,
			 				InstalltActivity.class
	 };
	 
	public Menu(Activity activity) {
		this.activity = activity;
		sp =activity.getSharedPreferences("meiji_sp", Context.MODE_PRIVATE);
		slidingMenu = new SlidingMenu(activity);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setMenu(R.layout.leftmenu);
		slidingMenu.attachToActivity(activity,
				SlidingMenu.SLIDING_CONTENT);
		// Views are looked up only after attaching, because findViewById on the activity finds the
		// menu layout only once it is part of the activity's window.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// When the menu is open, the content stays visible across 3/8 of the screen width; on a
		// 1080 px wide screen that is 1080*3/8 = 405 px.
		slidingMenu.setBehindOffset(dm.widthPixels * 3 / 8);
		tvarray[0] = (TextView) activity.findViewById(R.id.tv_myorder);
		tvarray[1] = (TextView) activity.findViewById(R.id.tv_mycollection);
		tvarray[2] = (TextView) activity.findViewById(R.id.tv_myintergral);
		tvarray[3] = (TextView) activity.findViewById(R.id.tv_messagecenter);
		tvarray[4] = (TextView) activity.findViewById(R.id.tv_comment);
		messageCount= (TextView) activity.findViewById(R.id.tv_myMessageCount);
		nickname= (TextView) activity.findViewById(R.id.tv_username);
		autogaph = (TextView) activity.findViewById(R.id.tv_userqianming);
		tv_collection= (TextView) activity.findViewById(R.id.tv_collection);
		image =(RoundAngleImageView) activity.findViewById(R.id.image_user);
		// The count starts empty, so the label first shows no number.
		message.setMessageCount("");
		messageCount.setText(message.getMessageCount());//设置消息个数
		MyListener tvlistener= new MyListener();
		// One shared listener serves all five entries and tells them apart by view id.
		for (TextView tv : tvarray) {
			tv.setOnClickListener(tvlistener);
		}
		setimageLitener();
	}
	
	private void setimageLitener() {
		image= (RoundAngleImageView) activity.findViewById(R.id.image_user);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing flag counts as not logged in and opens login with request code 1; when
				// logged in, the nickname and signature currently on screen go out as "username"
				// and "sign" extras with request code 2.
				if (!sp.getBoolean("isLogin", false)) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(activity,MyInformationActivity.class);
					username = nickname.getText().toString();
					intent.putExtra("username", username);
					sign = autogaph.getText().toString();
					intent.putExtra("sign", sign);
					activity.startActivityForResult(intent, 2);
				}
			}
		});
	}

	public void showMenu(){
		slidingMenu.showMenu();
	}
	
	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener){
		this.slidingMenu.setOnOpenListener(onOpenListener);
	}
	
	class MyListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Starting at 0 means any unmatched id opens MyOrderActivity.
			int index =0 ;
			switch (v.getId()) {
			case R.id.tv_myorder:
				index=0;
				break;
			case R.id.tv_mycollection:
				// The collection entry returns early and uses request code 3 for both the login
				// screen and the collection screen, so the code alone does not tell the result
				// handler which one finished.
				if(!sp.getBoolean("isLogin", false)){
					Intent intent =new Intent(activity,LoginActivity.class);
					activity.startActivityForResult(intent, 3);
					return;
				}
				index =1;
				activity.startActivityForResult(new Intent(activity,classArray[index]), 3);
				return;
			case R.id.tv_myintergral:
				index =2;
				break;
			case R.id.tv_messagecenter:
				index =3;
				break;
			case R.id.tv_comment:
				index =4;
				break;
			default:
				break;
			}
			// The other entries start their screen without asking for a result.
			activity.startActivity(new Intent(activity,classArray[index]));
		}
		
	}
}
