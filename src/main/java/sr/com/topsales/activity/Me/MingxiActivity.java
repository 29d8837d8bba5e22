/*
 * Shows the account detail log from pd_log_list as a paged list. One adapter is bound once over
 * the total list. initData requests the current page and appends that page's predeposit_list to
 * the adapter, while res keeps the latest parsed reply. Pull-to-refresh clears the list, resets
 * page to 1 and reloads it. Load-more advances page and fetches again unless the last reply held
 * an empty list. Both handlers act after a 500 ms delay posted on the refresh layout.
 */
package sr.com.topsales.activity.Me;

import android.support.annotation.NonNull;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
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

public class MingxiActivity extends CommonActivity {

    private ListView listView;
    /**
     * Page number sent with the next request. It starts at 1, and only the refresh handler resets
     * it.
     */
    int page = 1;
    private CommonAdapter adapter;
    /**
     * The most recent parsed reply, null until the first one arrives. Load-more reads its list
     * size to decide whether more pages remain.
     */
    private MxRes res;
    /**
     * This list is passed to the adapter when the adapter is built. Refresh clears it in place
     * rather than replacing it.
     */
    private List<MxRes.DataBean.PredepositListBean> total = new ArrayList<>();
    private RefreshLayout refreshLayout;

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<MxRes.DataBean.PredepositListBean>(BaseApplication.getContext(), total, R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, MxRes.DataBean.PredepositListBean bean) {
                holder.setText(R.id.neir, bean.getLg_desc());
                holder.setText(R.id.shijian, ConvertUtil.timet(bean.getLg_addtime() + ""));
                holder.setText(R.id.jine, bean.getLg_av_amount());
            }
        };

        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        // The list is emptied and the adapter notified before initData runs, so
                        // old rows leave the screen first. page must be back at 1 before initData
                        // reads it.
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);

            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any reply has arrived, the spinner is simply closed and page is
                        // left unchanged.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances before the size check, so it also advances in the empty
                        // case. The check uses the previous reply. For example, if page 3 returned
                        // an empty list, the next pull moves page to 4 and stops with no more
                        // data, without sending a request.
                        page++;
                        if (res.getData().getPredeposit_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // The spinner is closed as soon as the request starts, not when its
                            // reply arrives.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);

            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so the header gets no start inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "pd_log_list").params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("=账户明细==" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, MxRes.class);
                        if (res.getStatus_code() == 1) {
                            // Only the new page's items are passed to appendData. A non-success
                            // status leaves the list as it was.
                            adapter.appendData(res.getData().getPredeposit_list());
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mingxi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mx;
    }
}
