/*
 * Builds the chat screen: a toolbar above a two-tab strip whose tabs page between a message list
 * and a contacts list. onCreateView inflates the layout, and findViewById then stores the three
 * views in fields that initView needs, so that order must hold. initView pairs each title in
 * tabList with the fragment at the same index in fragmentList. It hands both lists to one adapter,
 * which the pager and the tab strip share.
 */
package com.dalvomex.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvomex.R;
import com.dalvomex.adapter.TabFragmentAdapter;
import com.dalvomex.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 */
public class Fragment03 extends BaseFragment {

    private Toolbar mToolbar;
    private View view;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.fragment03, container, false);
        findViewById();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing is bracketed by onResume and onPause under the same page name, so both
        // strings must change together.
        MobclickAgent.onPageStart("fragmentChat");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("fragmentChat");
    }

    @Override
    protected void findViewById() {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_chat);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_chat);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager_chat);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle("聊天");

        //设置标签页内容
        List<String> tabList = new ArrayList<>();
        tabList.add("消息");
        tabList.add("联系人");
        //设置标签页样式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Unselected tab text is black, and the selected tab is drawn in the main orange.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.orange_main));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabList.get(1)));

        List<Fragment> fragmentList = new ArrayList<>();
        Fragment f1 = new MessageFragment();
        Fragment f2 = new ContactsFragment();
        fragmentList.add(f1);
        fragmentList.add(f2);
        // Both lists are passed in the same order, so index 0 pairs the 消息 title with
        // MessageFragment and index 1 pairs the 联系人 title with ContactsFragment.
        TabFragmentAdapter fragmentAdapter = new
                TabFragmentAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager(), fragmentList, tabList);
        mViewPager.setAdapter(fragmentAdapter);
        // The pager is attached only after it has its adapter, so the tab strip can read the pages
        // it is linked to.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }
}
