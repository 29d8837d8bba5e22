/*
 * Lists a product's reviews page by page. initData posts the goods_id from the starting intent and
 * the current page to evaluategoods, then appends each successful page to an adapter built over
 * the total list. Pulling to load more advances page and requests again until the last reply came
 * back empty. Pulling to refresh clears total, resets page to 1 and reloads. Each row shows the
 * reviewer, level, product name, date, text, stars for the score, and the first review photo,
 * which opens PhotoViewActivity when tapped. The page, res and total fields are shared by the
 * load-more, refresh and network callbacks.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.PhotoViewActivity;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.PjmoreRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

/**
 * 更多评价
 */
public class MorePjActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Holds the latest parsed reply; the load-more check reads it to decide whether another page
     * exists.
     */
    private PjmoreRes res;
    /**
     * Holds the next page to request; it starts at 1 and returns to 1 on refresh.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter. Refresh clears it before page 1 is requested again.
     */
    private List<PjmoreRes.DataBean.EvaluategoodslistBean> total = new ArrayList<>();
    /**
     * List passed to the photo viewer. It is cleared on every tap, so it holds only the tapped
     * photo's URL.
     */
    private ArrayList<String> lookImgList = new ArrayList<>();
    /**
     * Keeps the tapped photo URL under the key xydj; the value is read straight back into
     * lookImgList.
     */
    private WeakHashMap<String, String> map = new WeakHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_pj;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ckgd;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        //自定义list
        adapter = new CommonAdapter<PjmoreRes.DataBean.EvaluategoodslistBean>(
                BaseApplication.getContext(), total, R.layout.item_pj_more) {
            @Override
            public void convert(ViewHolder helper, PjmoreRes.DataBean.EvaluategoodslistBean item) {
                helper.setImageGlide(MorePjActivity.this, item.getMember_avatar(), R.id.img);
                // Both branches below set the photo's visibility explicitly, so a reused row view
                // never keeps the state left by the item it showed before.
                ImageView imageView = helper.getView(R.id.pj_img);
                // Only the first review image is shown, and only when the image list is non-empty.
                if (item.getGeval_image().getGeval_image().size() != 0) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(MorePjActivity.this).load(item.getGeval_image().getGeval_image().get(0)).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 开启图片查看器
                            lookImgList.clear();//先清空
                            map.put("xydj", item.getGeval_image().getGeval_image().get(0));
                            lookImgList.add(map.get("xydj"));
                            //第一个参数当前点击位置
                            Intent intent = new Intent(MorePjActivity.this, PhotoViewActivity.class);
                            // The start position is 0 because the list sent holds just the one
                            // tapped photo.
                            intent.putExtra("CURRENT_POINT_KEY", 0);
                            intent.putStringArrayListExtra("IMAGE_URL_LIST_KEY", lookImgList);
                            startActivity(intent);
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }

                helper.setText(R.id.name, item.getGeval_frommembername());
                helper.setText(R.id.duanwei, item.getPoints_level_name());
                helper.setText(R.id.goodsName, " | " + item.getGeval_goodsname());
                // Adding an empty string turns the add time into the text ConvertUtil.timetY
                // receives.
                helper.setText(R.id.time, ConvertUtil.timetY(item.getGeval_addtime() + ""));
                helper.setText(R.id.neir, item.getGeval_content());
                ImageView st1 = helper.getView(R.id.start1);
                ImageView st2 = helper.getView(R.id.start2);
                ImageView st3 = helper.getView(R.id.start3);
                ImageView st4 = helper.getView(R.id.start4);
                ImageView st5 = helper.getView(R.id.start5);
                // A score from 1 to 5 shows that many stars from the left and hides the rest; for
                // example, score 3 shows start1 to start3 and hides start4 and start5. Any other
                // score changes no star view.
                if (item.getGeval_scores() == 1) {
                    st1.setVisibility(View.VISIBLE);
                    st2.setVisibility(View.GONE);
                    st3.setVisibility(View.GONE);
                    st4.setVisibility(View.GONE);
                    st5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 2) {
                    st1.setVisibility(View.VISIBLE);
                    st2.setVisibility(View.VISIBLE);
                    st3.setVisibility(View.GONE);
                    st4.setVisibility(View.GONE);
                    st5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 3) {
                    st1.setVisibility(View.VISIBLE);
                    st2.setVisibility(View.VISIBLE);
                    st3.setVisibility(View.VISIBLE);
                    st4.setVisibility(View.GONE);
                    st5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 4) {
                    st1.setVisibility(View.VISIBLE);
                    st2.setVisibility(View.VISIBLE);
                    st3.setVisibility(View.VISIBLE);
                    st4.setVisibility(View.VISIBLE);
                    st5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 5) {
                    st1.setVisibility(View.VISIBLE);
                    st2.setVisibility(View.VISIBLE);
                    st3.setVisibility(View.VISIBLE);
                    st4.setVisibility(View.VISIBLE);
                    st5.setVisibility(View.VISIBLE);
                }

            }
        };
        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        // One listener handles both gestures. Each handler posts its work to run 500 ms later on
        // the layout view, so page and res are read when the Runnable runs, not when the pull
        // begins.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first reply, or after one without data, there is no page to
                        // go on from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page advances before the check, and the check looks at the last
                        // response. Once a page comes back empty, the next pull ends loading. For
                        // example, if page 3 was empty, page becomes 4 and no request is sent.
                        page++;
                        if (res.getData().getEvaluategoodslist().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // initData sends the request for the advanced page. finishLoadMore is
                            // called at once and does not wait for the reply.
                            initData();
                            refreshLayout.finishLoadMore();
                        }

                    }
                }, 500);
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears the no-more-data state that finishLoadMoreWithNoMoreData set, so
                        // loading more works again after a refresh.
                        refreshLayout.setNoMoreData(false);
                        // total is cleared before page 1 is requested, so the refreshed page
                        // replaces the old rows instead of following them.
                        total.clear();
                        page = 1;
                        initData();
                    }
                }, 500);
            }
        });
        // Sets the refresh header's start inset to px2dp(0), posted 500 ms later in the same way
        // as the pull handlers.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        // goods_id is read from the starting intent on every request and defaults to 0 when
        // absent.
        int id = getIntent().getIntExtra("goods_id", 0);
        OkGo.post(Authority.URL + "evaluategoods")
                .params("goods_id", id)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("查看更多---" + s);
                        Gson gson = new Gson();
                        // res is replaced by every reply, failures included, and the next
                        // load-more check reads this latest reply.
                        res = gson.fromJson(s, PjmoreRes.class);
                        if (res.getStatus_code() == 1) {
                            // appendData adds this page's reviews after the rows already shown.
                            adapter.appendData(res.getData().getEvaluategoodslist());

                        } else {
                            // For any status other than 1, the server's msg is shown and the list
                            // stays unchanged.
                            ToastUtils.show(res.getMsg());

                        }

                    }
                });
    }
}
