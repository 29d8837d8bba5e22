/*
 * Signs a member in. The button runs login(), which checks that both fields are filled and posts
 * them to the login endpoint. On status_code 1 it writes the returned member_session to the
 * private "login" preferences and then finishes; any other status shows the server's message as a
 * toast. The request is asynchronous, so finish happens in the callback and not when the button is
 * tapped.
 */
package sr.com.topsales;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.LoginRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

/**
 * Sign-in with phone and password. On success the session is stored where Authority.session()
 * reads it and the screen closes, so the screen that sent the user here reloads on resume.
 */
public class LoginActivity extends CommonActivity {
    private EditText phone;
    private EditText password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.login_title;
    }

    @Override
    protected void initView() {
        phone = findViewById(R.id.login_phone);
        password = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void login() {
        // The phone is trimmed but the password is sent exactly as typed, so spaces at either end
        // of a password are part of it.
        String p = phone.getText().toString().trim();
        String pw = password.getText().toString();
        // Either field being empty stops here with a toast and sends no request; for example, a
        // phone of "  " trims to "".
        if (p.isEmpty() || pw.isEmpty()) {
            ToastUtils.show("请输入手机号和密码");
            return;
        }
        OkGo.<String>post(Authority.URL + "login")
                .params("phone", p)
                .params("password", pw)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("登录---" + s);
                        LoginRes res = new Gson().fromJson(s, LoginRes.class);
                        // Only status_code 1 counts as success; on any other code the screen stays
                        // open.
                        if (res.getStatus_code() == 1) {
                            // apply() writes to disk in the background, but the in-memory
                            // preferences hold the new session at once, so a screen that reads it
                            // on resume sees it.
                            BaseApplication.getContext().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                                    .putString("member_session", res.getData().getMember_session()).apply();
                            finish();
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }
}
