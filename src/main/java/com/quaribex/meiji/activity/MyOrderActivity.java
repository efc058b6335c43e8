/*
 * Shows the user's orders across five tabs: all, awaiting payment, awaiting shipment, awaiting
 * receipt and awaiting review. A FragmentPagerAdapter gives the ViewPager one fragment per tab,
 * all created with the activity. PagerSlidingTabStrip is then bound to that pager and styled so
 * selected and normal tab text share one colour. The page-change listener set on the strip has
 * empty bodies.
 */
package com.quaribex.meiji.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import cn.sinata.view.PagerSlidingTabStrip;

import com.quaribex.meiji.R;
import com.quaribex.meiji.fragment.OrderFragmentComment;
import com.quaribex.meiji.fragment.OrderFragmentDeliver;
import com.quaribex.meiji.fragment.OrderFragmentPay;
import com.quaribex.meiji.fragment.OrderFragmentReceiver;
import com.quaribex.meiji.fragment.OrderFragmentTotal;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends TitleBarActivity {

    private ViewPager mPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * The five tab fragments are created once with the activity, and their order must match the
     * TITLES order in the adapter.
     */
    OrderFragmentTotal total = new OrderFragmentTotal();
    OrderFragmentPay pay = new OrderFragmentPay();
    OrderFragmentDeliver deliver = new OrderFragmentDeliver();
    OrderFragmentReceiver receiver = new OrderFragmentReceiver();
    OrderFragmentComment comment = new OrderFragmentComment();

    @Override
    protected int addContentView() {
        return R.layout.activity_myorder;
    }

    @Override
    protected void initView() {
        mPager = $(R.id.viewpager_content);
        mPagerSlidingTabStrip = $(R.id.tabs);
        // The adapter is set first because the strip builds its tabs from the pager's adapter when
        // it is bound.
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initTabsValue();
        setLeftButtonText("返回");
        setTitle("我的订单");
    }


    private void initTabsValue() {
        // 底部游标颜色
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(
                R.color.text_color));
        // 底部的分割线
        mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        // tab背景
        mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        // 底部横线高度
        mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics()));
        // 游标高度
        mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics()));
        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(
                R.color.text_color));
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(
                R.color.text_color));
    }

    /**
     * Backing list that getItem indexes by position; getItem appends all five fragments on each
     * call, so positions 0 to 4 always map to total, pay, deliver, receiver and comment.
     */
    List<Fragment> list = new ArrayList<>();
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position ranges from 0 to 4, as bounded by getCount.
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            list.add(total);
            list.add(pay);
            list.add(deliver);
            list.add(receiver);
            list.add(comment);
            return list.get(position);
        }

        @Override
        public int getCount() {
            // The tab count comes from TITLES, so a new tab needs both a title here and a matching
            // fragment in getItem.
            return TITLES.length;
        }
    }
}
