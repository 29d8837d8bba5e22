/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. initData posts the
 * session and the current page to "personalmsg" and appends that reply's message_array to the
 * adapter built on the total list. Refresh clears the list, sets page back to 1 and reloads.
 * Load-more reads the last stored reply to decide whether to fetch the next page. Tapping a row
 * posts its message_id to "showmsgcommon" and toasts the reply's message.
 */
package sr.com.topsales.activity.Me;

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
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.XtxxRes;
import sr.com.topsales.bean.YiduRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class XtxxActivity extends CommonActivity{


    /**
     * The 1-based page number sent with each personalmsg request. Refresh sets it back to 1, and
     * load-more adds one before deciding whether to fetch.
     */
    int page=1;

    /**
     * Holds the last parsed personalmsg reply and stays null until the first one arrives.
     * Load-more reads its message_array to decide whether the end has been reached.
     */
    private XtxxRes res;

    private CommonAdapter adapter;

    /**
     * The data list handed to the adapter at construction. Refresh empties it directly and then
     * notifies the adapter.
     */
    private List<XtxxRes.DataBean.MessageArrayBean>total=new ArrayList<>();
    private ListView listView;
    private RefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xtxx;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.setting;
    }


    @Override
    protected void initView() {

        listView = (ListView)findViewById(R.id.listView);

        // Each row shows its message_time formatted by ConvertUtil.timetY and its message_body.
        // The item is final so the row's click listener posts that row's own message_id.
        adapter = new CommonAdapter<XtxxRes.DataBean.MessageArrayBean>(BaseApplication.getContext(),total,R.layout.item_xtss) {
            @Override
            public void convert(ViewHolder holder, final XtxxRes.DataBean.MessageArrayBean item) {

                holder.setText(R.id.time, ConvertUtil.timetY(item.getMessage_time()));

                holder.setText(R.id.expanded_text,item.getMessage_body());

                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reply's message is toasted whether or not the status is 1. The list
                        // is neither reloaded nor changed, so the row looks the same after a tap.
                        OkGo.<String>post(Authority.URL+"showmsgcommon")
                                .params("member_session",Authority.session())
                                .params("message_id",item.getMessage_id())
                                .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("平台信息修改--"+s);
                                Gson gson = new Gson();
                                YiduRes res = gson.fromJson(s,YiduRes.class);
                                if (res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());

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

        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout. setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 500 ms delay, the header is finished and the list is emptied
                        // and the adapter notified before page is reset. Only then is page 1
                        // requested, so stale rows are gone before new ones are appended.
                        refreshLayout.finishRefresh();
                        //恢复 Footer 的可加载更多状态
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        initData();
                    }
                },500);
            }
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Until a first reply has arrived there is nothing to judge by, so
                        // load-more just ends without touching page.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The choice rests on the previous reply, not on a new one. For example,
                        // if page 2 returned 10 messages, page becomes 3 and is requested. If page
                        // 3 then comes back empty, the next pull raises page to 4, shows that
                        // everything is loaded, and sends nothing. In the fetch branch,
                        // finishLoadMore runs as soon as the request is issued, before its reply
                        // arrives.
                        page++;
                        if (res.getData().getMessage_array().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }

                    }
                },500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);

    }

    @Override
    protected void initData() {
        // Sends whatever page holds when it is called, and each reply's messages are appended in
        // the order replies arrive.
        OkGo.<String>post(Authority.URL+"personalmsg")
                .params("member_session",Authority.session())
                .params("page",page)

                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("系统消息---"+s);
                Gson gson = new Gson();
                res = gson.fromJson(s,XtxxRes.class);

                // res is replaced even when the status is not 1, so load-more then judges by that
                // failed reply's data. Only status 1 appends rows.
                if (res.getStatus_code()==1){
                    adapter.appendData(res.getData().getMessage_array());

                }
            }
        });

    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }


}
