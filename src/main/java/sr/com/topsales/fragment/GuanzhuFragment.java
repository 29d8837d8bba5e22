/*
 * Builds a two-tab screen in which a tab strip is bound to a swipeable pager whose pages are two
 * child fragments, with the tab titles taken in the same order as the fragment list.
 */
package sr.com.topsales.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.adapter.TabLayoutFragmentPagerAdapter;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.fragment.guanzhu.RenwuFragment;
import sr.com.topsales.fragment.guanzhu.ShangjiaFragment;

public class GuanzhuFragment extends CommonLazyFragment  {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    public static GuanzhuFragment newInstance(){
        return new GuanzhuFragment();
    }




    @Override
    protected void initView() {
        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ShangjiaFragment());
        fragments.add(new RenwuFragment());
        // The child fragment manager makes the pages belong to this fragment, and the titles array
        // is matched to the fragments list by position, so both must keep the same length and
        // order.
        TabLayoutFragmentPagerAdapter fragmentPagerAdapter = new TabLayoutFragmentPagerAdapter(getChildFragmentManager(),fragments,new String[]{"商家","商品"});
        viewPager.setAdapter(fragmentPagerAdapter);

          viewPager.setCurrentItem(0);//默认从第0个开始，不设置的话默认从0开始；

        // This comes after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guanzhu;
    }



    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleBarId() {
        return R.id.guanzhu;
    }
}
