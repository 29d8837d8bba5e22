package sr.com.topsales.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import sr.com.topsales.R;

/** The app's dialogs: an android.app.Dialog in the Dialog style, built with a Builder. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Base of the dialog builders. A subclass (B) sets its layout with setContentView(int) in its
     * constructor, finds its views with findViewById(int) and dismisses with dismiss(). The dialog
     * spans the screen width (the layout's own margins inset it) at the chosen gravity.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {
        private final Context mContext;
        private View mContentView;
        private int mGravity = Gravity.CENTER;
        private int mAnimStyle;
        private BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        protected Context getContext() {
            return mContext;
        }

        /** Inflates the layout; its root's layout margins are kept. */
        protected B setContentView(int layoutId) {
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        protected <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        /** Window animations, e.g. R.style.IOSAnimStyle. */
        public B setAnimStyle(int animStyle) {
            mAnimStyle = animStyle;
            return (B) this;
        }

        /** The dialog once shown, else null. */
        protected BaseDialog getDialog() {
            return mDialog;
        }

        public BaseDialog show() {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext, R.style.Dialog);
                mDialog.setContentView(mContentView, mContentView.getLayoutParams());
                Window window = mDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(mGravity);
                if (mAnimStyle != 0) {
                    window.setWindowAnimations(mAnimStyle);
                }
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
