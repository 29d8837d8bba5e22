// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): holds one
// content view. A pull down at the top (or autoRefresh()) calls onRefresh, a pull up at the bottom (or
// autoLoadMore()) calls onLoadMore, both on the main thread; a line of text shows what is running
// until finishRefresh/finishLoadMore. No header/footer animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mStatus;
    private OnRefreshLoadMoreListener mListener;
    private SimpleMultiPurposeListener mMultiListener;
    private int mState = IDLE;
    private boolean mNoMoreData;
    private float mDownY;
    private boolean mDownAtTop, mDownAtBottom;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatus = new TextView(context);
        mStatus.setTextColor(Color.parseColor("#666666"));
        mStatus.setBackgroundColor(Color.parseColor("#EEEEEE"));
        mStatus.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mStatus.setPadding(0, pad, 0, pad);
        mStatus.setVisibility(GONE);
        mStatus.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the content so that it is drawn over it.
        addView(mStatus);
    }

    /**
     * A pull is judged only when the finger lifts: it counts if the finger moved 80 dp from where
     * it went down and the content was already at that end at touch down. Nothing moves during the
     * drag, unlike the library, which drags the content and header along with the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content != null && content != mStatus) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
                mDownAtTop = !content.canScrollVertically(-1);
                mDownAtBottom = !content.canScrollVertically(1);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                float dy = ev.getY() - mDownY, min = 80 * getResources().getDisplayMetrics().density;
                if (dy > min && mDownAtTop) {
                    autoRefresh();
                } else if (dy < -min && mDownAtBottom) {
                    autoLoadMore();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != IDLE) {
            return false;
        }
        setState(REFRESHING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefresh(SmartRefreshLayout.this);
                }
                if (mMultiListener != null) {
                    mMultiListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        // As in 1.x, load-more is on only once a load-more listener is set.
        if (mState != IDLE || mNoMoreData || mListener == null) {
            return false;
        }
        setState(LOADING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onLoadMore(SmartRefreshLayout.this);
                if (mMultiListener != null) {
                    mMultiListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The refresh ends at once. The library's no-argument form keeps the header shown for a
        // short minimum time before it closes.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                // As in 1.x, the end of a refresh also clears "no more data".
                if (mState == REFRESHING) {
                    setState(IDLE);
                    setNoMoreData(false);
                }
            }
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    /**
     * Loading ends at once and never waits on a delay, unlike the library, which animates the
     * footer closed first.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            setState(IDLE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStart(float insetDp) {
        ((LayoutParams) mStatus.getLayoutParams()).topMargin = (int) (insetDp * getResources().getDisplayMetrics().density);
        mStatus.requestLayout();
        return this;
    }

    private void setState(int state) {
        mState = state;
        mStatus.setText(state == REFRESHING ? "正在刷新..." : "正在加载...");
        ((LayoutParams) mStatus.getLayoutParams()).gravity = state == REFRESHING ? Gravity.TOP : Gravity.BOTTOM;
        mStatus.setVisibility(state == IDLE ? GONE : VISIBLE);
        mStatus.requestLayout();
    }
}
