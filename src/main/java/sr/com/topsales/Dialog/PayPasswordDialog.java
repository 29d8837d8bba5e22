/*
 * Builds a pay-password dialog on BaseDialog.Builder. It shows a title, an optional subtitle and
 * an amount above an input field. As a TextWatcher, it watches the input's length. When the length
 * reaches LENGTH, the dialog closes and the listener gets the text. The close button closes the
 * dialog and reports onCancel instead.
 */
package sr.com.topsales.Dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sr.com.topsales.R;

/**
 * Asks for the 6-digit pay password for an amount; the sixth digit closes the dialog and hands
 * the password to the listener.
 */
public final class PayPasswordDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements TextWatcher, View.OnClickListener {
        /**
         * The password length that ends input. For example, "12345" does nothing, and typing a
         * sixth digit gives "123456" to onCompleted.
         */
        private static final int LENGTH = 6;
        private final TextView mTitleView;
        private final TextView mSubTitleView;
        private final TextView mMoneyView;
        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_pay_password);
            mTitleView = findViewById(R.id.dialog_pay_password_title);
            mSubTitleView = findViewById(R.id.dialog_pay_password_sub_title);
            mMoneyView = findViewById(R.id.dialog_pay_password_money);
            mInputView = findViewById(R.id.dialog_pay_password_input);
            // The builder itself watches the text, so afterTextChanged runs on every edit.
            mInputView.addTextChangedListener(this);
            findViewById(R.id.dialog_pay_password_close).setOnClickListener(this);
        }

        public Builder setTitle(String text) {
            mTitleView.setText(text);
            return this;
        }

        /** No text hides the subtitle. */
        public Builder setSubTitle(String text) {
            mSubTitleView.setText(text);
            mSubTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMoney(String text) {
            mMoneyView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /** The close button cancels. */
        @Override
        public void onClick(View v) {
            // The dialog closes before onCancel, and onCancel gets the closed dialog.
            dismiss();
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The check is for equality, so only the edit that makes the length exactly six
            // completes the input.
            if (s.length() == LENGTH) {
                // Closes the dialog before handing over the password.
                dismiss();
                if (mListener != null) {
                    mListener.onCompleted(getDialog(), s.toString());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public interface OnListener {
        void onCompleted(BaseDialog dialog, String password);

        void onCancel(BaseDialog dialog);
    }
}
