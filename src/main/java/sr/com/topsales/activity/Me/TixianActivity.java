/*
 * Withdraws money to a bank card. initData shows the balance text passed in and the chosen card.
 * Tapping the card row opens WodeKabaoActivity, and onRestart reads the card back when the user
 * returns. submit posts the card's id, bank, number and holder name with the amount to
 * bank_cash_add. On status_code 1 it opens MainActivity and closes this screen.
 */
package sr.com.topsales.activity.Me;

import android.content.SharedPreferences;
import android.view.View;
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

/**
 * Bank card withdrawal. The balance arrives as the "yue" extra; the card is the one last picked in
 * WodeKabaoActivity, which keeps it in the "memberbank" preferences.
 */
public class TixianActivity extends CommonActivity {

    private TextView card;
    private EditText amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.tixian_title;
    }

    @Override
    protected void initView() {
        card = findViewById(R.id.tixian_card);
        amount = findViewById(R.id.tixian_amount);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick is read back from the preferences in onRestart.
                startActivity(WodeKabaoActivity.class);
            }
        });
        findViewById(R.id.tixian_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tixian_yue)).setText(getIntent().getStringExtra("yue"));
        showCard();
    }

    /**
     * onRestart runs only when the user comes back to a stopped screen, such as back from the card
     * list. The first display is already done by initData, so this handles only the return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showCard();
    }

    /**
     * The card is shared with WodeKabaoActivity through the name memberbank. The keys
     * memberbank_id, yh, kahao and name must match the ones stored there.
     */
    private SharedPreferences bank() {
        return getSharedPreferences("memberbank", MODE_PRIVATE);
    }

    private void showCard() {
        SharedPreferences sp = bank();
        // An empty or missing memberbank_id means no card has been chosen, and the other keys are
        // not read.
        if (sp.getString("memberbank_id", "").isEmpty()) {
            card.setText("请选择银行卡");
        } else {
            // Shows the bank, the card number and the holder, separated by two spaces each.
            card.setText(sp.getString("yh", "") + "  " + sp.getString("kahao", "") + "  " + sp.getString("name", ""));
        }
    }

    private void submit() {
        SharedPreferences sp = bank();
        // Checked again at submit because the preference is still empty if no card was ever
        // picked.
        if (sp.getString("memberbank_id", "").isEmpty()) {
            ToastUtils.show("请选择银行卡");
            return;
        }
        // Only emptiness is checked. The amount text is sent as typed, so neither its number
        // format nor its size against the balance is checked here.
        if (amount.getText().toString().isEmpty()) {
            ToastUtils.show("请输入提现金额");
            return;
        }
        // The card fields are read from the preferences at this moment, so they match the card
        // last shown.
        OkGo.<String>post(Authority.URL + "bank_cash_add")
                .params("member_session", Authority.session())
                .params("memberbank_id", sp.getString("memberbank_id", ""))
                .params("pdc_bank_name", sp.getString("yh", ""))
                .params("pdc_bank_no", sp.getString("kahao", ""))
                .params("pdc_bank_user", sp.getString("name", ""))
                .params("pdc_amount", amount.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("--银行卡提现--" + s);
                        TixianRes res = new Gson().fromJson(s, TixianRes.class);
                        ToastUtils.show(res.getMsg());
                        if (res.getStatus_code() == 1) {
                            // On success this opens the home screen and closes this one. On
                            // failure the form stays open with its input.
                            startActivityFinish(MainActivity.class);
                        }
                    }
                });
    }
}
