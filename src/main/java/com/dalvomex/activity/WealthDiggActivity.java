/*
 * Shows two ranking tabs, each backed by a fragment in a swipeable pager. initView builds matching
 * lists of tab titles and fragments, where index 0 is the income ranking and index 1 the reward
 * ranking, and hands both lists to one adapter. The tab strip and pager are then linked, so
 * tapping a tab switches pages and swiping moves the tab indicator.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.TabFragmentAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.fragment.IncomeDiggFragment;
import com.dalvomex.fragment.RewardDiggFragment;

import java.util.ArrayList;
import java.util.List;

public class WealthDiggActivity extends BaseActivity {
    private TextView mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar=(TextView)findViewById(R.id.tv_toolbar);
        mTabLayout=(TabLayout)findViewById(R.id.tab_wealth);
        mViewPager=(ViewPager)findViewById(R.id.viewPager_wealth);
    }

    @Override
    protected void initView() {
        mToolbar.setText("财富排行");
        List<String> tabList = new ArrayList<>();
        tabList.add("收益排行");
        tabList.add("奖励排行");
        // Fixed mode with fill gravity spreads the two tabs evenly across the full width.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.addTab(mTabLayout.newTab().setText(tabList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabList.get(1)));
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment f1 = new IncomeDiggFragment();
        Fragment f2 = new RewardDiggFragment();
        fragmentList.add(f1);
        fragmentList.add(f2);
        // The fragment and title lists must stay in the same order, because the adapter pairs them
        // by index.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, tabList);
        mViewPager.setAdapter(fragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps the
        // selected tab and the current page in step.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }
}
