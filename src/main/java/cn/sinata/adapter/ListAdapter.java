package cn.sinata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.sinata.view.utils.ViewHolder;

import java.util.List;

/**
 * Keeps the caller's list, so a notifyDataSetChanged after changing that list shows the change.
 * Each row is inflated once and keeps its ViewHolder in its tag.
 */
public abstract class ListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	private int itemLayout;

	public ListAdapter(Context context, List<T> list, int itemLayout) {
		this.context = context;
		this.list = list;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(itemLayout, convertView, parent);
		onBind(position, getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	/**
	 * Inflates the layout only when there is no view to reuse, keeping a new ViewHolder in its tag.
	 */
	protected View inflate(int layout, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		return convertView;
	}

	protected abstract void onBind(int position, T data, ViewHolder holder);
}
