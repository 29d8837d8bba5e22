/*
 * Loads one order's refund details into the layout. initData posts the session and the order id to
 * refund_details. On status_code 1, show() writes each field into its TextView with a label, and
 * it hides the admin reply and the picture when they are empty; on any other code the server's
 * message is toasted. initView is empty because every view is looked up when the data arrives.
 */
package sr.com.topsales.activity.Me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.TuikXqRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

/**
 * Refund details of the order given by the int extra "order_id" (refund_details).
 */
public class TuikXqActivity extends CommonActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tuik_xq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.tuikxq_title;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "refund_details")
                .params("member_session", Authority.session())
                .params("order_id", getIntent().getIntExtra("order_id", 0))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("--退款详情--" + s);
                        TuikXqRes res = new Gson().fromJson(s, TuikXqRes.class);
                        if (res.getStatus_code() == 1) {
                            show(res.getData());
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }

    private void show(TuikXqRes.DataBean data) {
        setText(R.id.tuikxq_state, data.getRefund_state());
        setText(R.id.tuikxq_sn, "订单编号:" + data.getOrder_sn());
        // A refund type of 2 is labelled 退款退货, refund with return. Any other value, including 0,
        // shows 仅退款, refund only.
        setText(R.id.tuikxq_type, "退款类型:" + (data.getRefund_type() == 2 ? "退款退货" : "仅退款"));
        setText(R.id.tuikxq_amount, "退款金额:¥" + data.getRefund_amount());
        setText(R.id.tuikxq_reason, "退款原因:" + data.getReason_info());
        setText(R.id.tuikxq_message, "退款说明:" + data.getBuyer_message());
        // add_time is shown in the text that ConvertUtil.timet returns for it.
        setText(R.id.tuikxq_time, "申请时间:" + ConvertUtil.timet(data.getAdd_time()));
        TextView reply = findViewById(R.id.tuikxq_reply);
        // An empty or null admin_message hides the reply row. The text is set either way.
        reply.setVisibility(TextUtils.isEmpty(data.getAdmin_message()) ? View.GONE : View.VISIBLE);
        reply.setText("处理意见:" + data.getAdmin_message());
        ImageView pic = findViewById(R.id.tuikxq_pic);
        // An empty refund_pic1 hides the ImageView so no blank space remains; otherwise Glide
        // loads it.
        if (TextUtils.isEmpty(data.getRefund_pic1())) {
            pic.setVisibility(View.GONE);
        } else {
            pic.setVisibility(View.VISIBLE);
            Glide.with(this).load(data.getRefund_pic1()).into(pic);
        }
    }

    /**
     * Casts the found view to TextView, so every id passed here must be a TextView in
     * activity_tuik_xq.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
