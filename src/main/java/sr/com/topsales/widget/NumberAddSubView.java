/*
 * Builds a horizontal row from an inflated layout holding a minus button, a value text and a plus
 * button. Every change of the value or the maximum goes through show(), which clamps the value
 * into 1..max, shows it and enables only the buttons that can still move it. A click changes the
 * value by one through setValue, then passes the clamped result to the optional listener.
 */
package sr.com.topsales.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sr.com.topsales.R;

/**
 * A quantity picker: "-", the value, "+". The value stays between 1 and the maximum; a button
 * at its bound is disabled.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {
    private static final int MIN_VALUE = 1;
    private final Button sub;
    private final Button add;
    private final TextView valueView;
    private int value = MIN_VALUE;
    /**
     * Integer.MAX_VALUE means no upper bound until setMaxValue is called. A maximum below 1 still
     * clamps the value to 1, and then both buttons are disabled.
     */
    private int maxValue = Integer.MAX_VALUE;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onButtonAddClick(View view, int value);

        void onButtonSubClick(View view, int value);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_number_add_sub, this);
        sub = findViewById(R.id.nas_sub);
        add = findViewById(R.id.nas_add);
        valueView = findViewById(R.id.nas_value);
        sub.setOnClickListener(this);
        add.setOnClickListener(this);
        show();
    }

    public void setValue(int value) {
        this.value = value;
        show();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        show();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == add) {
            // The listener reads value after setValue, so it gets the clamped number: with the
            // maximum at 5, a value of 5 plus one is clamped back to 5, and 5 is reported.
            setValue(value + 1);
            if (listener != null) {
                listener.onButtonAddClick(v, value);
            }
        } else {
            setValue(value - 1);
            if (listener != null) {
                listener.onButtonSubClick(v, value);
            }
        }
    }

    /** Clamps the value to its range, shows it and enables the buttons that can still move it. */
    private void show() {
        value = Math.max(MIN_VALUE, Math.min(value, maxValue));
        valueView.setText(String.valueOf(value));
        sub.setEnabled(value > MIN_VALUE);
        add.setEnabled(value < maxValue);
    }
}
