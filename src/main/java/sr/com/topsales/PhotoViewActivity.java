/*
 * Shows a list of image urls as swipeable full-screen pages. initData reads the list and the start
 * index from the launching intent. An inline PagerAdapter creates one ImageView per page, loads
 * its url with Glide, and removes the view when the pager drops the page. initView must run first
 * so that the pager field is set.
 */
package sr.com.topsales;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sr.com.topsales.baseActivity.CommonActivity;

/**
 * Full-screen image viewer: pages through the urls of extra IMAGE_URL_LIST_KEY, starting at
 * CURRENT_POINT_KEY; a tap on an image closes it.
 */
public class PhotoViewActivity extends CommonActivity {

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.photo_view_pager);
    }

    @Override
    protected void initData() {
        List<String> urls = getIntent().getStringArrayListExtra("IMAGE_URL_LIST_KEY");
        // A missing extra becomes an empty list, so the pager shows no pages instead of failing on
        // size().
        final List<String> list = urls == null ? new ArrayList<String>() : urls;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object that instantiateItem returns is the view itself, so comparing
                // identity is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Each page is loaded when the pager creates it, so only the current page and its
                // neighbours within the offscreen limit are fetched.
                Glide.with(PhotoViewActivity.this).load(list.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view that instantiateItem added. A page dropped this way is rebuilt,
                // and its image loaded again, when the user swipes back to it.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so that the index can be checked against the page count. ViewPager
        // clamps an index past the end to the last page, and a missing extra starts at 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_POINT_KEY", 0));
    }
}
