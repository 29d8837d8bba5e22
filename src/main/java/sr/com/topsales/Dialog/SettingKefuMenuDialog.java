/*
 * Builds a contact dialog for the platform on BaseDialog.Builder. It has four rows, each filled by
 * its own setter with a fixed label before the value, and a cancel button. Any tap closes the
 * dialog. Then the listener method matching the tapped view runs: one per row, and onCancel for
 * the cancel button.
 */
package sr.com.topsales.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import sr.com.topsales.R;

/** The platform's contacts: QQ, WeChat, landline and mobile, one row each; a tap closes it. */
public final class SettingKefuMenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        private final TextView mQQView;
        private final TextView mWechatView;
        private final TextView mZuojiView;
        private final TextView mShoujiView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_setting_kefu_menu);
            mQQView = findViewById(R.id.dialog_setting_kefu_qq);
            mWechatView = findViewById(R.id.dialog_setting_kefu_wechat);
            mZuojiView = findViewById(R.id.dialog_setting_kefu_zuoji);
            mShoujiView = findViewById(R.id.dialog_setting_kefu_shouji);
            mQQView.setOnClickListener(this);
            mWechatView.setOnClickListener(this);
            mZuojiView.setOnClickListener(this);
            mShoujiView.setOnClickListener(this);
            findViewById(R.id.dialog_setting_kefu_cancel).setOnClickListener(this);
        }

        public Builder setQQ(String qq) {
            // Only the row text changes. The listener gets no value and must keep its own copy of
            // each contact to act on a tap.
            mQQView.setText("QQ客服：" + qq);
            return this;
        }

        public Builder setwechat(String wechat) {
            // The label tells the user that a tap copies the value. The copying itself is left to
            // onWechat.
            mWechatView.setText("微信客服：" + wechat + "（点击复制）");
            return this;
        }

        public Builder setzuoji(String zuoji) {
            mZuojiView.setText("座机：" + zuoji);
            return this;
        }

        public Builder setshouji(String shouji) {
            mShoujiView.setText("手机：" + shouji);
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
            if (v == mQQView) {
                mListener.onQQ();
            } else if (v == mWechatView) {
                mListener.onWechat();
            } else if (v == mZuojiView) {
                mListener.onZuoji();
            } else if (v == mShoujiView) {
                mListener.onShouji();
            } else {
                // Only the cancel button reaches here, because it is the one other view with this
                // listener.
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onQQ();

        void onWechat();

        void onZuoji();

        void onShouji();

        void onCancel(@NonNull Dialog dialog);
    }
}
