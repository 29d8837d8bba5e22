/*
 * Builds a message dialog on BaseDialog.Builder with a title, a message, and confirm and cancel
 * buttons. Each setter goes through setText. setText hides its view when the text is empty and
 * shows it otherwise. Either button closes the dialog and then reports onConfirm or onCancel to
 * the listener.
 */
package sr.com.topsales.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import sr.com.topsales.R;

/** A message with a title and a confirm and a cancel button; a button closes the dialog. */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mConfirmView;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            mTitleView = findViewById(R.id.dialog_message_title);
            mMessageView = findViewById(R.id.dialog_message_message);
            mConfirmView = findViewById(R.id.dialog_message_confirm);
            mCancelView = findViewById(R.id.dialog_message_cancel);
            mConfirmView.setOnClickListener(this);
            mCancelView.setOnClickListener(this);
        }

        public Builder setTitle(CharSequence text) {
            // Like the other setters, an empty or null title hides the title view.
            return setText(mTitleView, text);
        }

        public Builder setMessage(CharSequence text) {
            return setText(mMessageView, text);
        }

        /**
         * An empty text hides the confirm button, just as it does for cancel.
         */
        public Builder setConfirm(CharSequence text) {
            return setText(mConfirmView, text);
        }

        /** No text hides the cancel button. */
        public Builder setCancel(CharSequence text) {
            return setText(mCancelView, text);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Shared by all four setters. The view shows only when the text is non-empty, so the text
         * and the visibility always change together.
         */
        private Builder setText(TextView view, CharSequence text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener == null) return;
            if (v == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
