/*
 * Shows a paged list of entries from the "pd_advance_list" endpoint in a ListView with
 * pull-to-refresh and load-more. initView binds the adapter to the shared `total` list and wires
 * the refresh layout. initData posts the session and the current `page`, keeps the parsed reply in
 * `res`, and appends its list to the adapter on success. Refresh clears `total`, resets `page` to
 * 1 and requests again. Load-more advances `page` and requests only if the last reply held rows.
 */
package sr.com.topsales.activity.Me;

import android.support.annotation.NonNull;
import android.widget.ListView;

import com.google.gson.Gson;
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

public class YujiShouyiActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yuji_shouyi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dikq;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        // The adapter is built over `total`, which is already non-null here: field initializers
        // run when the object is constructed, even though the field is declared further down. Each
        // row shows lg_desc, the time from ConvertUtil.timet and lg_av_amount.
        adapter = new CommonAdapter<MxRes.DataBean.PredepositListBean>(BaseApplication.getContext(),total, R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, MxRes.DataBean.PredepositListBean item) {
                holder.setText(R.id.neir,item.getLg_desc());
                // Appending an empty string turns lg_addtime into the String that
                // ConvertUtil.timet takes.
                holder.setText(R.id.shijian, ConvertUtil.timet(item.getLg_addtime()+""));
                holder.setText(R.id.jine,item.getLg_av_amount());
            }
        };
        listView.setAdapter(adapter);



        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The work runs 500 ms after the gesture. finishRefresh is called before the
                // reload is sent, so the header closes and the rows arrive later through the
                // asynchronous callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // This re-enables load-more after an earlier finishLoadMoreWithNoMoreData,
                        // so a fresh list can page again.
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        // `page` is reset before initData because the request reads the field when
                        // it is built. The reload therefore always asks for page 1.
                        page = 1;
                        initData();
                    }
                }, 500);
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // `res` stays null until the first reply is parsed. Without a reply,
                        // load-more simply stops the spinner and sends nothing.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // `page` is advanced before the emptiness check, so it also moves when no
                        // request follows. For example, after pages 1 and 2 it becomes 3 either
                        // way, and a refresh puts it back to 1.
                        page++;
                        // The check looks at the list from the most recent reply, which is the
                        // page already loaded. If page 2 came back empty, the next pull ends
                        // paging without asking for page 3.
                        if (res.getData().getPredeposit_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            // finishLoadMore runs right after the request is sent, not when its
                            // rows arrive.
                            initData();
                            refreshLayout.finishLoadMore();
                        }

                    }
                }, 500);
            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header's start inset is set to px2dp(0) half a second after setup.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp( 0));
            }
        }, 500);
    }
    /**
     * The value is sent as the "page" parameter. It starts at 1 and is changed only by the refresh
     * and load-more handlers.
     */
    int page = 1;
    private List<MxRes.DataBean.PredepositListBean> total = new ArrayList<>();
    /**
     * The latest parsed reply, which onLoadMore reads to decide whether another page exists.
     */
    private MxRes res;
    private RefreshLayout refreshLayout;

    @Override
    protected void initData() {
        PostRequest post = OkGo.<String>post(Authority.URL + "pd_advance_list")
                .params("member_session", Authority.session())
                .params("page",page);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("=预收益==" + s);
                Gson gson = new Gson();
                // `res` is replaced even when the status is not 1, so load-more then decides from
                // that reply.
                res = gson.fromJson(s, MxRes.class);
                // Only status 1 appends rows. Any other code leaves the list unchanged and shows
                // nothing.
                if (res.getStatus_code()==1){
                    adapter.appendData(res.getData().getPredeposit_list());


                }
            }

        });


    }




}
