/*
 * Shows a paged list of the member's subordinates from the "my_subordinate" endpoint, with
 * pull-to-refresh and load-more. initData posts the session and the current page, parses the reply
 * into res and appends its list to the adapter, which was built over the shared total list.
 * Refresh clears total and resets page to 1 before fetching again. Load-more reads the previous
 * reply in res to decide whether to fetch the next page or mark the end of the data.
 */
package sr.com.topsales.activity.Me;

import android.support.annotation.NonNull;
import android.widget.ListView;

import com.google.gson.Gson;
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
import sr.com.topsales.bean.FensiRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class WodeFensiActivity extends CommonActivity {

    private TitleBar fensi;
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with each request; set back to 1 on refresh and raised by one on each
     * load-more that has a prior reply.
     */
    int page = 1;
    /**
     * Handed to the adapter at construction; onRefresh clears this list directly so old rows
     * disappear before page 1 is fetched again.
     */
    private List<FensiRes.DataBean.SubordinateListBean> total = new ArrayList<>();
    /**
     * Last parsed reply, null until the first successful response; onLoadMore inspects it to judge
     * whether more pages exist.
     */
    private FensiRes res;

    @Override
    protected void initView() {
        fensi = (TitleBar) findViewById(R.id.fensi);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<FensiRes.DataBean.SubordinateListBean>(BaseApplication.getContext(), total,
                R.layout.item_fensi) {
            @Override
            public void convert(ViewHolder holder, FensiRes.DataBean.SubordinateListBean item) {
                holder.setText(R.id.name, item.getMember_name());
                // Prefixes a fixed label to the points value, so a points value of 20 shows as
                // that label followed by 20.
                holder.setText(R.id.jifen, "荣誉分" + item.getMember_points());
                holder.setImageGlide(WodeFensiActivity.this, item.getMember_avatar(), R.id.img);
            }
        };
        listView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // The work runs 500 ms later on the layout's UI thread, so the header animation
                // can settle first.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The header is closed and the no-more-data flag is cleared first, so
                        // load-more works again after an earlier end-of-data state; then rows,
                        // page and data are reset in that order.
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
                        // Before any reply has been parsed there is nothing to judge, so the
                        // footer is simply closed.
                        if (res == null || res.getData() == null) {
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // Decides from the previous page's size. Example: page 1 returned 10
                        // items, so page becomes 2 and is fetched; if page 2 returned 0 items, the
                        // next load-more sets page to 3, shows the toast and locks the footer.
                        if (res.getData().getSubordinate_list().size() < 1) {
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
                // After 500 ms, sets the header's start inset to the converted value of 0 pixels.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        PostRequest postRequest = OkGo.post(Authority.URL + "my_subordinate").params("member_session", Authority.session())
                .params("page", page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("我的粉丝---" + s);
                Gson gson = new Gson();
                res = gson.fromJson(s, FensiRes.class);
                // res is replaced on every reply, but rows and title are updated only when
                // status_code is 1.
                if (res.getStatus_code() == 1) {
                    adapter.appendData(res.getData().getSubordinate_list());
                    // The title count comes from inviter_count in the reply, not from the number
                    // of rows loaded.
                    fensi.setTitle("我的粉丝(" + res.getData().getInviter_count() + ")");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wode_fensi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.fensi;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
