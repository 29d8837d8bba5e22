/*
 * Submits an Alipay withdrawal. The available balance passed in the "yue" extra is displayed, and
 * the confirm button posts the amount, account number and account holder name with the member
 * session. All three inputs must be non-empty before any request is sent. On status 1 the server
 * message is toasted and startActivityFinish is called with MainActivity; otherwise only the
 * message is shown.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.MainActivity;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.TixianRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class AlipayTxActivity extends CommonActivity {

    private TextView keyongyue;
    private EditText tixian_edu;
    private Button queren;
    private EditText zhhao;
    private EditText name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alipay_tx;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.alipay;
    }

    @Override
    protected void initView() {
        keyongyue = (TextView) findViewById(R.id.keyongyue);
        zhhao = (EditText) findViewById(R.id.zhhao);
        name = (EditText) findViewById(R.id.name);
        tixian_edu = (EditText) findViewById(R.id.tixian_edu);
        queren = (Button) findViewById(R.id.queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked: the amount is sent as the typed text, so "0" or a
                // single space passes this check.
                if (!tixian_edu.getText().toString().isEmpty() && !zhhao.getText().toString().isEmpty()
                        && !name.getText().toString().isEmpty()) {
                    // pdc_bank_no carries the account typed in zhhao, and pdc_bank_user carries
                    // the holder name from name.
                    OkGo.<String>post(Authority.URL + "alipay_cash_add").params("member_session", Authority.session())
                            .params("pdc_bank_no", zhhao.getText().toString())
                            .params("pdc_bank_user", name.getText().toString())
                            .params("pdc_amount", tixian_edu.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("--支付宝提现--" + s);
                                    Gson gson = new Gson();
                                    TixianRes res = gson.fromJson(s, TixianRes.class);
                                    if (res.getStatus_code() == 1) {
                                        ToastUtils.show(res.getMsg());
                                        startActivityFinish(MainActivity.class);
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }

                                }
                            });

                } else {
                    ToastUtils.show("请输入有效的信息");
                }
            }
        });


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // yue is null when the extra is missing, and setText then shows empty text.
        String yue = intent.getStringExtra("yue");

        //预存款
        keyongyue.setText(yue);
    }


}
