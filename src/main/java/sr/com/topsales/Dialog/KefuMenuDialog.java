/*
 * Builds a contact dialog on BaseDialog.Builder. It has two text rows filled by setQQ and
 * setWangwang and a cancel button. Each tap closes the dialog, then calls onOne, onTwo or onCancel
 * on the listener by which view was tapped.
 */
package sr.com.topsales.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import sr.com.topsales.R;

/** A store's contacts: its QQ (first row) and its Wangwang id (second row); a tap closes it. */
public final class KefuMenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        private final TextView mOneView;
        private final TextView mTwoView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_kefu_menu);
            mOneView = findViewById(R.id.dialog_kefu_menu_one);
            mTwoView = findViewById(R.id.dialog_kefu_menu_two);
            mOneView.setOnClickListener(this);
            mTwoView.setOnClickListener(this);
            findViewById(R.id.dialog_kefu_menu_cancel).setOnClickListener(this);
        }

        /** The QQ number. */
        public Builder setQQ(String qq) {
            // Only the row text changes. The listener gets no number and must keep its own copy to
            // act on a tap.
            mOneView.setText("QQ客服：" + qq);
            return this;
        }

        /** The Wangwang id (copied on tap). */
        public Builder setWangwang(String ww) {
            mTwoView.setText("旺旺：" + ww + "（点击复制）");
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes on every tap, with or without a listener.
            dismiss();
            if (mListener == null) return;
            if (v == mOneView) {
                mListener.onOne();
            } else if (v == mTwoView) {
                mListener.onTwo();
            } else {
                // The only other view with this listener is the cancel button.
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onOne();

        void onTwo();

        void onCancel(Dialog dialog);
    }
}
