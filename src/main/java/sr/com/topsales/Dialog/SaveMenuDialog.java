/*
 * Builds a dialog with one action on BaseDialog.Builder. It has an action row and a cancel button.
 * Either tap closes the dialog. The action row then reports onSelected, and cancel reports
 * onCancel with the dialog.
 */
package sr.com.topsales.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import sr.com.topsales.R;

/** One action (e.g. "保存到相册") and a cancel button; a tap closes it. */
public final class SaveMenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        private final TextView mItemView;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_save_menu);
            mItemView = findViewById(R.id.dialog_save_menu_item);
            mCancelView = findViewById(R.id.dialog_save_menu_cancel);
            mItemView.setOnClickListener(this);
            mCancelView.setOnClickListener(this);
        }

        /** No text hides the cancel button. */
        public Builder setCancel(String text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /** The action's text. */
        public Builder setItem(String text) {
            // The text is not hidden when empty, unlike the cancel text.
            mItemView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes on both taps, with or without a listener.
            dismiss();
            if (mListener == null) return;
            if (v == mItemView) {
                mListener.onSelected();
            } else {
                // The only other view with this listener is the cancel button.
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onSelected();

        void onCancel(Dialog dialog);
    }
}
