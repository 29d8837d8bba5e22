/*
 * Builds the home screen. The pager takes its pages from HomeViewPagerAdapter, and each child of
 * the tab bar jumps the pager to its own index. The page-change listener repaints the bar, so a
 * tap and a swipe both end in selectTab.
 */
package sr.com.topsales;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sr.com.topsales.adapter.HomeViewPagerAdapter;
import sr.com.topsales.baseActivity.BaseActivity;

/**
 * Home screen: the five tab pages in a pager that keeps them all alive, switched by the bottom
 * bar (首页, 关注, 分类, 购物车, 我的); the selected tab is red.
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private LinearLayout mTabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mTabs = findViewById(R.id.ll_home_tabs);
        mViewPager.setAdapter(new HomeViewPagerAdapter(this));
        // 4 is the tab count minus one, which keeps every page alive; adding a tab needs this
        // raised.
        mViewPager.setOffscreenPageLimit(4);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            // Child i of the bar must match page i of the adapter. The final copy lets the click
            // listener capture the index.
            final int index = i;
            mTabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches pages without the slide animation; onPageSelected still fires
                    // when the page changes and recolors the bar.
                    mViewPager.setCurrentItem(index, false);
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener is not called for the initial page, so the first tab is painted here.
        selectTab(0);
    }

    @Override
    protected void initData() {
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            // Every child of the bar is cast to TextView, so the bar may hold only TextViews.
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
        }
    }
}
