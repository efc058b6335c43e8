/*
 * Feeds a sticky-header list whose rows are either spec rows with up to six value buttons or
 * quantity rows holding an AddAndSubView, and the item's type picks the kind. Rows whose items
 * share a standard id sit under one header that shows that item's title. The adapter is also the
 * click listener for every spec button. A tap marks one button in the tapped row and records the
 * choice in selections under that row's position, and getView reads selections back so a recycled
 * view shows the choice of the row it now displays.
 */
package com.quaribex.meiji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quaribex.meiji.R;
import com.quaribex.meiji.entity.StandardValue;
import com.quaribex.meiji.view.AddAndSubView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AddShoppingCardAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, View.OnClickListener {
    /**
     * Used only to inflate the row and header layouts.
     */
    private Context context;
    private static final int TYPE_VALUE = 0;// 规格布局的类型
    private static final int TYPE_ADD = 1;// 增减布局的类型
    /**
     * Slot index (0 to 5) of the last spec button tapped in any row; onClick sets it and then
     * stores it in selections.
     */
    private int location = 0;
    private static final int TYPE_COUNT = 2;// 布局的种类
    /**
     * Overwritten on every getView call with the type of the row being bound.
     */
    private int currentType;
    /**
     * Six flags, one per slot, with exactly one true after any tap. This is a single array for the
     * whole adapter, so it holds the last tap in any row, and it is independent of selections:
     * slot 0 starts true here even though a row never tapped shows no button selected.
     */
    Boolean[] isChecked = new Boolean[] { true, false, false, false, false,
            false };
    /**
     * One entry per row, in display order; each entry's type picks its layout and its standard id
     * picks its header.
     */
    private List<StandardValue> list;

    public AddShoppingCardAdapter(Context context, List<StandardValue> list) {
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
        // Item type 0 gives TYPE_VALUE (0), type 1 gives TYPE_ADD (1), and any other type gives
        // 100.
        return list.get(position).getType() == 0 ? TYPE_VALUE : list.get(
                position).getType() == 1 ? TYPE_ADD : 100;
    }

    // 布局的种类
    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per view type, so a convertView passed in was
        // built for the same case. That is what makes the holder casts below hold.
        return TYPE_COUNT;
    }

    /**
     * The holder of the spec row bound most recently; onClick takes the tapped row's own holder
     * from that row's tag.
     */
    StandardHolder standardholder = null;

    /**
     * The slot (0 to 5) selected in each spec row, by position.
     */
    private SparseIntArray selections = new SparseIntArray();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StandardValue item = list.get(position);
        // Stored in the field and then used to choose the branch for this position.
        currentType = getItemViewType(position);
        switch (currentType) {
        case TYPE_VALUE:
            if (convertView == null) {
                standardholder = new StandardHolder();
                // Inflated with a null root, so the list view supplies the row's layout
                // parameters.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addshoppingcard_content, null);
                standardholder.btn_first_left = (Button) convertView
                        .findViewById(R.id.btn_first_left);
                standardholder.btn_first_center = (Button) convertView
                        .findViewById(R.id.btn_first_center);
                standardholder.btn_first_right = (Button) convertView
                        .findViewById(R.id.btn_first_right);
                standardholder.btn_second_left = (Button) convertView
                        .findViewById(R.id.btn_second_left);
                standardholder.btn_second_center = (Button) convertView
                        .findViewById(R.id.btn_second_center);
                standardholder.btn_second_right = (Button) convertView
                        .findViewById(R.id.btn_second_right);
                // The tag lets a recycled row, and onClick through the button's grandparent, get
                // back to this holder.
                convertView.setTag(standardholder);

            } else {
                standardholder = (StandardHolder) convertView.getTag();
            }
            // TextView turns a null label into empty text, so the strings read back below are
            // never null.
            standardholder.btn_first_left.setText(item.getFirst_left());
            standardholder.btn_first_center.setText(item.getFirst_center());
            standardholder.btn_first_right.setText(item.getFirst_right());
            standardholder.btn_second_left.setText(item.getSecond_left());
            standardholder.btn_second_center.setText(item.getSecond_center());
            standardholder.btn_second_right.setText(item.getSecond_right());
            // The labels are read back from the buttons rather than from the item so that null and
            // empty values are treated alike.
            String first_left = standardholder.btn_first_left.getText()
                    .toString();
            String first_center = standardholder.btn_first_center.getText()
                    .toString();
            String first_right = standardholder.btn_first_right.getText()
                    .toString();
            String second_left = standardholder.btn_second_left.getText()
                    .toString();
            String second_center = standardholder.btn_second_center.getText()
                    .toString();
            String second_right = standardholder.btn_second_right.getText()
                    .toString();
            // A slot with no label is hidden and one with a label shown (a recycled row may have
            // hidden it), so a spec with fewer than six values shows only the buttons it fills.
            standardholder.btn_first_left.setVisibility(TextUtils.isEmpty(first_left) ? View.GONE : View.VISIBLE);
            standardholder.btn_first_center.setVisibility(TextUtils.isEmpty(first_center) ? View.GONE : View.VISIBLE);
            standardholder.btn_first_right.setVisibility(TextUtils.isEmpty(first_right) ? View.GONE : View.VISIBLE);
            standardholder.btn_second_left.setVisibility(TextUtils.isEmpty(second_left) ? View.GONE : View.VISIBLE);
            standardholder.btn_second_center.setVisibility(TextUtils.isEmpty(second_center) ? View.GONE : View.VISIBLE);
            standardholder.btn_second_right.setVisibility(TextUtils.isEmpty(second_right) ? View.GONE : View.VISIBLE);
            // The row's own selection, kept per position, since the view may have shown another row.
            standardholder.position = position;
            // Gives -1 for a row never tapped, so no button matches and none is selected. For
            // example, after btn_second_center is tapped in row 3, selections maps 3 to 4, and
            // rebinding row 3 selects only btn_second_center.
            int selected = selections.get(position, -1);
            standardholder.btn_first_left.setSelected(selected == 0);
            standardholder.btn_first_center.setSelected(selected == 1);
            standardholder.btn_first_right.setSelected(selected == 2);
            standardholder.btn_second_left.setSelected(selected == 3);
            standardholder.btn_second_center.setSelected(selected == 4);
            standardholder.btn_second_right.setSelected(selected == 5);
            // All six buttons share this one listener, so onClick tells them apart by view id
            // alone.
            standardholder.btn_first_left.setOnClickListener(this);
            standardholder.btn_first_center.setOnClickListener(this);
            standardholder.btn_first_right.setOnClickListener(this);
            standardholder.btn_second_left.setOnClickListener(this);
            standardholder.btn_second_center.setOnClickListener(this);
            standardholder.btn_second_right.setOnClickListener(this);
            break;

        // Quantity rows are only inflated here: the AddAndSubView is kept in the holder, but
        // nothing from the item is bound to it.
        case TYPE_ADD:
            if (convertView == null) {
                CaculateHolder caculateholder = new CaculateHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addshoppingcard_addorsub, null);
                caculateholder.addaddsubview = (AddAndSubView) convertView
                        .findViewById(R.id.addAndSubView1);
                convertView.setTag(caculateholder);
            } else {
                CaculateHolder caculateholder = (CaculateHolder) convertView.getTag();
            }
            break;
        }
        // The spec and quantity cases both fill convertView, so it is the bound row for those two
        // types.
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The sticky-header library calls this for the first row of each group and reuses header
        // views through convertView like rows.
        HeadHolder headholder = null;
        if (convertView == null) {
            headholder = new HeadHolder();
            convertView = View.inflate(context,
                    R.layout.addshoppingcard_title, null);
            headholder.tv_stander = (TextView) convertView
                    .findViewById(R.id.tv_cardtitle);
            convertView.setTag(headholder);
        } else {
            headholder = (HeadHolder) convertView.getTag();
        }
        // The header shows the title of the item at the given position, which is the first row of
        // a run sharing one standard id.
        headholder.tv_stander.setText(list.get(position).getStardrd_title());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal ids share one header. For example, ids 1, 1, 2 give two
        // headers: one above rows 0 and 1 and one above row 2.
        return list.get(position).getStandard_id();
    }

    /**
     * Holds the six buttons of a spec row in slots 0 to 2 (first line) and 3 to 5 (second line),
     * plus the position last bound to the view. onClick uses that position to know which row's
     * selection to store.
     */
    class StandardHolder {
        int position;
        Button btn_first_left;
        Button btn_first_center;
        Button btn_first_right;
        Button btn_second_left;
        Button btn_second_center;
        Button btn_second_right;
    }

    /**
     * Keeps the quantity control of a quantity row, found by its id at inflation.
     */
    class CaculateHolder {
        AddAndSubView addaddsubview;
    }

    /**
     * Keeps the header's title view.
     */
    class HeadHolder {
        TextView tv_stander;

    }

    @Override
    public void onClick(View v) {
        // This relies on the button's parent's parent being the row root that holds the
        // StandardHolder tag. If the buttons in addshoppingcard_content are nested at a different
        // depth, this cast or tag lookup fails.
        StandardHolder standardholder = (StandardHolder) ((View) v.getParent().getParent()).getTag();
        // The button's id fixes the slot: first line left, center, right give 0, 1, 2, and second
        // line give 3, 4, 5.
        switch (v.getId()) {

        case R.id.btn_first_left:
            // Each case sets the same three things: location, the one true flag in isChecked, and
            // which of the tapped row's buttons is selected.
            location = 0;
            isChecked[location] = true;
            isChecked[1] = false;
            isChecked[2] = false;
            isChecked[3] = false;
            isChecked[4] = false;
            isChecked[5] = false;

            // The tapped row's buttons are updated at once on the live views, with no need to
            // rebind the list.
            standardholder.btn_first_left.setSelected(true);
            standardholder.btn_first_center.setSelected(false);
            standardholder.btn_first_right.setSelected(false);
            standardholder.btn_second_left.setSelected(false);
            standardholder.btn_second_center.setSelected(false);
            standardholder.btn_second_right.setSelected(false);
            break;
        case R.id.btn_first_center:
            location = 1;
            isChecked[location] = true;
            isChecked[0] = false;
            isChecked[2] = false;
            isChecked[3] = false;
            isChecked[4] = false;
            isChecked[5] = false;
            standardholder.btn_first_left.setSelected(false);
            standardholder.btn_first_center.setSelected(true);
            standardholder.btn_first_right.setSelected(false);
            standardholder.btn_second_left.setSelected(false);
            standardholder.btn_second_center.setSelected(false);
            standardholder.btn_second_right.setSelected(false);
            break;
        case R.id.btn_first_right:
            location = 2;
            isChecked[location] = true;
            isChecked[0] = false;
            isChecked[1] = false;
            isChecked[3] = false;
            isChecked[4] = false;
            isChecked[5] = false;
            standardholder.btn_first_left.setSelected(false);
            standardholder.btn_first_center.setSelected(false);
            standardholder.btn_first_right.setSelected(true);
            standardholder.btn_second_left.setSelected(false);
            standardholder.btn_second_center.setSelected(false);
            standardholder.btn_second_right.setSelected(false);
            break;
        case R.id.btn_second_left:
            location = 3;
            isChecked[location] = true;
            isChecked[0] = false;
            isChecked[1] = false;
            isChecked[2] = false;
            isChecked[4] = false;
            isChecked[5] = false;
            standardholder.btn_first_left.setSelected(false);
            standardholder.btn_first_center.setSelected(false);
            standardholder.btn_first_right.setSelected(false);
            standardholder.btn_second_left.setSelected(true);
            standardholder.btn_second_center.setSelected(false);
            standardholder.btn_second_right.setSelected(false);
            break;
        case R.id.btn_second_center:
            location = 4;
            isChecked[location] = true;
            isChecked[0] = false;
            isChecked[1] = false;
            isChecked[2] = false;
            isChecked[3] = false;
            isChecked[5] = false;
            standardholder.btn_first_left.setSelected(false);
            standardholder.btn_first_center.setSelected(false);
            standardholder.btn_first_right.setSelected(false);
            standardholder.btn_second_left.setSelected(false);
            standardholder.btn_second_center.setSelected(true);
            standardholder.btn_second_right.setSelected(false);
            break;
        case R.id.btn_second_right:
            location = 5;
            isChecked[location] = true;
            isChecked[0] = false;
            isChecked[1] = false;
            isChecked[2] = false;
            isChecked[3] = false;
            isChecked[4] = false;
            standardholder.btn_first_left.setSelected(false);
            standardholder.btn_first_center.setSelected(false);
            standardholder.btn_first_right.setSelected(false);
            standardholder.btn_second_left.setSelected(false);
            standardholder.btn_second_center.setSelected(false);
            standardholder.btn_second_right.setSelected(true);
            break;
        }
        // The record is keyed by the position saved in the holder at bind time, not by the view. A
        // later getView for that position then restores the choice even after the view has been
        // recycled.
        selections.put(standardholder.position, location);
    }
}
