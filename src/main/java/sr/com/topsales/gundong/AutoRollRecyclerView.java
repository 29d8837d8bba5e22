/*
 * Self-scheduling scroll loop: start() posts this view as a Runnable, run() smooth-scrolls to the
 * item after the first visible one and posts itself again, and stop() or detaching removes the
 * pending post.
 */
package sr.com.topsales.gundong;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView (with a LinearLayoutManager) that, once started, scrolls on by one item every
 * two seconds until stopped.
 */
public class AutoRollRecyclerView extends RecyclerView implements Runnable {
    private static final long INTERVAL = 2000;

    public AutoRollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first keeps repeated start() calls from queuing several loops.
        removeCallbacks(this);
        postDelayed(this, INTERVAL);
    }

    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (getAdapter() != null && getLayoutManager() instanceof LinearLayoutManager) {
            int next = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() + 1;
            // next is 0 when no item is visible (NO_POSITION, -1) and equals the count past the
            // last item; both skip the scroll, but the loop keeps ticking.
            if (next > 0 && next < getAdapter().getItemCount()) {
                smoothScrollToPosition(next);
            }
        }
        postDelayed(this, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
