/*
 * Shows three fragment pages under a tab strip. The pager adapter receives the fragments and the
 * three tab titles in matching order, and setupWithViewPager then builds the tabs from that pager
 * so that tab i selects page i. The layout and title bar come from the two id overrides, and
 * initData has no work to do.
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
import sr.com.topsales.fragment.wode.DyJxzFragment;
import sr.com.topsales.fragment.wode.DyWwcFragment;
import sr.com.topsales.fragment.wode.DyYwcFragment;

public class RwglActivity extends CommonActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);

        // Order matters here. Page 0 pairs with the first title (in progress), page 1 with the
        // second (completed) and page 2 with the third (not completed), so reordering one list
        // without the other mismatches tabs and pages.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DyJxzFragment());
        fragments.add(new DyYwcFragment());
        fragments.add(new DyWwcFragment());
        final TabLayoutFragmentPagerAdapter adapter = new TabLayoutFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"进行中", "已完成", "未完成"});
        viewPager.setAdapter(adapter);
        // Page 0 is made current before the tabs are linked, so the first tab starts selected.
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rwgl;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cmyq;
    }
}
