// Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout): a row whose
// content view (app:contentView, else the first child) fills the width and whose right menu
// (app:rightMenuView, else the second child) sits beyond its right edge; a drag to the left slides the
// menu in (it stays open past half its width), a drag to the right or resetStatus() closes it.
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import sr.com.topsales.R;

/**
 * Handles only a right menu; the library also takes an app:leftMenuView that opens with a drag to
 * the right, which this stub never reads or lays out.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private final int mContentId, mRightMenuId, mTouchSlop;
    private View mContent, mMenu;
    private float mDownX, mDownY;
    private int mDownScroll;
    private boolean mDragging;

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasySwipeMenuLayout);
        mContentId = a.getResourceId(R.styleable.EasySwipeMenuLayout_contentView, NO_ID);
        mRightMenuId = a.getResourceId(R.styleable.EasySwipeMenuLayout_rightMenuView, NO_ID);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void resetStatus() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mContent = mContentId != NO_ID ? findViewById(mContentId) : getChildAt(0);
        mMenu = mRightMenuId != NO_ID ? findViewById(mRightMenuId) : getChildAt(1);
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        int height = mContent.getMeasuredHeight();
        if (mMenu != null) {
            measureChild(mMenu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContent.layout(0, 0, width, mContent.getMeasuredHeight());
        if (mMenu != null) {
            mMenu.layout(width, 0, width + mMenu.getMeasuredWidth(), mMenu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownScroll = getScrollX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dx = Math.abs(ev.getX() - mDownX);
            if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int menuWidth = mMenu == null ? 0 : mMenu.getMeasuredWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int x = mDownScroll + (int) (mDownX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                mDragging = false;
                break;
        }
        return true;
    }
}
