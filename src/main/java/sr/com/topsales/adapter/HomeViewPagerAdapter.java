/*
 * Supplies the five lazily loaded fragments of the home pager by filling the base class list in a
 * fixed order: ShouyeFragment, GuanzhuFragment, FenleiFragment, GouwucheFragment and MeFragment.
 */
package sr.com.topsales.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.fragment.FenleiFragment;
import sr.com.topsales.fragment.GouwucheFragment;
import sr.com.topsales.fragment.GuanzhuFragment;
import sr.com.topsales.fragment.MeFragment;
import sr.com.topsales.fragment.ShouyeFragment;

public final class HomeViewPagerAdapter extends BaseFragmentPagerAdapter<CommonLazyFragment> {
    public HomeViewPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void init(FragmentManager fragmentManager, List<CommonLazyFragment> fragments) {
        // Page index follows insertion order, so index 0 is ShouyeFragment and index 4 is
        // MeFragment; reordering these lines changes which page each index opens.
        fragments.add(ShouyeFragment.newInstance());
        fragments.add(GuanzhuFragment.newInstance());
        fragments.add(FenleiFragment.newInstance());
        fragments.add(GouwucheFragment.newInstance());
        fragments.add(MeFragment.newInstance());
    }
}
