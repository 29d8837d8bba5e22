// Stand-in for LabelsView (com.donkingliang.labels.LabelsView): a wrapping row of TextView labels that the
// user selects by clicking, per app:selectType (NONE, or SINGLE: one at a time, a click on the
// selected one deselects it); a selected label has a red border and text, the others grey.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sr.com.topsales.R;

/**
 * Lays labels out in wrapping rows and selects them by click, but every label gets fixed colours,
 * a 13sp size, fixed padding and a fixed 10dp gap between labels and rows, where the library reads
 * these from attributes such as labelTextColor, labelBackground, wordMargin and lineMargin.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Only NONE and SINGLE exist in this stub; the library's enum also has SINGLE_IRREVOCABLY and
     * MULTI, so nothing here keeps a label selected against a second click or selects more than
     * one at a time.
     */
    public enum SelectType { NONE, SINGLE }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private static final int RED = Color.parseColor("#E53935");

    private final List<Object> mLabels = new ArrayList<>();
    private final int mGap;
    private SelectType mSelectType;
    private OnLabelSelectChangeListener mSelectChangeListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        mSelectType = SelectType.values()[a.getInt(R.styleable.LabelsView_selectType, 0)];
        a.recycle();
        mGap = dp(10);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data.trim();
            }
        });
    }

    /** As in the library, the old selection is cleared (and reported) first. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        clearSelect();
        removeAllViews();
        mLabels.clear();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                TextView label = newLabel();
                label.setText(provider.getLabelText(label, i, labels.get(i)));
                mLabels.add(labels.get(i));
                addView(label);
            }
        }
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(dp(12), dp(5), dp(12), dp(5));
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_enabled}, {}},
                new int[]{RED, Color.parseColor("#BBBBBB"), Color.parseColor("#333333")}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, border(RED));
        background.addState(new int[]{}, border(Color.parseColor("#CCCCCC")));
        label.setBackground(background);
        label.setOnClickListener(this);
        return label;
    }

    private GradientDrawable border(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(dp(4));
        d.setStroke(dp(1), color);
        return d;
    }

    public void setSelectType(SelectType selectType) {
        if (mSelectType != selectType) {
            mSelectType = selectType;
            clearSelect();
        }
    }

    /** Selects the first of these positions that exists (one, as SINGLE allows) and deselects the rest. */
    public void setSelects(int... positions) {
        if (mSelectType == SelectType.NONE) {
            return;
        }
        View selected = null;
        for (int p : positions) {
            if (p >= 0 && p < getChildCount()) {
                selected = getChildAt(p);
                setLabelSelect((TextView) selected, true);
                break;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != selected) {
                setLabelSelect((TextView) getChildAt(i), false);
            }
        }
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mSelectChangeListener = listener;
    }

    private void clearSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelect((TextView) getChildAt(i), false);
        }
    }

    private void setLabelSelect(TextView label, boolean select) {
        if (label.isSelected() != select) {
            label.setSelected(select);
            if (mSelectChangeListener != null) {
                int position = indexOfChild(label);
                mSelectChangeListener.onLabelSelectChange(label, mLabels.get(position), select, position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        if (mSelectType == SelectType.NONE) {
            return;
        }
        if (label.isSelected()) {
            setLabelSelect(label, false);
        } else {
            clearSelect();
            setLabelSelect(label, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > max) {
                x = 0;
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mGap;
            width = Math.max(width, x - mGap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > max) {
                x = getPaddingLeft();
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mGap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
