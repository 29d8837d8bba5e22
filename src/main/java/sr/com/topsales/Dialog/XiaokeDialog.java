package sr.com.topsales.Dialog;

import android.content.Context;
import android.view.View;

import sr.com.topsales.R;

/** Tells the member that they are a salesperson ("销客") already; its button closes it. */
public final class XiaokeDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_xiaoke);
            findViewById(R.id.dialog_xiaoke_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
