package cn.sinata.view.utils;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sinata.util.BitmapUtil;

/**
 * Finds each view once, in an activity or under a row view, and caches it by id. A view that is
 * not found yet is looked up again next time.
 */
public class ViewHolder {
	private SparseArray<View> views = new SparseArray<View>();
	private Activity activity;
	private View root;

	public ViewHolder(Activity activity) {
		this.activity = activity;
	}

	public ViewHolder(View root) {
		this.root = root;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(int id) {
		View view = views.get(id);
		if (view == null) {
			view = activity != null ? activity.findViewById(id) : root.findViewById(id);
			if (view != null) {
				views.put(id, view);
			}
		}
		return (T) view;
	}

	public void setOnClickListener(int id, View.OnClickListener listener) {
		this.<View> get(id).setOnClickListener(listener);
	}

	public void setText(int id, CharSequence text) {
		this.<TextView> get(id).setText(text);
	}

	public void setTextColor(int id, int color) {
		this.<TextView> get(id).setTextColor(color);
	}

	public void setImageUrl(int id, String url) {
		BitmapUtil.getInstance().loadImage(this.<ImageView> get(id), url);
	}

	public void setHeadImageUrl(int id, String url) {
		BitmapUtil.getInstance().loadHeadImage(this.<ImageView> get(id), url);
	}
}
