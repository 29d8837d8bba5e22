package sr.com.topsales.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import sr.com.topsales.R;

/** Tells why the merchant application can't go on; its button closes it. */
public final class SjrzDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_sjrz);
            mMessageView = findViewById(R.id.dialog_sjrz_message);
            findViewById(R.id.dialog_sjrz_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /** The text to confirm (the server's message). */
        public Builder setConfirm(String text) {
            mMessageView.setText(text);
            return this;
        }
    }
}
