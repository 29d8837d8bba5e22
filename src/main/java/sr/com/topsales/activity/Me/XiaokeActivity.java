/*
 * Shows a scrollable text and a button that applies for the salesperson role. Tapping the button
 * posts the member session to apply_salesperson. A status_code of 200 closes the screen and shows
 * the server message, and any other code only shows the message.
 */
package sr.com.topsales.activity.Me;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.XiaokeRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class XiaokeActivity extends CommonActivity  {
    private TextView huadong;
    private Button geren;

    @Override
    protected void initView() {
        this.huadong = (TextView) findViewById(R.id.huadong);
        // ScrollingMovementMethod lets this TextView scroll its own content when the text is
        // longer than the view.
        huadong.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.geren = (Button) findViewById(R.id.geren);
        geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostRequest postRequest = OkGo.<String>post(Authority.URL + "apply_salesperson")
                        .params("member_session", Authority.session());
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("成为销客---" + s);
                        XiaokeRes res = new Gson().fromJson(s, XiaokeRes.class);
                        // Success is checked against 200 here. finish runs first, and the toast
                        // still appears after the screen closes.
                        if (res.getStatus_code() == 200) {
                            finish();
                            ToastUtils.show(res.getMsg());
                        } else {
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
    protected int getLayoutId() {
        return R.layout.activity_xiaoke;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.photo;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
