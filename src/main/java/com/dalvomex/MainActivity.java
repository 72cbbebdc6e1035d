/*
 * Builds the home screen from two separate fragment areas: a tabbed ViewPager of three product
 * pages inside mProducts, and three stacked pages in the main_pages container that the bottom
 * RadioGroup switches between. initView uses the fields that findViewById fills, so the two must
 * run in that order. Checking the first radio button shows the product area and hides every
 * stacked page. Checking button n (n ≥ 1) hides the product area and shows only mPages[n-1].
 */
package com.dalvomex;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.dalvomex.adapter.TabFragmentAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.fragment.Fragment03;
import com.dalvomex.fragment.Fragment04;
import com.dalvomex.fragment.Fragment05;
import com.dalvomex.fragment.MoneyFragment;
import com.dalvomex.fragment.SchoolFragment;
import com.dalvomex.fragment.StaffFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页：底部切换理财（员工宝、校园宝、财赢宝）、聊天、发现、我
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the tab strip and the product pager; it is visible only while the first bottom button
     * is checked.
     */
    private View mProducts;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RadioGroup mBar;
    /**
     * Stacked pages for the second bottom button onward; an array index equals the button's child
     * index minus one.
     */
    private Fragment[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mProducts = findViewById(R.id.main_products);
        mTabLayout = (TabLayout) findViewById(R.id.main_tab);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mBar = (RadioGroup) findViewById(R.id.main_bar);
    }

    @Override
    protected void initView() {
        List<android.support.v4.app.Fragment> products = new ArrayList<>();
        products.add(new StaffFragment());
        products.add(new SchoolFragment());
        products.add(new MoneyFragment());
        // With three product pages, a limit of 2 keeps every page alive whichever tab is selected,
        // so switching tabs never recreates one.
        mViewPager.setOffscreenPageLimit(2);
        // Titles are matched to fragments by list position, so both lists must keep the same
        // length and order.
        mViewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), products,
                Arrays.asList("员工宝", "校园宝", "财赢宝")));
        mTabLayout.setupWithViewPager(mViewPager);

        // All three pages are added hidden in one transaction, so none shows until a button is
        // checked, and later switches only toggle visibility instead of re-adding.
        mPages = new Fragment[]{new Fragment03(), new Fragment04(), new Fragment05()};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment page : mPages) {
            transaction.add(R.id.main_pages, page).hide(page);
        }
        transaction.commit();
        mBar.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Converts the checked id to its position among the group's children, so the mapping
        // follows layout order rather than ids; for example, checking the third child gives index
        // 2.
        int index = group.indexOfChild(group.findViewById(checkedId));
        mProducts.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mPages.length; i++) {
            // index - 1 maps child 1 to mPages[0]. At index 0 the test never matches, so every
            // page is hidden while the product area shows. At index 3, mPages[2] is shown and the
            // other two are hidden.
            if (i == index - 1) {
                transaction.show(mPages[i]);
            } else {
                transaction.hide(mPages[i]);
            }
        }
        transaction.commit();
    }
}
