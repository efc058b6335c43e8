/*
 * A ListView with only the constructor that layout inflation uses.
 */
package com.quaribex.meiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullDownListView extends ListView {

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
