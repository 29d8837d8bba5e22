package sr.com.topsales.cyclepagerlibrary.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * An endless image pager: pages cycle through the items, can roll on by themselves, and can
 * mark the current item in a row of points.
 */
public class CyclePager extends ViewPager {
    /** How many times the items repeat, so the user can swipe either way for a long time. */
    private static final int REPEAT = 1000;
    private int size;
    private OnItemInitLisenter listener;
    private LinearLayout pointLayout;
    private int rollInterval;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, rollInterval);
        }
    };

    private final OnPageChangeListener pageChange = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            listener.onItemVisible(position % size);
            markPoint(position % size);
        }
    };

    public interface OnItemInitLisenter {
        void onItemClick(int position);

        void onItemVisible(int position);

        /** Fills view, inflated from the item layout, for the item at position. */
        void initItemView(View view, int position);
    }

    public CyclePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows one page per item of list, each inflated from itemLayout and filled by listener;
     * offscreenLimit pages on each side of the current one are kept.
     */
    public void setImages(Context context, ArrayList list, final int itemLayout, OnItemInitLisenter listener, int offscreenLimit) {
        this.size = list == null ? 0 : list.size();
        this.listener = listener;
        final LayoutInflater inflater = LayoutInflater.from(context);
        setOffscreenPageLimit(offscreenLimit);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size > 1 ? size * REPEAT : size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final int item = position % size;
                View view = inflater.inflate(itemLayout, container, false);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CyclePager.this.listener.onItemClick(item);
                    }
                });
                CyclePager.this.listener.initItemView(view, item);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        removeOnPageChangeListener(pageChange);
        addOnPageChangeListener(pageChange);
        // Start in the middle, on the first item.
        setCurrentItem(size > 1 ? size * REPEAT / 2 : 0, false);
    }

    /** Rolls on one page every interval ms. */
    public void startRoll(int interval) {
        rollInterval = interval;
        removeCallbacks(roll);
        postDelayed(roll, interval);
    }

    public void stopRoll() {
        removeCallbacks(roll);
    }

    /** Uses a two-page transformer (drawing order reversed). */
    public void setPageTransformer(PageTransformer transformer) {
        setPageTransformer(true, transformer);
    }

    /**
     * Fills layout with count points drawn with pointRes; the point of the current item is
     * selected (pointRes should be a selector on state_selected).
     */
    public void addPoints(Context context, int pointRes, LinearLayout layout, int count) {
        pointLayout = layout;
        layout.removeAllViews();
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            point.setImageResource(pointRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            layout.addView(point, params);
        }
        markPoint(this.size > 0 ? getCurrentItem() % this.size : 0);
    }

    private void markPoint(int item) {
        if (pointLayout == null) {
            return;
        }
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            pointLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRoll();
        super.onDetachedFromWindow();
    }
}
