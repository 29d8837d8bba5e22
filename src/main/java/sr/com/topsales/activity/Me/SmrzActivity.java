/*
 * Submits the member's real name and ID card number. The button checks that both trimmed fields
 * are non-empty and posts them, with the stored session, to add_verification. It toasts the
 * server's message in every case and closes the form only on status_code 1, so a rejected entry
 * stays on screen for correction.
 */
package sr.com.topsales.activity.Me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.SmRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

/**
 * Real-name verification form: the member's real name and ID card number, sent with
 * add_verification. Opened by SettingActivity when `verification` finds the member unverified.
 */
public class SmrzActivity extends CommonActivity {

    private EditText name;
    private EditText idcard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smrz;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.smrz_title;
    }

    @Override
    protected void initView() {
        name = findViewById(R.id.smrz_name);
        idcard = findViewById(R.id.smrz_idcard);
        Button submit = findViewById(R.id.smrz_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of spaces only counts as empty. Only emptiness is checked here; the format
                // of the ID number is not.
                if (name.getText().toString().trim().isEmpty() || idcard.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入有效的信息");
                    return;
                }
                // The values are trimmed again when sent, so what is posted is exactly what was
                // checked.
                OkGo.<String>post(Authority.URL + "add_verification")
                        .params("member_session", Authority.session())
                        .params("member_truename", name.getText().toString().trim())
                        .params("member_idcard", idcard.getText().toString().trim())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("--实名认证--" + s);
                                SmRes res = new Gson().fromJson(s, SmRes.class);
                                // The message is shown on success and on failure alike, before the
                                // screen decides whether to close.
                                ToastUtils.show(res.getMsg());
                                if (res.getStatus_code() == 1) {
                                    // Finishing returns to the screen that opened this form.
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {
    }
}
