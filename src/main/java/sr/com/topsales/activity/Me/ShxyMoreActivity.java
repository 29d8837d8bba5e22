/*
 * Builds three tab pages in initView. The fragments and their titles go to
 * TabLayoutFragmentPagerAdapter in the same order, and setupWithViewPager then builds the tabs
 * from the pager's adapter. initData has nothing to load.
 */
package sr.com.topsales.activity.Me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.adapter.TabLayoutFragmentPagerAdapter;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.fragment.wode.BobaoFragment;
import sr.com.topsales.fragment.wode.XuexiFragment;
import sr.com.topsales.fragment.wode.ZiliaoFragment;

/**
 * The business school in full: news, learning videos and library as tabs.
 */
public class ShxyMoreActivity extends CommonActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shxy_more;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.shxy_title;
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = findViewById(R.id.shxy_tabs);
        ViewPager viewPager = findViewById(R.id.shxy_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BobaoFragment());
        fragments.add(new XuexiFragment());
        fragments.add(new ZiliaoFragment());
        // Titles are matched to fragments by index, so a new page needs an entry at the same
        // position in both the list and this array.
        viewPager.setAdapter(new TabLayoutFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"热点播报", "学习区", "资料库"}));
        // Must come after setAdapter, because the TabLayout takes its tab texts from the adapter's
        // page titles at this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }
}
