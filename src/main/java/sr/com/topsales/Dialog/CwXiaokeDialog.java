package sr.com.topsales.Dialog;

import android.content.Context;
import android.view.View;

import sr.com.topsales.R;

/** Offers to become a salesperson ("销客"), with a link to the agreement. */
public final class CwXiaokeDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        private final View mXieyiView;
        private final View mConfirmView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_cw_xiaoke);
            mXieyiView = findViewById(R.id.dialog_cw_xiaoke_xieyi);
            mConfirmView = findViewById(R.id.dialog_cw_xiaoke_confirm);
            mXieyiView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
            findViewById(R.id.dialog_cw_xiaoke_cancel).setOnClickListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // The agreement link keeps the dialog open for the return from the agreement.
            if (v == mXieyiView) {
                if (mListener != null) mListener.onXieyi();
                return;
            }
            dismiss();
            if (v == mConfirmView && mListener != null) {
                mListener.onQueRen();
            }
        }
    }

    public interface OnListener {
        /** Show the agreement. */
        void onXieyi();

        /** Confirmed: apply. */
        void onQueRen();
    }
}
