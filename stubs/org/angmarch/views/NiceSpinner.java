// Stand-in for NiceSpinner 1.3 (org.angmarch.views.NiceSpinner): a text showing the selected item, with a
// small arrow; a click opens a drop-down list of the items, and picking one shows it and reports it to
// the OnItemSelectedListener (parent = the drop-down's ListView).
package org.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the arrow as a grey downward triangle 10dp wide and 5dp tall, with 10dp of padding from
 * the text. The drop-down is a modal ListPopupWindow anchored to the spinner. The first item that
 * attachDataSource displays is never reported to the listener; only a pick from the list is
 * reported.
 */
public class NiceSpinner extends AppCompatTextView {

    private final List<Object> mItems = new ArrayList<>();
    private AdapterView.OnItemSelectedListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        Path path = new Path();
        path.lineTo(2, 0);
        path.lineTo(1, 1);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 2, 1));
        arrow.getPaint().setColor(Color.parseColor("#666666"));
        arrow.setBounds(0, 0, size, size / 2);
        setCompoundDrawables(null, null, arrow, null);
        setCompoundDrawablePadding(size);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /** Shows the first item as selected. */
    public <T> void attachDataSource(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }

    private void showDropDown() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(mItems.get(position)));
                popup.dismiss();
                if (mListener != null) {
                    mListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popup.show();
    }
}
