/*
 * Binds message items to two layouts, chosen by whether the item's type string is "0" or "1". Both
 * layouts are read through the same two view ids, and each row shows the item's content and date.
 * Each layout gets its own holder class, so the recycled views of the two kinds never mix.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sinata.util.TimeUtils;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.MessageCenterItem;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor, which keeps the caller's list itself rather
     * than a copy, so later edits to that list show once the adapter is notified.
     */
    private List<MessageCenterItem> list = new ArrayList<MessageCenterItem>();
    // 可见布局的类型
    private static final int TYPE_VISION = 0;
    // 隐藏布局的类型
    private static final int TYPE_GONE = 1;
    // 布局的种类
    private static final int TYPE_COUNT = 2;
    private int currentType;
    TimeUtils time = new TimeUtils();

    public MessageCenterAdapter(Context context, List<MessageCenterItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is compared with the literal, so a null type does not throw. "0" gives
        // TYPE_VISION, "1" gives TYPE_GONE, and anything else, null included, gives 100.
        return "0".equals(list.get(position).getType()) ? TYPE_VISION : "1"
                .equals(list.get(position).getType()) ? TYPE_GONE : 100;
    }

    // 布局的种类
    @Override
    public int getViewTypeCount() {
        // With two recycle pools, a convertView reaching each case was inflated from that case's
        // layout, so the VisionHolder or GoneHolder cast matches.
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageCenterItem item = list.get(position);
        // Stored in the field and then used to pick the layout and holder below.
        currentType = getItemViewType(position);
        switch (currentType) {
        case TYPE_VISION:
            VisionHolder viholder;
            if (convertView == null) {
                viholder = new VisionHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listview_messagecenter_vision_item, null);
                viholder.tvcontentviosion = (TextView) convertView
                        .findViewById(R.id.text_content);
                viholder.tvdata = (TextView) convertView
                        .findViewById(R.id.text_message_data);
                convertView.setTag(viholder);
            } else {
                viholder = (VisionHolder) convertView.getTag();
            }
            viholder.tvcontentviosion.setText(item.getContent());
            // The date text comes from the item's getDate value.
            viholder.tvdata.setText(item.getDate());
            break;
        case TYPE_GONE:
            GoneHolder goholder;
            if (convertView == null) {
                goholder = new GoneHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listview_messagecenter_gone_item, null);
                goholder.tvcontentgone = (TextView) convertView
                        .findViewById(R.id.text_content);
                goholder.tvdatagone = (TextView) convertView
                        .findViewById(R.id.text_message_data);
                convertView.setTag(goholder);
            } else {
                goholder = (GoneHolder) convertView.getTag();
            }
            // These rows bind the same content and date fields as the visible rows, only into the
            // other layout's views.
            goholder.tvcontentgone.setText(item.getContent());
            goholder.tvdatagone.setText(item.getDate());
            break;
        }
        return convertView;
    }

    class VisionHolder {
        TextView tvcontentviosion;
        TextView tvdata;
    }

    class GoneHolder {
        TextView tvcontentgone;
        TextView tvdatagone;
    }
}
