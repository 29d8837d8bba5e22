/*
 * Checks that a signed-in start lands on page 0 of a five-page ViewPager. It then checks that each
 * bottom-bar tab moves the pager to its own index and that the fragment there shows data from the
 * test server. The test ends back on the home tab and counts how many pages still hold a view.
 */
package sr.com.topsales;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.fragment.FenleiFragment;
import sr.com.topsales.fragment.GouwucheFragment;
import sr.com.topsales.fragment.MeFragment;
import sr.com.topsales.fragment.ShouyeFragment;
import sr.com.topsales.fragment.guanzhu.ShangjiaFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J01: the app starts on the home tab; the bottom bar switches the five pages, each filled from the server. */
public class MainTest extends AppTest {

    @Test
    public void startsOnHomeAndEachTabShowsItsPage() {
        // Signs in before starting so the pages can load member data.
        signIn();
        MainActivity main = startApp().get();
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
        // The home list is checked at once, while the later pages are polled through await.
        assertTrue(((ListView) page(main, ShouyeFragment.class).findViewById(R.id.tjlistView)).getCount() > 0);

        tab(main, R.id.tab_guanzhu);
        assertEquals(1, pager.getCurrentItem());
        // Two followed stores are expected from the server's data.
        await(() -> ((ListView) page(main, ShangjiaFragment.class).findViewById(R.id.listView)).getCount() == 2);

        tab(main, R.id.tab_fenlei);
        assertEquals(2, pager.getCurrentItem());
        View fenlei = page(main, FenleiFragment.class);
        // The category page shows three menu entries, with the first category's title in the
        // header.
        assertEquals(3, ((ListView) fenlei.findViewById(R.id.lv_menu)).getCount());
        assertEquals("服装鞋包", text(fenlei, R.id.tv_titile));

        tab(main, R.id.tab_gouwuche);
        assertEquals(3, pager.getCurrentItem());
        // The cart header gives the item count, three here.
        await(() -> "共3件宝贝".equals(text(page(main, GouwucheFragment.class), R.id.shul)));

        tab(main, R.id.tab_me);
        assertEquals(4, pager.getCurrentItem());
        await(() -> "张三".equals(text(page(main, MeFragment.class), R.id.name)));

        tab(main, R.id.tab_shouye);
        assertEquals(0, pager.getCurrentItem());
        // All five pages stay alive.
        int alive = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only CommonLazyFragment pages are counted, so other fragments in the manager don't
            // add to the total; a null view would mean that page's view was destroyed.
            alive += f instanceof CommonLazyFragment && f.getView() != null ? 1 : 0;
        }
        assertEquals(5, alive);
    }
}
