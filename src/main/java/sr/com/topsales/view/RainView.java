package sr.com.topsales.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A shower of images (the coin rain after a red packet is claimed): each drop falls once from
 * above the top edge to below the bottom edge, then the view clears itself.
 */
public class RainView extends View implements Runnable {
    private static final int COUNT = 30;
    private final Random random = new Random();
    private final float[] x = new float[COUNT], y = new float[COUNT], speed = new float[COUNT];
    private Drawable drop;
    private boolean raining;

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the image every drop shows. */
    public void setImgResId(int resId) {
        drop = getResources().getDrawable(resId, null);
    }

    /** true starts a new shower, false stops and clears it. */
    public void start(boolean start) {
        removeCallbacks(this);
        raining = start && drop != null;
        if (raining) {
            int size = dropSize(), w = Math.max(getWidth() - size, 1), h = Math.max(getHeight(), size);
            for (int i = 0; i < COUNT; i++) {
                x[i] = random.nextInt(w);
                y[i] = -size - random.nextInt(h);
                speed[i] = h / 60f * (1 + random.nextFloat());
            }
            post(this);
        }
        invalidate();
    }

    private int dropSize() {
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void run() {
        boolean falling = false;
        for (int i = 0; i < COUNT; i++) {
            y[i] += speed[i];
            falling |= y[i] < getHeight();
        }
        raining = falling;
        invalidate();
        if (raining) {
            postDelayed(this, 16);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!raining) {
            return;
        }
        int size = dropSize();
        for (int i = 0; i < COUNT; i++) {
            drop.setBounds((int) x[i], (int) y[i], (int) x[i] + size, (int) y[i] + size);
            drop.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
