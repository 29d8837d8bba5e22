/*
 * Shows the bonuses the member can claim and lets them claim one. initData posts bonus_list for
 * page 1 only and builds a new adapter over the returned list on every success. Each row shows
 * either the amount already received with a disabled button, or an active claim button. A claim
 * posts receive_bonus with the item's id and type; on success it starts a coin rain in rainView
 * and reloads the list through initData. The right title action opens HongbJiluActivity, and
 * onRestart reloads on return so the rows show fresh claim states.
 */
package sr.com.topsales.activity.Me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.LhbRes;
import sr.com.topsales.bean.QhbRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.view.RainView;

public class QiangHbActivity extends CommonActivity {
 /**
  * Title bar for back and the record screen; getTitleBarId returns the same id.
  */
 private TitleBar  hongbao;
  private ListView listView;
    /**
     * Replaced with a new instance after every successful load.
     */
    private CommonAdapter adapter;
    /**
     * Hidden in the layout until a claim succeeds.
     */
    private RainView rainView;
    @Override
    protected void initView() {
        hongbao = (TitleBar) findViewById(R.id.hongbao);
        hongbao.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(HongbJiluActivity.class);
            }
        });
     listView = (ListView) findViewById(R.id.listView);
        rainView = (RainView) findViewById(R.id.rainView);
    }

    @Override
    protected void initData() {
        //可领取红包列表接口
        OkGo.post(Authority.URL + "bonus_list")
                .params("member_session", Authority.session())
                .params("page",1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("抢红包---"+s);

                        QhbRes res = new Gson().fromJson(s, QhbRes.class);
                        // Any other status keeps the previous adapter and rows.
                        if(res.getStatus_code()==1){
                             adapter = new CommonAdapter<QhbRes.DataBean>(BaseApplication.getContext(),res.getData(),R.layout.item_hongbao) {
                                 @Override
                                 public void convert(ViewHolder holder, final QhbRes.DataBean item) {
                                     holder.setText(R.id.hbm,item.getBonus_name());
                                     holder.setText(R.id.hbms,item.getBonus_blessing());
                                     final TextView jine = (TextView) holder.getView(R.id.jine);
                                     final TextView    ljlq = (TextView) holder.getView(R.id.ljlq);
                                     // receive_state 1 means already claimed; any other value
                                     // shows the claim button. Both branches set visibility, text
                                     // and enabled state, because ListView reuses row views.
                                     if(item.getReceive_state()==1){
                                         jine.setVisibility(View.VISIBLE);
                                         jine.setText("恭喜获得"+item.getReceive_money()+"元");
                                         ljlq.setText("已领取");
                                         // A disabled view does not deliver clicks, so a claimed
                                         // row cannot send receive_bonus again.
                                         ljlq.setEnabled(false);
                                     }else{
                                         jine.setVisibility(View.GONE);
                                         ljlq.setText("立即领取");
                                         ljlq.setEnabled(true);
                                     }
                                    // The listener is set on every convert call and captures the
                                    // current item, so a reused row claims the bonus it now shows.
                                    holder.setOnClickListener(R.id.ljlq, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //立即领取
                                            OkGo.post(Authority.URL+"receive_bonus")
                                                    .params("member_session", Authority.session())
                                                    .params("bonus_id",item.getBonus_id())
                                                    .params("bonus_type",item.getBonus_type())
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    LogUtil.e("立即领取==="+s);
                                                    LhbRes res=new Gson().fromJson(s,LhbRes.class);
                                                    if(res.getStatus_code()==1){
                                                        ToastUtils.show(res.getMsg());

                                                        // The rain view stays visible after the animation
                                                        // starts.
                                                        rainView.setVisibility(View.VISIBLE);
                                                        rainView.setImgResId(R.mipmap.jinbi);
                                                        rainView.start(true);   //显示金币雨


                                                        // Reloading builds a new adapter, so the claimed row
                                                        // shows its amount and a disabled button.
                                                        initData();
                                                    }else{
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
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qianghb;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.hongbao;
    }
}
