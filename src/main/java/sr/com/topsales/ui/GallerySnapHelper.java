/*
 * A LinearSnapHelper for horizontal layouts: findSnapView picks the attached child whose decorated
 * start is nearest the padded start edge, and calculateDistanceToFinalSnap returns how far to
 * scroll so that edge lands there. With a vertical layout the view is found by the base class, but
 * the distance is zero.
 */
package sr.com.topsales.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal list so that an item's start edge lines up with the list's start, like a
 * gallery, instead of centring it.
 */
public class GallerySnapHelper extends LinearSnapHelper {
    private OrientationHelper helper;

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when a different layout manager is passed, so the cached helper never measures
        // the wrong one.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper h = helper(layoutManager);
            // Example: an item starting at 130 px in a list with 16 px of left padding gives 114,
            // scrolling it left onto the padding edge.
            out[0] = h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        // The child whose start is nearest the list's start.
        OrientationHelper h = helper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }
}
