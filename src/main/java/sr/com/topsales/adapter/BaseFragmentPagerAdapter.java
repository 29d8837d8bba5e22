/*
 * Lets a subclass fill a list of pages once. The constructor passes the empty list and the
 * activity's fragment manager to init, and getItem and getCount then read that list.
 */
package sr.com.topsales.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A pager adapter over a fixed list of fragments that the subclass fills in init(). */
public abstract class BaseFragmentPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {
    private final List<F> mFragments = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        // Called from this constructor, before the subclass's own field initializers have run, so
        // init must not depend on them.
        init(activity.getSupportFragmentManager(), mFragments);
    }

    protected abstract void init(FragmentManager fragmentManager, List<F> fragments);

    @Override
    public F getItem(int position) {
        // Returns the same instance on each call. FragmentPagerAdapter asks for it only when the
        // manager holds no fragment for that position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
