/*
 * Lists the member's points-log entries page by page. initData posts member_points_log with type
 * -1 and the current page, then appends the returned list_log to the adapter. Pull-to-refresh
 * clears the list and reloads from page 1. Load-more advances page and fetches again unless the
 * last response held no entries. Both gestures wait 500 ms before acting. The res field holds the
 * latest response and is shared between initData and the load-more check.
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
import sr.com.topsales.bean.QdjlRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

/**
 * 签到记录
 */
public class QiandaoJiluActivity extends CommonActivity {
  private ListView listView;
  private CommonAdapter adapter;
  /**
   * Latest parsed response; null until the first reply arrives.
   */
  private QdjlRes res;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with each request. Load-more advances it and refresh resets it to 1.
     */
    int page=1;
    /**
     * Passed to the adapter as its data. Refresh clears this same list in place and notifies, so
     * the rows disappear before reloading.
     */
    private List<QdjlRes.DataBean.ListLogBean> total = new ArrayList<>();
    @Override
    protected void initView() {
     listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<QdjlRes.DataBean.ListLogBean>(BaseApplication.getContext(),total,R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, QdjlRes.DataBean.ListLogBean item) {
              holder.setText(R.id.neir,item.getType_name());
                // Concatenating with "" turns the timestamp into a string for ConvertUtil.timet.
                holder.setText(R.id.shijian, ConvertUtil.timet(item.getPl_addtime()+""));
                holder.setText(R.id.jine,item.getPl_points()+"积分");
            }
        };
        listView.setAdapter(adapter);
     //刷新加载
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //下拉刷新与上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops before the new request is even sent.
                        refreshlayout.finishRefresh();
                        // Re-enables loading after an earlier finishLoadMoreWithNoMoreData.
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
                        // Before any reply, or after a reply without data, load-more just ends.
                        if (res == null || res.getData() == null) {
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // The end check uses the previous page's reply, and page has already been
                        // advanced. Example: page 3 came back empty; the next pull-up sets page to
                        // 4, sees 0 entries and stops without a request. Only a refresh brings
                        // page back to 1.
                        if(res.getData().getList_log().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }else {
                            initData();
                            // The spinner stops right after the request is sent, not when its
                            // reply arrives.
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });

        //刷新头设置
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so the header keeps no start inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL+"member_points_log")
        .params("member_session", Authority.session())
                .params("type",-1)
        .params("page",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("=签到记录=="+s);
                        Gson gson=new Gson();
                        // res is replaced even when the status is not 1. Its data may then be
                        // null, which the load-more guard handles.
                        res = gson.fromJson(s, QdjlRes.class);
                        // Any other status leaves the list unchanged.
                        if(res.getStatus_code()==1){
                            adapter.appendData(res.getData().getList_log());
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiandao_jilu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.qdjl;
    }
}
