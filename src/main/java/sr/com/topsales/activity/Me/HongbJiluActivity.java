/*
 * Lists the member's bonus receipt log. initData posts page 1 to bonus_list. On status_code 1 it
 * builds a new CommonAdapter over the bonus log of the first data element, and each row shows the
 * formatted receive time and the amount. Only this single page is requested, and nothing in the
 * class reloads it.
 */
package sr.com.topsales.activity.Me;

import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.QhbRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class HongbJiluActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);

    }

    @Override
    protected void initData() {

        OkGo.<String>post(Authority.URL + "bonus_list").params("member_session", Authority.session())
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("抢红包---" + s);
                        QhbRes res = new Gson().fromJson(s, QhbRes.class);
                        if (res.getStatus_code() == 1) {
                            // The adapter is created inside the callback, so the list has no
                            // adapter until a successful reply arrives. get(0) requires the data
                            // list to hold at least one element.
                            adapter = new CommonAdapter<QhbRes.DataBean.BonusLogBean>(BaseApplication.getContext(),
                                    res.getData().get(0).getBonus_log(), R.layout.item_hbjl) {
                                @Override
                                public void convert(ViewHolder holder, QhbRes.DataBean.BonusLogBean bean) {
                                    // Appending "" turns the receive time into a String for
                                    // ConvertUtil.timet, whatever its numeric type.
                                    holder.setText(R.id.time, ConvertUtil.timet(bean.getBonusreceive_time() + ""));
                                    holder.setText(R.id.jine, bean.getBonusreceive_price());

                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hongb_jilu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.hongbaojlu;
    }
}
