package sr.com.topsales.Dialog;

import android.content.Context;

/** MenuDialog with a title above the list (e.g. vouchers). */
public final class YhqMenuDialog {

    public static final class Builder extends MenuDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }

    public interface OnListener extends MenuDialog.OnListener {
    }
}
