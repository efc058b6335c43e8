/*
 * Shows the signed-in user's saved items in three swipeable tabs: found posts, market products and
 * experiences. Each tab is a nested fragment that posts the user id to its own endpoint and fills
 * a list. The three result lists are static fields of the activity, so each adapter wraps the same
 * list object that getData refills in place, and the data outlives fragment views. A fragment
 * fetches on setup only when its list is empty. The back button clears all lists, fetches the
 * user's collection count, returns it as the activity result and finishes.
 */
package com.quaribex.meiji.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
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
import cn.sinata.view.PagerSlidingTabStrip;
import cn.sinata.view.utils.ViewHolder;

import com.lidroid.xutils.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quaribex.meiji.R;
import com.quaribex.meiji.adapter.FoundAdapter;
import com.quaribex.meiji.entity.ExperienceItem;
import com.quaribex.meiji.entity.FoundItem;
import com.quaribex.meiji.entity.Product;
import com.quaribex.meiji.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Hosts the tab strip and pager. The nested fragments cast getActivity() to this class, so they
 * only work when attached here.
 */
public class MyCollectionActivity extends TitleBarActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * Collection count from the user store response. It is read only in the back-button callback
     * and passed on as a string extra.
     */
    private int collect;
    /**
     * Used only by the back-button request; each fragment builds its own HttpUtil.
     */
    private HttpUtil httpUtil;

    @Override
    protected int addContentView() {
        // The layout must contain R.id.tabs and R.id.pager, which initView looks up.
        return R.layout.collection_layout;
    }

    /**
     * Shared by this activity and the fragments, and kept across fragment and activity instances
     * because they are static. Adapters hold these exact objects, so code must clear and add in
     * place rather than assign new lists, or the views stop seeing updates.
     */
    static ArrayList<FoundItem> listitem = new ArrayList<>();
    static List<Product> products = new ArrayList<>();
    static List<ExperienceItem> experienceItems = new ArrayList<>();

    @Override
    protected void initView() {
        setTitle("我的收藏");
        // Created before setLeftButton because the back callback below uses it.
        httpUtil = new HttpUtil(this);
        // Back button: clear cached lists, refresh the collection count and close once it has come
        setLeftButton("", getResources().getDrawable(R.drawable.back), new CallBack() {
            @Override
            public void run(boolean isError, Object data) {
                // Emptying the static caches here means the next time this screen opens, every
                // fragment finds its list empty and fetches again.
                listitem.clear();
                products.clear();
                experienceItems.clear();
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", getLoginUserId());
                // The callback receives a JSONObject on success; isError covers network or parse
                // failure, in which case data is not cast.
                httpUtil.getString("http://203.0.113.1/MeiJi/app/user/store", params, new CallBack() {

                    @Override
                    public void run(boolean isError, Object data) {
                        // On a network error no result is set, so the caller gets the default
                        // cancelled result. finish() below still runs.
                        if (!isError) {
                            JSONObject json = (JSONObject) data;
                            int code = json.optInt("code");
                            if (code == 0) {
                                // optInt yields 0 when the key is absent. A response of
                                // {"code":0,"collect":7} sends the extra "7".
                                collect = json.optInt("collect");
                                Intent intent = new Intent();
                                intent.putExtra("collect", String.valueOf(collect));
                                Log.i("collect",String.valueOf(collect));
                                // The caller sees result code 50 with the fresh count.
                                MyCollectionActivity.this.setResult(50, intent);
                            } else {
                                // A non-zero code shows the server message and sets no result
                                // before closing.
                                MyCollectionActivity.this.showToast(json.optString("message"));

                            }
                        }
                        // Runs on every path, so the screen closes only after the response
                        // arrives; a slow request delays leaving.
                        finish();
                    }
                });
            }
        });
        mPagerSlidingTabStrip = $(R.id.tabs);
        viewPager = $(R.id.pager);
        // The adapter must be set before setViewPager, which reads the page count and titles from
        // it.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(viewPager);
        // Styling is applied after binding the pager, so the tabs created there receive these
        // colours and sizes.
        initTabsValue();

    }

    /**
     * Sizes are converted from dp to pixels and truncated by the int cast. On a screen with
     * density 3.0, the 1dp underline becomes 3px and the 2dp indicator 6px.
     */
    private void initTabsValue() {
        // 底部游标颜色
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.text_red));
        // tab的分割线颜色
        mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        // tab背景
        mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        // tab底线高度
        mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        // 游标高度
        mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        // 选中的文字颜色
        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.text_red));
        // 正常文字颜色
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.text_color));
        // Makes the three tabs share the strip's full width instead of sizing to their text.
        mPagerSlidingTabStrip.setShouldExpand(true);
    }

    /**
     * Found tab: lists saved posts in a sticky-header list backed by the static listitem,
     * refreshable by pulling at either end.
     */
    public static class CollectionFoundFragment extends BaseFragment implements com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener {

        /**
         * Holds the single instance handed to the pager; cleared in onDestroy so a later
         * newInstance builds a fresh one.
         */
        private static CollectionFoundFragment fragment;
        private HttpUtil httpUtil;
        MyCollectionActivity activity;
        /**
         * Only ever set to 1 in this class, so every successful non-empty response replaces the
         * list rather than appending a page.
         */
        int currentpage = 1;
        private StickyListHeadersListView listFound;
        FoundAdapter adapter;
        SwipyRefreshLayout swipyRefreshLayout;

        public CollectionFoundFragment() {}

        /**
         * Once created, the same fragment instance is returned until onDestroy clears it.
         */
        public static CollectionFoundFragment newInstance() {
            if (fragment == null) {
                fragment = new CollectionFoundFragment();
            }
            return fragment;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            fragment = null;
        }

        private boolean isVisiable = false;


        @Override
        protected void initView() {
            // getView() is used below, so this must run after onCreateView has returned the
            // inflated layout.
            activity = (MyCollectionActivity) getActivity();
            httpUtil = new HttpUtil(activity);
            swipyRefreshLayout = (SwipyRefreshLayout) getView().findViewById(R.id.swipyrefreshlayout);
            // Takes the static listitem directly, so changes made in getData appear after
            // notifyDataSetChanged.
            adapter = new FoundAdapter(listitem, R.layout.listview_found_item, R.layout.found_list_header_item,
                    getActivity());
            listFound = (StickyListHeadersListView) getView().findViewById(R.id.list_found);
            listFound.setAdapter(adapter);
            // The header layout is still drawn per section, but headers scroll away instead of
            // pinning to the top.
            listFound.setAreHeadersSticky(false);
            swipyRefreshLayout.setOnRefreshListener(this);
            listFound.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The bounds check guards against a tap landing while a refresh has just
                    // cleared or shrunk the list.
                    if (position >= 0 && listitem.size() > position) {
                        FoundItem item = listitem.get(position);
                        if (item != null) {
                            Intent intent = new Intent();
                            // State 0 opens the image detail screen; any other value, such as 1,
                            // opens the video detail screen. Both receive the item id as "id".
                            if (item.getState() == 0) {
                                intent.setClass(getActivity(), FoundDetailImageActivity.class);
                            } else {
                                intent.setClass(getActivity(), FoundDetailVideoActivity.class);
                            }
                            intent.putExtra("id", item.getId());
                            startActivity(intent);
                        }
                    }
                }
            });
            //如果没有数据则从网络获取
            if (listitem == null || listitem.size() <= 0) {
                // Only the first visit with an empty cache shows the dialog and fetches; later
                // visits reuse the cached list.
                showDialog(activity);
                getData();
            }


        }


        /**
         * Posts the user id, parses viewList into FoundItem objects and, on success, puts them
         * into listitem and redraws.
         */
        private void getData() {
            String userId = getUserId(activity);
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userId);

            httpUtil.getString("http://203.0.113.1/MeiJi/app/mycollect/collectselectimg", params, new CallBack() {
                @Override
                public void run(boolean isError, Object data) {
                    // Stopped first so the pull spinner ends whether the request succeeded, failed
                    // or returned an error code.
                    swipyRefreshLayout.setRefreshing(false);
                    if (!isError) {
                        JSONObject json = (JSONObject) data;
                        Log.i("fav", "发现的数据" + data.toString());
                        // Defaulting to -1 makes a response without "code" take the error branch
                        // and show its message.
                        int code = json.optInt("code", -1);
                        if (code == 0) {
                            JSONArray viewlist = json.optJSONArray("viewList");
                            List<FoundItem> temp = JSONHelper.parseCollection(viewlist, List.class, FoundItem.class);

                            Log.i("fav", "发现的集合temp==" + temp);
                            // An empty or missing viewList leaves listitem unchanged. For example,
                            // a bottom pull that returns no items keeps the current posts on
                            // screen.
                            if (temp != null && temp.size() > 0) {
                                if (currentpage == 1) {
                                    listitem.clear();
                                }
                                listitem.addAll(temp);
                            }
                            // Called even when nothing changed, which is harmless and keeps the
                            // view in step after a top-pull clear.
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(activity, json.optString("message"));
                        }


                    }
                }
            });
        }


        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull resets to page 1 and empties the list at once. A bottom pull keeps
            // currentpage, which is always 1, so it also reloads and replaces.
            if (SwipyRefreshLayoutDirection.TOP == direction) {
                currentpage = 1;
                listitem.clear();
            }

            getData();


        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // pager itself.
            return inflater.inflate(R.layout.found_layout, container, false);
        }
    }

    /**
     * Market tab: shows saved products in a plain list backed by the static products list, with
     * images sized from the screen width.
     */
    public static class CollectionMarketFragment extends BaseFragment implements com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener {
        private static CollectionMarketFragment fragment;
        private HttpUtil httpUtil;
        MyCollectionActivity activity;
        SwipyRefreshLayout swipeRefreshLayout;
        ListAdapter<Product> productAdapter;
        private ListView listView;
        /**
         * Device width in pixels, read in initView and used to size each product image.
         */
        int width = 0;
        /**
         * Stays 1 in this class, so each successful response clears products before adding.
         */
        int pageNo = 1;

        public CollectionMarketFragment() {}

        public static CollectionMarketFragment newInstance() {
            if (fragment == null) {
                fragment = new CollectionMarketFragment();
            }
            return fragment;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            fragment = null;
        }

        @Override
        protected void initView() {
            activity = (MyCollectionActivity) getActivity();
            httpUtil = new HttpUtil(activity);
            width = DensityUtil.getDeviceWidth(activity);
            listView = (ListView) getView().findViewById(R.id.list);

            swipeRefreshLayout = (SwipyRefreshLayout) getView().findViewById(R.id.swipyrefreshlayout);
            swipeRefreshLayout.setOnRefreshListener(this);
            initAdapter();
        }

        private void initAdapter() {
            // The adapter wraps the static products list, so getData's in-place changes show after
            // notifyDataSetChanged.
            productAdapter = new ListAdapter<Product>(getActivity(), products, R.layout.product_item) {
                @Override
                protected void onBind(int position, Product data, ViewHolder holder) {
                    ImageView iv_image = holder.get(R.id.iv_image);
                    // Height is width divided by 1.6. On a 1080px-wide screen, each image is 675px
                    // tall, a 16:10 frame.
                    iv_image.getLayoutParams().height = (int) (width / 1.6f);
                    iv_image.requestLayout();
                    holder.setText(R.id.tv_title, data.getBlurbname());
                    holder.setText(R.id.tv_price, data.getPrice());
                    // The item holds a path relative to the server root, so it is joined to the
                    // base URL to load the image.
                    holder.setImageUrl(R.id.iv_image, "http://203.0.113.1/MeiJi/" + data.getBlurbroute());

                }
            };
            listView.setAdapter(productAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Checks the index and null entry before opening the product detail screen
                    // with the product id.
                    if (products.size() > position && position >= 0) {
                        if (products.get(position) != null) {
                            Intent intent = new Intent(activity, ProductDetailActivity.class);
                            intent.putExtra("id", products.get(position).getId());
                            startActivity(intent);
                        }
                    }
                }
            });

            // Fetches only when the cached list is empty, so switching back to this tab reuses
            // earlier results.
            if (products == null || products.size() <= 0) {
                showDialog(activity);
                getData();
            }
        }


        /**
         * Posts the user id, parses viewList into Product objects and replaces the products list
         * on success.
         */
        private void getData() {
            String userId = getUserId(activity);
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userId);
            httpUtil.getString("http://203.0.113.1/MeiJi/app/mycollect/collectselectblurb", params, new CallBack() {
                @Override
                public void run(boolean isError, Object data) {
                 swipeRefreshLayout.setRefreshing(false);
                    if (!isError) {
                        JSONObject json = (JSONObject) data;
                        Log.i("fav", "市集数据" + data.toString());
                        int code = json.optInt("code", -1);
                        if (code == 0) {
                            JSONArray viewList = json.optJSONArray("viewList");
                            List<Product> temp = JSONHelper.parseCollection(viewList, List.class, Product.class);
                            Log.i("fav", "市集的集合数据temp==" + temp);

                            // Unlike the found tab, the list is cleared before the size of temp is
                            // considered, so an empty result empties the list.
                            if (pageNo == 1) {
                                products.clear();
                            }
                            products.addAll(temp);
                            productAdapter.notifyDataSetChanged();
                        } else {
                            showToast(activity, json.optString("message"));
                        }
                    }
                }
            });
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.collection_market_layout, container, false);
        }

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull resets to page 1 and clears products immediately, leaving the list blank
            // until the response arrives.
            if (SwipyRefreshLayoutDirection.TOP == direction) {
                pageNo = 1;
                products.clear();
            }
            getData();

        }
    }

    /**
     * Experience tab: lists saved experiences with a square cover image each, backed by the static
     * experienceItems list.
     */
    public static class CollectionExperienceFragment extends BaseFragment implements com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener {
        private static CollectionExperienceFragment fragment;
        MyCollectionActivity activity;
        private HttpUtil httpUtil;
        SwipyRefreshLayout swipyRefreshLayout;
        private ListView listview;
        BaseAdapter baseadapter;
        /**
         * Device width in pixels, set in initView and used as each cover image's height.
         */
        int width = 0;
        int pageNo = 1;

        public CollectionExperienceFragment() {}

        public static CollectionExperienceFragment newInstance() {
            if (fragment == null) {
                fragment = new CollectionExperienceFragment();
            }
            return fragment;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            fragment = null;
        }

        @Override
        protected void initView() {
            activity = (MyCollectionActivity) getActivity();
            httpUtil = new HttpUtil(activity);
            width = DensityUtil.getDeviceWidth(getActivity());
            swipyRefreshLayout = (SwipyRefreshLayout) getView().findViewById(R.id.swipyrefreshlayout);
            listview = (ListView) getView().findViewById(R.id.list_experience);
            swipyRefreshLayout.setOnRefreshListener(this);
            initadapter();

        }

        private void initadapter() {
            // Binds the static experienceItems list, so getData only needs to change it and call
            // notifyDataSetChanged.
            baseadapter = new ListAdapter<ExperienceItem>(getActivity(), experienceItems, R.layout.listview_experience_item) {
                @Override
                protected void onBind(int position, ExperienceItem data, ViewHolder holder) {
                    ImageView iv = holder.get(R.id.image_experience_first);
                    // The cast assumes the image's parent in listview_experience_item is a
                    // LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();

                       // Height equals screen width, making the cover square when it spans the
                       // full width; for example, 1080 by 1080 pixels.
                       params.height = width;

                    iv.requestLayout();

                    holder.setImageUrl(R.id.image_experience_first, "http://203.0.113.1/MeiJi/" + data.getMovableroute());
                    holder.setText(R.id.tv_experience_title, data.getMovablename());
                    holder.setText(R.id.tv_experience_date, data.getMovabletime());
                    // The like count is shown in the share field.
                    holder.setText(R.id.tv_experience_share, data.getMovablelike());
                }
            };
            listview.setAdapter(baseadapter);
            setListener();
            // Loads from the network only when the shared list is empty; otherwise the cached
            // entries stay on screen.
            if (experienceItems == null || experienceItems.size() <= 0) {
                showDialog(activity);
                getData();
            }

        }

        private void setListener() {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Opens the experience details screen for the tapped entry, passing its id
                    // under "id".
                    if (experienceItems.size() > position && position >= 0) {
                        ExperienceItem item = experienceItems.get(position);
                        Intent intent = new Intent(getActivity(), ExperienceDetailsActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Posts the user id, parses viewList into ExperienceItem objects and replaces
         * experienceItems on success.
         */
        private void getData() {
            String userId = getUserId(activity);
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userId);
            httpUtil.getString("http://203.0.113.1/MeiJi/app/mycollect/collectselectmovable", params, new CallBack() {
                @Override
                public void run(boolean isError, Object data) {
                    swipyRefreshLayout.setRefreshing(false);
                    if (!isError) {
                        JSONObject json = (JSONObject) data;
                        Log.i("fav", "体验的数据" + data.toString());
                        int code = json.optInt("code", -1);
                        if (code == 0) {
                            JSONArray viewList = json.optJSONArray("viewList");
                            List<ExperienceItem> temp = JSONHelper.parseCollection(viewList, List.class, ExperienceItem.class);
                            Log.i("fav", "体验的集合数据temp===" + temp);
                            // pageNo is 1 in every shown path, so each success replaces the
                            // entries rather than appending.
                            if (pageNo == 1) {
                                experienceItems.clear();
                            }
                            experienceItems.addAll(temp);
                            baseadapter.notifyDataSetChanged();
                        } else {
                            showToast(activity, json.optString("message"));
                        }


                    }
                }
            });
        }

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only the page number is reset here. The current entries stay visible until a
            // successful response clears and refills them.
            if (SwipyRefreshLayoutDirection.TOP == direction) {
                pageNo = 1;
            }

            getData();

        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated without attaching; the fragment manager places it in the pager.
            return inflater.inflate(R.layout.experience_layout, container, false);
        }
    }

    /**
     * Inner, not static, since it is only built by the activity. It supplies the three tabs in a
     * fixed order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match getItem: index 0 found, 1 market, 2 experience.
         */
        private final String[] TITLES = {"发现", "市集", "体验"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only called for 0 to 2, since getCount limits the pager to the three titles.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position.
            // newInstance returns the shared instance, so the same fragment comes back until it is
            // destroyed. The final fallback to the found tab is never reached while getCount
            // returns 3.
            return position == 0 ? CollectionFoundFragment.newInstance() :
                    (position == 1 ? CollectionMarketFragment.newInstance() : position == 2 ? CollectionExperienceFragment.newInstance() : CollectionFoundFragment.newInstance());
        }

    }


}
