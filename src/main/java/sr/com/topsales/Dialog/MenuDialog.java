/*
 * Builds a list dialog on BaseDialog.Builder. setList fills a ListView with strings. A row tap
 * closes the dialog and reports the row's position and text. The cancel button closes it and
 * reports onCancel. The title is hidden until setyhqxq shows it, and setCancel can hide the cancel
 * button.
 */
package sr.com.topsales.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sr.com.topsales.R;

/** A list of choices, an optional title and a cancel button; a tap closes it. */
public final class MenuDialog {

    /**
     * Unlike the other builders here, this one is not final, so it can be extended.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements AdapterView.OnItemClickListener, View.OnClickListener {
        private final ListView mListView;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            mListView = findViewById(R.id.dialog_menu_list);
            mCancelView = findViewById(R.id.dialog_menu_cancel);
            mListView.setOnItemClickListener(this);
            mCancelView.setOnClickListener(this);
        }

        /** The title above the list (YhqMenuDialog's); hidden until set. */
        public Builder setyhqxq(String text) {
            // The title view is looked up on each call rather than kept in a field.
            TextView title = findViewById(R.id.dialog_menu_title);
            title.setText(text);
            title.setVisibility(View.VISIBLE);
            return this;
        }

        /** No text hides the cancel button. */
        public Builder setCancel(String text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setList(List<String> data) {
            // Each call replaces the adapter, so the rows show the given strings in order. The
            // adapter holds the list given here.
            mListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dialog_menu, data));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            if (mListener != null) {
                // The text comes from the adapter, so it matches the row the user saw.
                mListener.onSelected(getDialog(), position, (String) parent.getItemAtPosition(position));
            }
        }

        @Override
        public void onClick(View v) {
            // Only the cancel button has this listener, so any click here means cancel.
            dismiss();
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onSelected(Dialog dialog, int position, String string);

        void onCancel(Dialog dialog);
    }
}
