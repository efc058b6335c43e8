/*
 * Shows a titled message list whose items live in an in-memory list handed to
 * MessageCenterAdapter. initView builds the list view and calls getData once, and a
 * pull-to-refresh from the top calls getData again.
 */
package com.quaribex.meiji.activity;

import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.MessageCenterAdapter;
import com.quaribex.meiji.entity.MessageCenterItem;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends TitleBarActivity implements SwipyRefreshLayout.OnRefreshListener{
    	MessageCenterAdapter adapter;
    	ListView listview;
    private List<MessageCenterItem> list =new ArrayList<MessageCenterItem>();
	@Override
	protected int addContentView() {
		return R.layout.activity_messagecenter;
	}

	@Override
	protected void initView() {
		this.setLeftButtonText("返回");
		this.setTitle("消息中心");
		listview=(ListView) this.findViewById(R.id.list_meessage);
		// The adapter gets the application context, not the activity.
		adapter =new MessageCenterAdapter(this.getApplicationContext(), list);
		listview.setAdapter(adapter);
		getData();
	}

	private void getData() {
			
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top reloads; a pull from the bottom does nothing.
		if(direction==SwipyRefreshLayoutDirection.BOTTOM){
		}else if(direction==SwipyRefreshLayoutDirection.TOP){
			getData();
		}
	}
	
	

}
