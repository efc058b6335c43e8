/*
 * Searches finished works: sends the keyword as "imgname" to Constants.SEARCHFOUND, parses
 * FoundItem rows, shows them in a FoundAdapter, and opens the image or video detail screen for the
 * tapped item.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.FoundAdapter;
import com.quaribex.meiji.entity.FoundItem;
import com.quaribex.meiji.utils.Constants;

/**
 * 搜索成品
 */
public class SearchFoundActivity extends SearchActivity<FoundItem> {

	public SearchFoundActivity() {
		super(Constants.SEARCHFOUND, "imgname", FoundItem.class);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new FoundAdapter(items, R.layout.listview_found_item,
				R.layout.found_list_header_item, this);
	}

	@Override
	protected Intent detailIntent(FoundItem item) {
		// A state of 0 opens the image detail screen; any other value opens the video one.
		Intent i = new Intent(this, item.getState() == 0 ? FoundDetailImageActivity.class
				: FoundDetailVideoActivity.class);
		// The detail screen receives only the item id.
		i.putExtra("id", item.getId());
		return i;
	}
}
