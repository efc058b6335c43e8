/*
 * Lists experiences page by page in a SwipyRefreshLayout. The first page loads with a loading
 * dialog when the list is empty, a pull from the top reloads page 1, and a pull from the bottom
 * requests the next page. getData posts pageNo, replaces the list on page 1 or appends on later
 * pages, and steps pageNo back when a later page adds nothing. Tapping a row opens
 * ExperienceDetailsActivity with that item's id.
 */
package com.quaribex.meiji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sinata.CallBack;
import cn.sinata.JSONHelper;
import cn.sinata.adapter.ListAdapter;
import cn.sinata.net.HttpUtil;
import cn.sinata.util.DensityUtil;
import cn.sinata.view.utils.ViewHolder;

import com.lidroid.xutils.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.ExperienceDetailsActivity;
import com.quaribex.meiji.activity.FoundActivity;
import com.quaribex.meiji.entity.ExperienceItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperiencesFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    private ListView listview;
    private SwipyRefreshLayout swipyRefreshLayout;
    private BaseAdapter baseadapter;
    /**
     * Shared with the adapter by reference; getData changes it in place and then notifies the
     * adapter.
     */
    private List<ExperienceItem> experienceItems = new ArrayList<>();
    private FoundActivity activity;
    private HttpUtil httpUtil;
    private int width = 0;
    /**
     * 1-based page to request. onRefresh changes it before each getData call, and getData may undo
     * the step.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.experience_layout, container, false);
    }

    @Override
    protected void initView() {
        activity = (FoundActivity) getActivity();
        httpUtil = new HttpUtil(activity);
        width = DensityUtil.getDeviceWidth(getActivity());
        swipyRefreshLayout = (SwipyRefreshLayout) getView().findViewById(R.id.swipyrefreshlayout);
        listview = (ListView) getView().findViewById(R.id.list_experience);
        swipyRefreshLayout.setOnRefreshListener(this);
        initadapter();
    }

    private void initadapter() {
        baseadapter = new ListAdapter<ExperienceItem>(getActivity(), experienceItems, R.layout.listview_experience_item) {
            @Override
            protected void onBind(int position, ExperienceItem data, ViewHolder holder) {
                ImageView iv = holder.get(R.id.image_experience_first);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
                // Sets the image height to the device width in pixels on every bind, since rows
                // are reused.
                params.height = width;
                iv.requestLayout();
                holder.setImageUrl(R.id.image_experience_first, "http://203.0.113.10/MeiJi/" + data.getMovableroute());
                holder.setText(R.id.tv_experience_title, data.getMovablename());
                holder.setText(R.id.tv_experience_date, data.getMovabletime());
                holder.setText(R.id.tv_experience_share, data.getMovablelike());
            }
        };
        listview.setAdapter(baseadapter);
        setListener();
        // Fetches only while the list is empty; if the view is rebuilt with items kept, the
        // existing rows show without a request.
        if (experienceItems == null || experienceItems.size() <= 0) {
            showDialog(activity);
            getData();
        }
    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Checks position against the list bounds before indexing, so a position outside
                // the list opens nothing.
                if (experienceItems.size() > position && position >= 0) {
                    ExperienceItem experienceItem = experienceItems.get(position);
                    Intent intent = new Intent(getActivity(), ExperienceDetailsActivity.class);
                    intent.putExtra("id", experienceItem.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNo",String.valueOf(pageNo));
        httpUtil.getString("http://203.0.113.10/MeiJi/app/movable/movableintro", params, new CallBack() {
            @Override
            public void run(boolean isError, Object data) {
                // Size before this reply is applied, compared at the end to see whether anything
                // was added.
                int count = experienceItems.size();
                // Stops the spinner for every reply, error or not.
                swipyRefreshLayout.setRefreshing(false);
                if (!isError) {
                    JSONObject json = (JSONObject) data;
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        JSONArray viewlist = json.optJSONArray("viewList");

                        List<ExperienceItem> temp = JSONHelper.parseCollection(viewlist, List.class, ExperienceItem.class);

                        if (temp != null && temp.size() > 0) {
                            // Page 1 replaces the list, but only when it returned items; an empty
                            // first page keeps the old rows.
                            if(pageNo == 1) {
                                experienceItems.clear();
                            }
                            experienceItems.addAll(temp);
                            baseadapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(activity, json.optString("message"));
                    }
                }
                // A later page that brought nothing is asked for again on the next pull.
                if (pageNo > 1 && experienceItems.size() == count) {
                    // For example, pulling up from page 2 to 3 with an empty, failed or
                    // non-zero-code reply leaves count unchanged, so pageNo returns to 2 and the
                    // next pull asks for 3 again.
                    pageNo--;
                }
            }
        });
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP resets to page 1 and any other direction advances. pageNo changes before the
        // request, so getData can roll it back.
        if (SwipyRefreshLayoutDirection.TOP == direction) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        getData();
    }
}
