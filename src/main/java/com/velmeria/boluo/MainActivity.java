/*
 * Home screen with three bottom tabs over a ViewPager. BaseActivity's order means the views are
 * found in initView before initData uses them. initData first builds the tab entries from three
 * parallel arrays. It then puts the fragments on the pager in the same order. Two listeners, one
 * on each side, make a tap move the pager and a swipe move the tab.
 */
package com.velmeria.boluo;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velmeria.boluo.activity.BaseActivity;
import com.velmeria.boluo.adapter.HomeFragmentAdapter;
import com.velmeria.boluo.fragment.HomeFragment;
import com.velmeria.boluo.fragment.MineFragment;
import com.velmeria.boluo.fragment.SortFragment;

import java.util.ArrayList;

/**
 * Bottom tabs 首页 / 筛选 / 我的 over a pager; tab and pager follow each other.
 */
public class MainActivity extends BaseActivity {
    /**
     * The arrays run in parallel: index i of each, together with fragment i below, describes one
     * tab. Adding a tab means extending all three arrays and the fragment list.
     */
    private final String[] mTitles = {"首页", "筛选", "我的"};
    private final int[] mSelectedIcons = {R.drawable.ic_tab_home_selected, R.drawable.ic_tab_sort_selected, R.drawable.ic_tab_mine_selected};
    private final int[] mUnselectedIcons = {R.drawable.ic_tab_home, R.drawable.ic_tab_sort, R.drawable.ic_tab_mine};
    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.commonTabLayout);
        mViewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // A final copy of the loop variable, so each anonymous entry reads its own index.
            final int index = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return mSelectedIcons[index];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return mUnselectedIcons[index];
                }
            });
        }
        mTabLayout.setTabData(tabs);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(SortFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        // All pages stay alive, so none is rebuilt when another tab is shown.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new HomeFragmentAdapter(getSupportFragmentManager(), mTitles, fragments));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager to the page with the same index.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe changes the page, and this moves the tab highlight to match.
                mTabLayout.setCurrentTab(position);
            }
        });
    }
}
