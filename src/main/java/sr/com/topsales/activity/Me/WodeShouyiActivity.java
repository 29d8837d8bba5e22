/*
 * Shows a paged income ledger from the "pd_income_list" endpoint, with pull-to-refresh and
 * load-more. initData posts the session and page, stores the parsed reply in res and appends its
 * predeposit list to the adapter built over total. Refresh and onRestart both clear total, reset
 * page to 1 and fetch again. Load-more uses the previous reply's list size to choose between
 * fetching the next page and marking the end. The title bar's left button closes the screen, and
 * its right button opens YujiShouyiActivity.
 */
package sr.com.topsales.activity.Me;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.MxRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class WodeShouyiActivity extends CommonActivity {

    private TitleBar dikq;
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page sent to the server; 1 after refresh or restart, raised before each load-more fetch.
     */
    int page = 1;
    /**
     * Backing rows handed to the adapter; cleared directly when the list must start over.
     */
    private List<MxRes.DataBean.PredepositListBean> total = new ArrayList<>();
    /**
     * Most recent reply, null before the first success; read by onLoadMore.
     */
    private MxRes res;

    @Override
    protected void initView() {
        dikq = (TitleBar) findViewById(R.id.dikq);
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
                startActivity(YujiShouyiActivity.class);
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<MxRes.DataBean.PredepositListBean>(BaseApplication.getContext(), total, R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, MxRes.DataBean.PredepositListBean item) {
                holder.setText(R.id.neir, item.getLg_desc());
                // The add time is turned into a String and formatted by ConvertUtil.timet before
                // display.
                holder.setText(R.id.shijian, ConvertUtil.timet(item.getLg_addtime() + ""));
                // The amount is shown as the reply gives it, with no unit added.
                holder.setText(R.id.jine, item.getLg_av_amount());
            }
        };
        listView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the no-more-data flag lets load-more fire again once a refresh
                        // has reset paging.
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no earlier reply there is no list size to check, so loading just
                        // stops.
                        if (res == null || res.getData() == null) {
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // An empty previous page (size 0) ends paging with a toast; otherwise the
                        // next page, already counted in page, is requested.
                        if (res.getData().getPredeposit_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms, applies a header start inset of 0 pixels converted by DensityUtil.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        PostRequest postRequest = OkGo.post(Authority.URL + "pd_income_list").params("member_session", Authority.session())
                .params("page", page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("=我的收益=="+s);
                Gson gson = new Gson();
                res = gson.fromJson(s, MxRes.class);
                // Only status_code 1 adds rows; res still holds the latest reply either way.
                if (res.getStatus_code() == 1) {
                    adapter.appendData(res.getData().getPredeposit_list());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to the screen the same reset as pull-to-refresh is done, without touching
        // the refresh layout's flags.
        total.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wodeshouyi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dikq;
    }
}
