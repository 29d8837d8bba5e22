/*
 * Binds a referral code. The typed code is posted with the member session to binding_code. On
 * status 1, startActivityFinish is called with MainActivity and then the server message is
 * toasted; on any other status only the message is shown.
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

import sr.com.topsales.MainActivity;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.BdtjmRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LUtil;

public class BdtjrActivity extends CommonActivity {

    private EditText tjm;
    private Button qrbd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bdtjr;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.bdtjr;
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
        tjm = (EditText) findViewById(R.id.tjm);
        qrbd = (Button) findViewById(R.id.qrbd);
        qrbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent exactly as typed, including an empty string, since no check is
                // made before the request.
                OkGo.<String>post(Authority.URL+"binding_code").params("member_session",Authority.session())
                        .params("referral_code",tjm.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("绑定推荐人接口--"+s);
                                Gson gson = new Gson();
                                BdtjmRes res = gson.fromJson(s, BdtjmRes.class);
                                if (res.getStatus_code()==1){
                                    // Navigation is requested before the toast, so the message
                                    // appears while the switch to MainActivity is under way.
                                    startActivityFinish(MainActivity.class);
                                    ToastUtils.show(res.getMsg());
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }
}
