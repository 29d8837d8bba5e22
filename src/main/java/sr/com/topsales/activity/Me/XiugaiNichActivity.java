/*
 * Changes the member's nickname with one request. The confirm button posts the session and the
 * nichen field's text to "bindingpm" through OkGo and parses the JSON reply into XgmmRes with
 * Gson. A status_code of 1 closes the screen; any other status keeps it open and shows the
 * server's message.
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
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class XiugaiNichActivity extends CommonActivity{

    private EditText nichen;
    private Button qrxiugai;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiugai_nich;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xiugainich;
    }

    @Override
    protected void initView() {

        nichen = (EditText)findViewById(R.id.nichen);
        qrxiugai = (Button)findViewById(R.id.qrxiugai);
        qrxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nickname is sent as typed, and an empty field is sent as an empty string.
                // The client makes no check of its own and relies on the reply status.
                OkGo.<String>post(Authority.URL+"bindingpm")
                        .params("member_session",Authority.session())
                        .params("member_nickname",nichen.getText().toString())
                        .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("修改昵称---"+s);
                        Gson gson = new Gson();
                        XgmmRes res = gson.fromJson(s,XgmmRes.class);
                        // The message is toasted in both branches; only status 1 also finishes the
                        // activity.
                        if (res.getStatus_code()==1){
                            ToastUtils.show(res.getMsg());
                            XiugaiNichActivity.this.finish();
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
