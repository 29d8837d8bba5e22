/*
 * Changes the payment password using the same two steps as the login-password screen. The send
 * button posts the phone number to "smssend" so a code is sent and the countdown runs. The confirm
 * button compares the two password entries locally, then posts to "edit_auth" with the session,
 * phone and code. Replies are parsed from JSON with Gson, and a status_code of 1 means success.
 */
package sr.com.topsales.activity.Me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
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

public class XiugaiPayMimaActivity extends CommonActivity{

    private TitleBar xiugaimim;
    private EditText shoujihao;
    private EditText yzm;
    private CountdownView btn_mobile_send;
    private EditText new_pwd;
    private EditText qr_new_pwd;
    private Button qrxiugai;
    private String type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiugaipaymima;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xiugaimim;
    }

    @Override
    protected void initView() {
        xiugaimim = (TitleBar)findViewById(R.id.xiugaimim);
        shoujihao = (EditText)findViewById(R.id.shoujihao);
        yzm = (EditText)findViewById(R.id.yzm);

        btn_mobile_send = (CountdownView)findViewById(R.id.btn_mobile_send);
        btn_mobile_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no phone number, the button is disabled and reset and no SMS request is
                // made.
                if (shoujihao.getText().toString().isEmpty()){
                    ToastUtils.show("手机号不能为空");
                    btn_mobile_send.setEnabled(false);
                    btn_mobile_send.resetState();
                    return;
                }
                OkGo.<String>post(Authority.URL+"smssend")
                        .params("sms_mobile",shoujihao.getText().toString())
                        .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LogUtil.e("获取验证码"+s.toString());

                        Gson gson = new Gson();
                        YzmRes res = gson.fromJson(s,YzmRes.class);
                        // Status 1 toasts the server message and leaves the countdown running.
                        // Other statuses reset the button without a message so a new code can be
                        // requested.
                        if (res.getStatus_code()==1){
                            ToastUtils.show(res.getMsg());
                        }else{
                            btn_mobile_send.resetState();
                        }

                    }
                });


            }
        });
        new_pwd = (EditText)findViewById(R.id.new_pwd);
        qr_new_pwd = (EditText)findViewById(R.id.qr_new_pwd);
        qrxiugai = (Button)findViewById(R.id.qrxiugai);
        qrxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "modify_paypwd" selects the payment password. Only new_pwd is sent, as
                // modify_edit_paypwd, and only once qr_new_pwd matches it.
                if (!new_pwd.getText().toString().equals(qr_new_pwd.getText().toString())){
                    // The check is an exact String.equals, so case and surrounding spaces count.
                    // For example, "123456" against "123465" stops here with a toast, no request
                    // is sent, and both fields keep their text.
                    ToastUtils.show("两次输入的密码不一致");
                    return;
                }
                // The SMS code goes out unchecked with the password. A wrong or expired code is
                // reported only through the reply's status and message.
                OkGo.<String>post(Authority.URL+"edit_auth")
                        .params("member_session",Authority.session())
                        .params("type","modify_paypwd")
                        .params("modify_mobile",shoujihao.getText().toString())
                        .params("sms_captcha",yzm.getText().toString())
                        .params("modify_edit_paypwd",new_pwd.getText().toString())
                        .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("修改密码----"+s);
                        Gson gson = new Gson();
                        XgmmRes res = gson.fromJson(s,XgmmRes.class);
                        // Status 1 finishes the activity first and then shows the server message.
                        // Any other status only shows the message and keeps the form open.
                        if (res.getStatus_code()==1){
                            XiugaiPayMimaActivity.this.finish();
                            ToastUtils.show(res.getMsg());
                        }else{
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });


            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
