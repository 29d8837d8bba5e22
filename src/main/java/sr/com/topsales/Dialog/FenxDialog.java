/*
 * Builds a share dialog with two targets on BaseDialog.Builder. A tap on either target or on
 * cancel closes the dialog first. A target tap then calls the listener with the dismissed dialog.
 * Cancel calls nothing.
 */
package sr.com.topsales.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import sr.com.topsales.R;

/** Share choices: WeChat friends or Moments; a tap closes it. */
public final class FenxDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        private final View mWechatView;
        private final View mPyqView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_fenx);
            mWechatView = findViewById(R.id.dialog_fenx_wechat);
            mPyqView = findViewById(R.id.dialog_fenx_pyq);
            mWechatView.setOnClickListener(this);
            mPyqView.setOnClickListener(this);
            findViewById(R.id.dialog_fenx_cancel).setOnClickListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Closes the dialog before the listener runs. getDialog still returns the closed
            // dialog, because dismiss does not clear it.
            dismiss();
            if (mListener == null) return;
            if (v == mWechatView) {
                mListener.onConWeChat(getDialog());
            } else if (v == mPyqView) {
                // The cancel button falls through both branches, so it only closes the dialog.
                mListener.onPyq(getDialog());
            }
        }
    }

    public interface OnListener {
        void onConWeChat(Dialog dialog);

        void onPyq(Dialog dialog);
    }
}
