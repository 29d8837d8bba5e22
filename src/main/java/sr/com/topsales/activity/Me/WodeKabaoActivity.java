/*
 * Lists the member's saved bank cards from the "member_bank" endpoint and lets the user pick,
 * delete or add one. Each successful reply builds a new adapter over the returned list, so every
 * reload replaces the rows rather than appending. Tapping a card saves it to the "memberbank"
 * SharedPreferences file and also returns it in a RESULT_OK intent before closing. Deleting posts
 * to "member_dropbank" and reloads on success. onRestart reloads so that cards added in
 * BangdYhkActivity appear when the user returns.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.ScYhkRes;
import sr.com.topsales.bean.WdKbRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class WodeKabaoActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;

    @Override
    protected void initView() {
        // Row that opens the card-binding screen; only its click listener is needed, so it stays
        // local.
        RelativeLayout bdyhk;
        bdyhk = (RelativeLayout) findViewById(R.id.bdyhk);
        bdyhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BangdYhkActivity.class);
            }
        });
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        PostRequest postRequest = OkGo.post(Authority.URL + "member_bank").params("member_session", Authority.session());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("我的卡包---" + s);
                Gson gson = new Gson();
                final WdKbRes res = gson.fromJson(s, WdKbRes.class);
                if (res.getStatus_code() == 1) {
                    // The adapter is created inside the callback because its rows come from this
                    // reply; until the first successful reply, adapter is null and the list has
                    // none.
                    adapter = new CommonAdapter<WdKbRes.DataBean.MemberbankListBean>(BaseApplication.getContext(), res.getData().getMemberbank_list(), R.layout.item_wodekabao) {
                        @Override
                        public void convert(ViewHolder holder, final WdKbRes.DataBean.MemberbankListBean item) {
                            holder.setText(R.id.yhname, item.getMemberbank_name());
                            holder.setText(R.id.kahao, item.getMemberbank_no());
                            LinearLayout ll_dianj = (LinearLayout) holder.getView(R.id.ll_dianj);
                            // Alternates two card backgrounds by row position: rows 0 and 2 get
                            // nyyh, and rows 1 and 3 get gsyh. The image does not depend on the
                            // card's bank.
                            if (holder.getPosition() % 2 == 0) {
                                ll_dianj.setBackgroundResource(R.mipmap.nyyh);
                            } else {
                                ll_dianj.setBackgroundResource(R.mipmap.gsyh);
                            }
                            ll_dianj.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id is turned into a String with +"" so it can be saved
                                    // under "memberbank_id" along with the holder name, bank name
                                    // and card number.
                                    SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences("memberbank", MODE_PRIVATE).edit();
                                    editor.putString("memberbank_id", item.getMemberbank_id()+"");
                                    editor.putString("name", item.getMemberbank_truename());
                                    editor.putString("yh", item.getMemberbank_name());
                                    editor.putString("kahao", item.getMemberbank_no());
                                    editor.apply();
                                    // The same four values go back to the calling screen under
                                    // matching keys; finish() then closes this list.
                                    Intent intent = new Intent();
                                    intent.putExtra("name",item.getMemberbank_truename());
                                    intent.putExtra("yh",item.getMemberbank_name());
                                    intent.putExtra("kahao",item.getMemberbank_no());
                                    intent.putExtra("memberbank_id",item.getMemberbank_id()+"");
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            });
                            holder.setOnClickListener(R.id.shanchu, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The delete request sends the card's id as it is, without
                                    // converting it to a String as the selection path does.
                                    PostRequest postRequest = OkGo.post(Authority.URL + "member_dropbank").params("member_session", Authority.session())
                                            .params("memberbank_id", item.getMemberbank_id());
                                    postRequest.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("删除银行卡---" + s);
                                            Gson gson = new Gson();
                                            ScYhkRes res = gson.fromJson(s, ScYhkRes.class);
                                            if (res.getStatus_code() == 1) {
                                                ToastUtils.show(res.getMsg());
                                                // On success the whole list is fetched again, and
                                                // the new adapter drops the deleted card.
                                                initData();
                                            } else {
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    };
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen, such as card binding, refetches the cards so the list
        // stays current.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activityy_wode_kabao;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.kabao;
    }
}
