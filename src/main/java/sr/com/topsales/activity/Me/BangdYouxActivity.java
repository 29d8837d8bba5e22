/*
 * Binds an email address to the member after phone verification. The countdown button requests an
 * SMS code for the typed phone number. The confirm button posts the phone, code and email with the
 * member session to bindingpm. The two requests are independent in the code, so confirm can be
 * pressed without a code ever being sent. On a successful bind the message is toasted and the
 * screen closes.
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
import sr.com.topsales.bean.XgmmRes;
import sr.com.topsales.bean.YzmRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.CountdownView;
import sr.com.topsales.utils.LogUtil;

public class BangdYouxActivity extends CommonActivity {

    private EditText shoujihao;
    private EditText yzm;
    private EditText email;
    private Button qrxiugai;
    private CountdownView btn_mobile_send;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bangd_youx;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView() {
        shoujihao = (EditText) findViewById(R.id.shoujihao);
        yzm = (EditText) findViewById(R.id.yzm);
        email = (EditText) findViewById(R.id.email);

        btn_mobile_send = (CountdownView) findViewById(R.id.btn_mobile_send);
        btn_mobile_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number, no SMS request is made; the countdown view is disabled and
                // reset instead.
                if (shoujihao.getText().toString().isEmpty()) {
                    ToastUtils.show("手机号不能为空");
                    btn_mobile_send.setEnabled(false);
                    btn_mobile_send.resetState();
                    return;
                }
                // sms_mobile is the only parameter; the member session is not sent with this
                // request.
                OkGo.<String>post(Authority.URL+"smssend").params("sms_mobile",shoujihao.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("获取验证码"+s.toString());
                                Gson gson = new Gson();
                                YzmRes res = gson.fromJson(s, YzmRes.class);
                                // On success the server message is toasted; any other status
                                // resets the countdown view without showing the message.
                                if (res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());
                                }else {
                                    btn_mobile_send.resetState();
                                }
                            }
                        });
            }
        });
        qrxiugai = (Button) findViewById(R.id.qrxiugai);
        qrxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked on the client: an empty phone, code or email is posted as an
                // empty string, and the reply alone decides the outcome.
                OkGo.<String>post(Authority.URL+"bindingpm").params("member_session",Authority.session())
                        .params("phone",shoujihao.getText().toString())
                        .params("sms_captcha",yzm.getText().toString())
                        .params("mail",email.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("绑定邮箱----"+s);
                                Gson gson = new Gson();
                                XgmmRes res = gson.fromJson(s, XgmmRes.class);
                                if (res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }
}
