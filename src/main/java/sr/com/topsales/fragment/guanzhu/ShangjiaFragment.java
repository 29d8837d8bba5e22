/*
 * Shows the stores the user follows as a paged list and opens that store's screen on tap. initData
 * posts the session and the page to the fslist endpoint and appends each successful page through
 * the adapter. Pull-down resets the page counter and the total list, and pull-up advances the
 * counter. A status of 400 opens the login screen. onResume starts an automatic refresh only when
 * this page and, if nested, its parent fragment are visible.
 */
package sr.com.topsales.fragment.guanzhu;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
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
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.ShangjiaRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class ShangjiaFragment extends CommonLazyFragment {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter adapter;
    private ShangjiaRes res;
    /**
     * Created in initView, so each time the view is built the adapter gets a new empty list;
     * refresh clears it before page 1 is requested again.
     */
    private List<ShangjiaRes.DataBean.FavoritesListBean> total;
    /**
     * Page for the next initData call: 1 after refresh, raised by one before each load-more
     * request.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shangjia;
    }

    @Override
    protected void initView() {
        total = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);

        adapter = new CommonAdapter<ShangjiaRes.DataBean.FavoritesListBean>(BaseApplication.getContext(), total, R.layout.item_shangjia) {
            @Override
            public void convert(ViewHolder holder, final ShangjiaRes.DataBean.FavoritesListBean item) {
                // Each row shows store_logo and store_name from the favorite's nested store
                // object.
                holder.setImageGlide(ShangjiaFragment.this.getContext(), item.getStore().getStore_logo(), R.id.img);
                holder.setText(R.id.name, item.getStore().getStore_name());

                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DianpuSearchActivity.class);
                        intent.putExtra("name", item.getStore().getStore_name());
                        intent.putExtra("id", item.getStore().getStore_id());
                        // The store screen gets the store name, its id and attention_store set to
                        // 1.
                        intent.putExtra("attention_store", 1);
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The refresh runs after 100 ms, shorter than the 500 ms load-more delay; the
                // header is finished before the new page is requested.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clearing the no-more-data flag re-enables load-more after starting over
                        // from page 1.
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        page = 1;
                        initData();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Every pull-up asks for the next page regardless of what the last one
                        // returned, and the footer closes as soon as the request is sent.
                        page++;
                        initData();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so the header's start inset becomes zero half a second after
                // setup.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Sends member_session and page; the reply is parsed by Gson into ShangjiaRes.
        OkGo.post(Authority.URL + "fslist")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("商家列表---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, ShangjiaRes.class);
                        // Status 1 appends the page's favorites_list below the current rows, so
                        // page 3 lands after pages 1 and 2. Status 400 shows the server message
                        // and opens LoginActivity with tag "other". Any other code leaves the list
                        // as is.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getFavorites_list());
                            adapter.notifyDataSetChanged();
                        } else if (res.getStatus_code() == 400) {

                            ToastUtils.show(res.getMsg());

                            Intent intent = new Intent(getActivity(),
                                    LoginActivity.class);
                            intent.putExtra("tag", "other");
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    /**
     * Last hint passed to setUserVisibleHint; false until the first call.
     */
    private boolean sfkj;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This only records the hint and starts no refresh; the check happens in onResume.
        sfkj = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nested, all three must hold: the parent is shown, the base class reports this page
        // visible, and the last hint was true, so resuming on a hidden tab does not reload.
        // Without a parent, the base class check alone decides.
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible() && isVisibleToUser() && sfkj) {
                refreshLayout.autoRefresh();
            }
        } else {
            if (isVisibleToUser()) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
