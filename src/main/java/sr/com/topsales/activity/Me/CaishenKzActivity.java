/*
 * Shows a list of vouchers and lets the user exchange points for one. `initData` posts to the
 * "voucher" endpoint and parses the reply with Gson into `CskzRes`. Only when the status code is 1
 * does it build the row adapter and attach it to the list. Each row's exchange button opens a
 * confirmation dialog, and on confirm it posts that row's voucher template id with the session to
 * "change_voucher", then toasts the server's message. `initView` must run first so that `listView`
 * exists when the response arrives.
 */
package sr.com.topsales.activity.Me;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.MessageDialog;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.CskzRes;
import sr.com.topsales.bean.XiaokeRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class CaishenKzActivity extends CommonActivity {
    /**
     * Title bar whose left button closes the screen and whose right button opens
     * `WodeYouhuiqActivity`; its id is the one also returned by `getTitleBarId`.
     */
    private TitleBar dikq;
    private ListView listView;
    /**
     * Stays null until a voucher response with status code 1 arrives, because the adapter is only
     * built inside that callback.
     */
    private CommonAdapter adapter;

    @Override
    protected void initView() {
        dikq=findViewById(R.id.dikq);
        dikq.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(WodeYouhuiqActivity.class);
            }
        });
        listView=findViewById(R.id.listView);

    }

    @Override
    protected void initData() {
        // The list request sends no parameters, while the exchange request below adds
        // `member_session`.
        OkGo.<String>post(Authority.URL+"voucher")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("财神客栈---"+s);
                        CskzRes cskzRes =new Gson().fromJson(s, CskzRes.class);
                        // With any status other than 1, nothing is attached and no message is
                        // shown, so the list stays empty.
                        if (cskzRes.getStatus_code()==1)
                        {
                            // Each row uses the `item_daijinquan` layout, and the adapter is given
                            // the application context, not this activity.
                            adapter=new CommonAdapter<CskzRes.DataBean.RecommendVoucherBean>(BaseApplication.getContext(),cskzRes.getData().getRecommend_voucher(), R.layout.item_daijinquan) {
                                @Override
                                public void convert(ViewHolder holder, CskzRes.DataBean.RecommendVoucherBean item) {
                                    holder.setText(R.id.name,item.getVouchertemplate_title());
                                    // A price of 10 and a limit of 100 display as "10元" and
                                    // "满100元使用".
                                    holder.setText(R.id.jine,item.getVouchertemplate_price()+"元");
                                    holder.setText(R.id.man,"满"+item.getVouchertemplate_limit()+"元使用");
                                    // The start and end values are turned into strings by
                                    // appending "" before `ConvertUtil.timetY` formats them, and
                                    // the two results are joined with "至".
                                    holder.setText(R.id.qstime, ConvertUtil.timetY(item.getVouchertemplate_startdate()+"")+"至"+ConvertUtil.timetY(item.getVouchertemplate_enddate()+""));
                                    holder.setText(R.id.dsfdh,item.getVouchertemplate_points()+"分兑换");
                                    holder.setOnClickListener(R.id.duihuan, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The exchange is only requested after the user
                                            // confirms, and cancelling just closes the prompt.
                                            new MessageDialog.Builder(getActivity())
                                                    .setTitle("温馨提示")
                                                    .setMessage("是否确认兑换优惠券")
                                                    .setConfirm("确认")
                                                    .setCancel("取消")
                                                    .setListener(new MessageDialog.OnListener() {
                                                        @Override
                                                        public void onConfirm(Dialog dialog) {
                                                            // `item` is the row captured in `convert`, so `vid`
                                                            // is the template id of the row whose button was
                                                            // tapped.
                                                            OkGo.<String>post(Authority.URL+"change_voucher")
                                                                    .params("member_session", Authority.session())
                                                                    .params("vid", item.getVouchertemplate_id())
                                                                    .execute(new StringCallback() {
                                                                        @Override
                                                                        public void onSuccess(String s, Call call, Response response) {
                                                                            XiaokeRes duihuanyhqRes =new Gson().fromJson(s, XiaokeRes.class);
                                                                            // Success and failure both toast the server's `msg`,
                                                                            // and the list is not reloaded, so the row still
                                                                            // shows after an exchange.
                                                                            if (duihuanyhqRes.getStatus_code()==1)
                                                                            {
                                                                                ToastUtils.show(duihuanyhqRes.getMsg());
                                                                            }else {
                                                                                ToastUtils.show(duihuanyhqRes.getMsg());
                                                                            }
                                                                        }
                                                                    });
                                                        }

                                                        @Override
                                                        public void onCancel(Dialog dialog) {

                                                        }
                                                    })
                                                    .show();
                                        }
                                    });
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });

    }

    /**
     * Layout inflated for this screen; it must contain the `dikq` and `listView` ids looked up in
     * `initView`.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_caishenkz;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dikq;
    }
}
