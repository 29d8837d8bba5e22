/*
 * Shows the member's vouchers from the "member_voucher" endpoint as one unpaged list. Each
 * successful reply builds a fresh adapter over the returned voucher list and sets it on the
 * ListView. The adapter's rows show the title, price, minimum spend, validity range and a
 * usage-state label.
 */
package sr.com.topsales.activity.Me;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.WdyhqRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class WodeYouhuiqActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;


    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        PostRequest postRequest = OkGo.post(Authority.URL + "member_voucher").params("member_session", Authority.session());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("我的优惠券---"+s);
                Gson gson = new Gson();
                WdyhqRes res = gson.fromJson(s, WdyhqRes.class);
                if (res.getStatus_code() == 1) {
                    // The adapter exists only after a reply with status_code 1; until then the
                    // list is empty.
                    adapter = new CommonAdapter<WdyhqRes.DataBean.VoucherListBean>(BaseApplication.getContext(),res.getData().getVoucher_list(),R.layout.item_youhuiquan) {
                        @Override
                        public void convert(ViewHolder holder, WdyhqRes.DataBean.VoucherListBean item) {
                                holder.setText(R.id.name,item.getVoucher_title());
                                // Price and limit are joined with fixed text, for example price 10
                                // and limit 100 show as "10元" and "满100元使用".
                                holder.setText(R.id.jine,item.getVoucher_price()+"元");
                                holder.setText(R.id.man,"满"+item.getVoucher_limit()+"元使用");
                                // Start and end dates are each formatted by ConvertUtil.timetY and
                                // joined by a fixed separator into one range.
                                holder.setText(R.id.qstime,ConvertUtil.timetY(item.getVoucher_startdate()+"")+"至"+ConvertUtil.timetY(item.getVoucher_enddate()+""));
                            TextView wsy = (TextView) holder.getView(R.id.wsy);
                                // States 1, 2 and 3 each map to their own label; any other value
                                // leaves the TextView's existing text as it is.
                                if (item.getVoucher_state()==1){
                                    wsy.setText("未使用");
                                }else if (item.getVoucher_state()==2){
                                    wsy.setText("已使用");
                                }else if (item.getVoucher_state()==3){
                                    wsy.setText("已过期");
                                }
                        }
                    };
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wodeyouhuiq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.yhq;
    }
}
