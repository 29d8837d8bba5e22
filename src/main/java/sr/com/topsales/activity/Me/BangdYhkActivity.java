/*
 * Binds a bank card to the member. The bank is picked from a fixed menu of eleven names, and the
 * holder name, card number and chosen bank name are posted with the member session. The picked
 * string is kept only as the text of xuanze_bank, which is read back at submit time. On status 1
 * the server message is toasted and the screen closes; otherwise only the message is shown.
 */
package sr.com.topsales.activity.Me;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.Dialog.MenuDialog;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.YhkbdRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class BangdYhkActivity extends CommonActivity {

    private EditText name;
    private EditText kahao;
    private TextView xuanze_bank;
    private Button tj;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bangdyhk;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.bdyhk;
    }

    @Override
    protected void initData() {
    }

    /**
     * Bank names for the menu, filled in initView. The dialog hands back the tapped string, and
     * that string becomes the submitted memberbank_name.
     */
    List<String> data = new ArrayList<>();

    @Override
    protected void initView() {
        name = (EditText) findViewById(R.id.name);
        kahao = (EditText) findViewById(R.id.kahao);

        data.add("中国工商银行");
        data.add("中国农业银行");
        data.add("中国建设银行");
        data.add("中国银行");
        data.add("交通银行");
        data.add("招商银行");
        data.add("平安银行");
        data.add("中信银行");
        data.add("兴业银行");
        data.add("中国民生银行");
        data.add("中国光大银行");
        xuanze_bank = (TextView) findViewById(R.id.xuanze_bank);
        xuanze_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets a null cancel text, and its onCancel does nothing, so dismissing
                // it leaves the previous choice in place.
                new MenuDialog.Builder(BangdYhkActivity.this)
                        // 设置取消按钮文字
                        .setCancel(null)
                        // 设置数据
                        .setList(data)
                        // 设置选中监听
                        .setListener(new MenuDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int position, String string) {
                                // The chosen name is stored only as the view's text; position is
                                // ignored.
                                xuanze_bank.setText(string);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        })
                        // 设置屏幕重心
                        .setGravity(Gravity.CENTER)
                        .setAnimStyle(R.style.IOSAnimStyle)
                        .show();
            }
        });
        tj = (Button) findViewById(R.id.tj);
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No field is checked before posting: an empty name or card number is sent as an
                // empty string, and memberbank_name is whatever text xuanze_bank shows at that
                // moment. memberbank_type is the constant "bank".
                OkGo.<String>post(Authority.URL + "member_addbank").params("member_session", Authority.session())
                        .params("memberbank_type", "bank").params("memberbank_truename", name.getText().toString())
                        .params("memberbank_name", xuanze_bank.getText().toString())
                        .params("memberbank_no", kahao.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("=绑定银行卡==" + s);
                                Gson gson = new Gson();
                                YhkbdRes res = gson.fromJson(s, YhkbdRes.class);
                                if (res.getStatus_code() == 1) {
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });


            }
        });
    }
}
