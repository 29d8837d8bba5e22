package sr.com.topsales.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The "send code" button: a tap disables it and counts 60 seconds down in its text, after which
 * the original text comes back and it is enabled again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {
    private static final int TOTAL = 60;
    private CharSequence recordText;
    private int current;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The countdown starts before the click listener runs, so the listener can cancel it
        // with resetState().
        recordText = getText();
        current = TOTAL;
        setEnabled(false);
        removeCallbacks(this);
        run();
        return super.performClick();
    }

    /** Stops the countdown, restores the original text and enables the button. */
    public void resetState() {
        removeCallbacks(this);
        current = 0;
        if (recordText != null) {
            setText(recordText);
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        if (current <= 0) {
            resetState();
            return;
        }
        setText(current + " s");
        current--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
