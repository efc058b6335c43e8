/*
 * Presents a bottom sheet for signing up to an event. It posts the event id from the intent to the
 * server, shows the returned price and picture, and lists the returned option values in a grid
 * grouped under property headers. getData sorts the values by property id and refills two
 * index-aligned lists, items and selected, and the adapter draws each cell from both. A tap on a
 * value flips its flag in selected, first clearing the other values of that property so a property
 * holds at most one choice, then rewrites the summary line and redraws the grid. The quantity
 * stepper's latest value is kept in number.
 */
package com.quaribex.meiji.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.BitmapUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.utils.ViewHolder;

import com.lidroid.xutils.http.RequestParams;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.StickyGridAdapter;
import com.quaribex.meiji.entity.ExperienceSignItem;
import com.quaribex.meiji.view.AddAndSubView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpExperienceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_close;
    private ImageView iv_image;
    private TextView tv_price;
    private TextView tv_selected;
    private AddAndSubView aas_number;
    private Button btn_sure;
    private StickyGridHeadersGridView gridView;
    private HttpUtil httpUtil;
    private StickyGridAdapter<ExperienceSignItem> experienceAdapter;
    /**
     * Index-aligned with selected: entry i of each list describes cell i of the grid, so getData
     * clears and refills them together and they must stay the same size.
     */
    private List<ExperienceSignItem> items = new ArrayList<ExperienceSignItem>();
    private List<Boolean> selected = new ArrayList<Boolean>();
    private String movableid;
    /**
     * Last value reported by the quantity stepper; it stays 0 until the stepper reports a change.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int height = DensityUtil.getDeviceHeight(this);
        // The window fills the width and is 60% of the device height, e.g. 1920 px gives
        // 1152 px. Gravity pins it to the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (height * 0.6));
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.sign_up_experience_layout);
        httpUtil = new HttpUtil(this);
        // Event id sent as the movableid body parameter; it is null when the intent carries no id
        // extra.
        movableid = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        tv_close = $(R.id.tv_close);
        iv_image = $(R.id.iv_image);
        tv_price = $(R.id.tv_price);
        tv_selected = $(R.id.tv_selected);
        aas_number = $(R.id.aas_number);
        btn_sure = $(R.id.btn_sure);
        gridView = $(R.id.gridView);
        gridView.setAreHeadersSticky(false);
        tv_close.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        aas_number.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num, String flag) {
                number = num;
            }
        });
        // The adapter is built before the request, so it already exists whenever the response
        // callback notifies it.
        initAdapter();
        showDialog();
        getData();
    }

    private void initAdapter() {
        experienceAdapter = new StickyGridAdapter<ExperienceSignItem>(this, items, R.layout.sign_up_item, R.layout.signup_header_item) {
            @Override
            protected void onBind(final int position, final ExperienceSignItem data, ViewHolder holder) {
                TextView tv_title = holder.get(R.id.tv_title);
                // Grid cells are reused, so the highlight is reapplied from selected on every bind
                // rather than left on the view.
                tv_title.setSelected(selected.get(position));
                tv_title.setText(data.getPropertyval());
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the state before the tap. Clearing the same-property values
                        // first and then storing the flipped flag means selecting a value
                        // deselects its siblings, while tapping a selected value only deselects
                        // it. Example: values A and B share property 7 and A is on; tapping B
                        // clears A and then sets B.
                        boolean select = v.isSelected();
                        changeSameHeaderOtherState(data.getPropertyid(), select);
                        selected.set(position, !select);
                        resetSelectText();
                        // Redraws every cell, so siblings cleared above lose their highlight too.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            protected void bindHeader(int position, final ExperienceSignItem data,
                                      ViewHolder holder) {
                holder.setText(R.id.tv_title, data.getProperty());
            }

            @Override
            protected long getHeaderID(int position) {
                // Cells with equal property ids share a header; a null list or entry falls back to
                // header id 0.
                return items != null && items.get(position) != null ? items.get(position).getPropertyid() : 0;
            }
        };
        gridView.setAdapter(experienceAdapter);
    }

    /**
     * Does nothing when the tapped value was already selected. Otherwise it turns off every value
     * carrying headId, including the tapped one, whose flag the caller sets right after.
     */
    private void changeSameHeaderOtherState(long headId, boolean select) {
        if (select) return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPropertyid() == headId) {
                selected.set(i, false);
            }
        }
    }

    private void resetSelectText() {
        String s = "";
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                s = s + (items.get(i).getPropertyval() + " ");
            }
        }
        // Joins the selected values in list order, each followed by a space: with A and B on, the
        // label is followed by "A B ", and with none on only the label shows.
        tv_selected.setText("已选：" + s);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("movableid", movableid);
        httpUtil.getString("http://203.0.113.1/MeiJi/app/event/eventselect", params, new CallBack() {
            @Override
            public void run(boolean isError, Object data) {
                // A failed request changes nothing and shows no message.
                if (isError) return;
                JSONObject json = (JSONObject) data;

                // A missing code reads as -1 and so takes the error branch.
                int code = json.optInt("code", -1);
                if (code == 0) {
                    JSONObject map = null;
                    // A missing map becomes an empty object, so the optString calls yield empty
                    // strings and the price shows just the currency sign.
                    if (json.optJSONObject("map") == null) {
                        map = new JSONObject();
                    } else {
                        map = json.optJSONObject("map");
                    }
                    tv_price.setText("¥" + map.optString("movableprice"));
                    BitmapUtil.getInstance().loadImage(iv_image, "http://203.0.113.1/MeiJi/" + map.optString("movableroute"));
                    JSONArray viewList = map.optJSONArray("viewList");

                    final List<ExperienceSignItem> temp = JSONHelper.parseCollection(viewList,
                            List.class, ExperienceSignItem.class);

                    // A null or empty result returns before the clear, so the grid keeps its
                    // earlier contents.
                    if (temp == null || temp.size() <= 0) return;
                    Collections.sort(temp, new Comparator<ExperienceSignItem>() {
                        @Override
                        public int compare(ExperienceSignItem lhs, ExperienceSignItem rhs) {
                            // Sorts by property id, largest first: ids 3 and 5 give -3 + 5 = 2,
                            // which places 5 ahead. Equal ids end up side by side, so each
                            // property forms one header group.
                            return (int) (-lhs.getPropertyid() + rhs.getPropertyid());
                        }
                    });
                    items.clear();
                    selected.clear();
                    for (int i = 0; i < temp.size(); i++) {
                        System.err.println("id:" + temp.get(i).getPropertyid());
                        items.add(temp.get(i));
                        // Every freshly loaded value starts unselected.
                        selected.add(false);
                    }
                    experienceAdapter.notifyDataSetChanged();
                } else {
                    showToast(json.optString("message"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close label has a case here, and it ends the activity.
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;

            default:
                break;
        }
    }
}
