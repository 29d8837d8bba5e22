/*
 * Builds a home screen: a banner slider and a horizontal group-buy strip from the app_home
 * response, a horizontal category row, and below it two product lists of which only one is visible
 * at a time. The recommended list (tjtotal, tjadapter, popular_recommend) is shown while
 * selectedIndex is -1. Tapping a category sets selectedIndex and gc_id and shows the category
 * search list (total, adapter, search) instead. Both lists share page, which tab switches and
 * pull-to-refresh reset to 1 and load-more raises by one, and each request's callback appends its
 * page to the matching adapter. The views and adapters created in initView are used by every
 * network callback, so initView has to have run before any request is answered.
 */
package sr.com.topsales.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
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
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.CpXqXianshiActivity;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Me.XianshiQgActivity;
import sr.com.topsales.activity.Shouye.CmyqActivity;
import sr.com.topsales.activity.Shouye.LangYabangActivity;
import sr.com.topsales.activity.Shouye.MxSjActivity;
import sr.com.topsales.activity.Shouye.SearchActivity;
import sr.com.topsales.activity.Shouye.SjscActivity;
import sr.com.topsales.adapter.XsAdapter;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.RemenRes;
import sr.com.topsales.bean.SearchRes;
import sr.com.topsales.bean.ShouyeRes;
import sr.com.topsales.bean.SpflRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.commListview.WrapContentListView;
import sr.com.topsales.http.Authority;
import sr.com.topsales.recycel.SpaceItemDecoration;
import sr.com.topsales.ui.GallerySnapHelper;
import sr.com.topsales.ui.VerticalScrollView;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.view.RoundBackgroundColorSpan;

public class ShouyeFragment extends CommonLazyFragment {
    private SliderLayout sliderLayout;
    private LinearLayout bannerRoot;
    private LinearLayout more, ll_remmore,login;
    private ShouyeRes res;
    private RecyclerView recyclerView;
    private XsAdapter mAdapter;
    /**
     * -1 means the recommended tab is active. 0 or more is the adapter position of the chosen
     * category in fenlei, which row binding and the refresh and load-more branches all read.
     */
    private int selectedIndex = -1;//分类
    private TextView cmyq,shejiaoshc;
    private TextView mxsj, tv_test_search, remen_tv,langyabang;
    /**
     * Category id sent as cate_id by initRemen. It is set to the first category when categories
     * arrive and to the tapped category on click, and holds the int default 0 until then.
     */
    private int gc_id;
    private WrapContentListView listView;
    private WrapContentListView tjlistView;
    private VerticalScrollView scrollView;
    private CommonAdapter adapter,tjadapter;
    private RefreshLayout refreshLayout;
    /**
     * One page counter for whichever list is active. It is reset to 1 before a fresh load and
     * incremented only in onLoadMore.
     */
    private int page = 1;
    ArrayList<ShouyeRes.DataBean.IndexDataBean.GroupbuyListBean> xsList;
    ArrayList<ShouyeRes.DataBean.IndexDataBean.RecommendListBean> imageArray;
    ArrayList<ShouyeRes.DataBean.IndexDataBean.RecommendListBean> rmList;
    /**
     * Last parsed search and recommendation responses. onLoadMore reads the list size of the most
     * recent page from these to decide whether more pages exist.
     */
    private SearchRes searchRes;
    private RemenRes remenRes;
    /**
     * Lists handed to the two adapters. The tab clicks and the refresh clear them before page 1 is
     * loaded again.
     */
    private List<SearchRes.DataBean.GoodsListBean> total = new ArrayList<>();
    private List<RemenRes.DataBean.RecommendListBean> tjtotal = new ArrayList<>();
    private RecyclerView fenlei;
    private sr.com.topsales.commRecyclerView.CommonAdapter<SpflRes.DataBean> fenleiAdapter;


    public static ShouyeFragment newInstance() {
        return new ShouyeFragment();
    }

    @Override
    protected void initView() {
        fenlei = findViewById(R.id.fenlei);
        // Lays the category row out horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSupportActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fenlei.setLayoutManager(layoutManager);

        scrollView = findViewById(R.id.scrollView);
        // After 500 ms, scrolls the outer scroll view back to its top.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);
        listView = findViewById(R.id.listView);

        // Binds a category search result row. It uses the same row layout as the recommended list,
        // but this binder leaves the kucun field untouched.
        adapter = new CommonAdapter<SearchRes.DataBean.GoodsListBean>(BaseApplication.getContext(), total, R.layout.shouye_tj_item) {
            @Override
            public void convert(ViewHolder holder, SearchRes.DataBean.GoodsListBean item) {
                ImageView img = holder.getView(R.id.img);
                RequestOptions mRequestOptions = new RequestOptions();
                // Images get corners rounded with a 30-pixel radius.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(getActivity())
                        .load(item.getGoods_image())
                        .apply(options)
                        .into(img);

                SpannableString spanString = new SpannableString("抢购中"+item.getGoods_name());
                RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(Color.parseColor("#DA251D"), Color.parseColor("#FFFFFF"));
                // The span covers characters 0 to 3, exactly the three-character prefix joined
                // before the goods name, so only that prefix gets the rounded colored background.
                spanString.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView mingcheng=holder.getView(R.id.mingcheng);
                mingcheng.setText(spanString);

                holder.setText(R.id.jiage, "¥" + item.getGoods_price());
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setText(R.id.ywc, "已完成" + item.getGoods_salenum() + "件");
                holder.setText(R.id.miaoshu,item.getGoods_advword());

                TextView yuanjia = holder.getView(R.id.yuanjia);
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                yuanjia.setText("¥" + item.getGoods_marketprice());
                // Tapping a row opens CpXqActivity with that row's goods id as the id extra.
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);

        tjlistView = findViewById(R.id.tjlistView);

        // Same binding as the search list, for recommended items, plus a stock line in the kucun
        // field.
        tjadapter = new CommonAdapter<RemenRes.DataBean.RecommendListBean>(BaseApplication.getContext(), tjtotal, R.layout.shouye_tj_item) {
            @Override
            public void convert(ViewHolder holder, RemenRes.DataBean.RecommendListBean item) {
                ImageView img = holder.getView(R.id.img);
                RequestOptions mRequestOptions = new RequestOptions();
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(getActivity())
                        .load(item.getGoods_image())
                        .apply(options)
                        .into(img);

                SpannableString spanString = new SpannableString("抢购中"+item.getGoods_name());
                RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(Color.parseColor("#DA251D"), Color.parseColor("#FFFFFF"));
                spanString.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView mingcheng=holder.getView(R.id.mingcheng);
                mingcheng.setText(spanString);

                holder.setText(R.id.jiage, "¥" + item.getGoods_price());
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setText(R.id.ywc, "已完成" + item.getGoods_salenum() + "件");
                holder.setText(R.id.miaoshu,item.getGoods_advword());
                holder.setText(R.id.kucun,"库存:"+item.getGoods_storage());

                TextView yuanjia = holder.getView(R.id.yuanjia);
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                yuanjia.setText("¥" + item.getGoods_marketprice()); holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        tjlistView.setAdapter(tjadapter);
        // The recommended list is the one shown at start, matching the initial selectedIndex of
        // -1.
        tjlistView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        remen_tv = findViewById(R.id.remen_tv);
        remen_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the category response has built fenleiAdapter, taps on this tab are
                // ignored.
                if (fenleiAdapter == null) {
                    return;
                }
                // Setting -1 sends onRefresh and onLoadMore down the recommended branch and makes
                // every category row render unselected on the next bind.
                selectedIndex = -1;
                remen_tv.setTextColor(Color.RED);
                remen_tv.setTypeface(Typeface.DEFAULT_BOLD);
                fenleiAdapter.notifyDataSetChanged();
                tjlistView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                boolean refreshing = refreshLayout.autoRefresh();
                // page and both lists are reset whether or not a refresh started, and onRefresh
                // only reloads after its own 500 ms delay, so these resets come first.
                page = 1;
                total.clear();
                tjtotal.clear();
                // A refresh that started reloads page 1 itself, 500 ms later; a second request
                // would append page 1 twice.
                if (!refreshing) {
                    initTuijian();
                }
                tjadapter.notifyDataSetChanged();
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After 500 ms this ends the header animation and clears any no-more-data state
                // left by an earlier load-more, so paging can resume. It then reloads page 1 of
                // the active list only; the other list keeps its items.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        if (selectedIndex >= 0) {

                            total.clear();
                            initRemen();

                        } else {
                            tjtotal.clear();
                            initTuijian();
                        }
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the active tab has no parsed response yet, the load-more is ended
                        // without touching page.
                        if (selectedIndex >= 0 ? searchRes == null || searchRes.getData() == null
                                : remenRes == null || remenRes.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page = page + 1;

                        LogUtil.e("上拉selectedIndex-->>  " + selectedIndex);
                        // The end is detected from the page already loaded, not the one about to
                        // be requested. For example, with pages 1 and 2 holding items and page 3
                        // empty, the pull after page 3 arrives raises page to 4, sees the empty
                        // list and stops without sending a request.
                        if (selectedIndex >= 0) {
                            List<SearchRes.DataBean.GoodsListBean> goods_list = searchRes.getData().getGoods_list();
                            if (goods_list.size() < 1) {
                                ToastUtils.show("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                initRemen();
                                // finishLoadMore runs as soon as the request is sent, so the
                                // footer closes before the new page's items are appended.
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            List<RemenRes.DataBean.RecommendListBean> goods_list = remenRes.getData().getRecommend_list();
                            if (goods_list.size() < 1) {
                                ToastUtils.show("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                initTuijian();
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the refresh header's start inset to px2dp(0), which is 0.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);


        more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(XianshiQgActivity.class);
            }
        });
        ll_remmore = findViewById(R.id.ll_remmore);
        ll_remmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        sliderLayout = findViewById(R.id.slider);
        bannerRoot = findViewById(R.id.ll_banner);
        recyclerView = findViewById(R.id.recyclerView);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getSupportActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//修改横竖排列
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(20, 20));
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so any existing one is cleared first.
        recyclerView.setOnFlingListener(null);
        // GallerySnapHelper then takes over flings on the horizontal group-buy strip.
        GallerySnapHelper linearSnapHelper = new GallerySnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerView);

        mxsj = findViewById(R.id.mxsj);
        mxsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MxSjActivity.class);
            }
        });
        cmyq = findViewById(R.id.cmyq);
        cmyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CmyqActivity.class);
            }
        });
        tv_test_search = findViewById(R.id.tv_test_search);
        tv_test_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        langyabang=findViewById(R.id.langyabang);
        langyabang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LangYabangActivity.class);
            }
        });
        shejiaoshc=findViewById(R.id.shejiaoshc);
        shejiaoshc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SjscActivity.class);
            }
        });
    }

    @Override
    protected void initData() {

        // Sends four requests at once, with no ordering between their answers: categories, page 1
        // of recommendations, and page 1 of category search with whatever gc_id holds at that
        // moment (0 on the first run). The fourth, below, is the home data for the banner and
        // group-buy strip.
        initSuamil();
        initTuijian();
        initRemen();
        //首页
        OkGo.<String>post(Authority.URL + "app_home")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("首页--" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, ShouyeRes.class);
                        // Status code 1 is the only success value checked; any other value shows
                        // the server's msg.
                        if (res.getStatus_code() == 1) {
                            initSlider();
                            // xsList is copied in the same order as groupbuy_list, so a clicked
                            // position indexes the same entry in res when the CpXqXianshiActivity
                            // intent is built.
                            xsList = new ArrayList<>();
                            for (int i = 0; i < res.getData().getIndex_data().getGroupbuy_list().size(); i++) {
                                xsList.add(res.getData().getIndex_data().getGroupbuy_list().get(i));
                            }
                            // A new XsAdapter is created on each home response and replaces the
                            // previous one on the strip.
                            mAdapter = new XsAdapter(getSupportActivity(), xsList);
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(new XsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getSupportActivity(), CpXqXianshiActivity.class);
                                    intent.putExtra("id", res.getData().getIndex_data().getGroupbuy_list().get(position).getGoods_id());
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });
                        } else {
                            ToastUtils.show(res.getMsg());
                        }


                    }
                });
    }

    /**
     * Requests one page of recommended goods for the current page and member session, and appends
     * the result to tjadapter. A failed status leaves the list unchanged. remenRes keeps the
     * latest parsed response either way, and onLoadMore reads it.
     */
    private void initTuijian() {
        OkGo.<String>post(Authority.URL + "popular_recommend")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("热门推荐---" + s);
                        Gson gson = new Gson();
                        remenRes = gson.fromJson(s, RemenRes.class);
                        if (remenRes.getStatus_code() == 1) {

                            tjadapter.appendData(remenRes.getData().getRecommend_list());
                        }
                    }
                });

    }

    /**
     * Loads the top-level goods categories (type goodsclass, pid 0) and builds fenleiAdapter over
     * them. It also takes the first category's gc_id as the default for initRemen.
     */
    private void initSuamil() {
        OkGo.<String>post(Authority.URL + "select_res")
                .params("type", "goodsclass")
                .params("pid", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("商品分类---" + s);
                        SpflRes res = new Gson().fromJson(s, SpflRes.class);
                        if (res.getStatus_code() == 1) {
                            gc_id = res.getData().get(0).getGc_id();
                            fenleiAdapter = new sr.com.topsales.commRecyclerView.CommonAdapter<SpflRes.DataBean>(BaseApplication.getContext(), R.layout.item_fenlei, res.getData()) {
                                @Override
                                protected void convert(sr.com.topsales.commRecyclerView.ViewHolder holder, SpflRes.DataBean item, int position) {

                                    TextView tv = holder.getView(R.id.tv);
                                    tv.setText(item.getGc_name());

                                    // Each bind recolors both this row and the remen_tv label from
                                    // selectedIndex, so calling notifyDataSetChanged after
                                    // changing selectedIndex is what moves the highlight.
                                    if (selectedIndex == position) {
                                        tv.setTextColor(Color.RED);
                                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                        tv.setTypeface(Typeface.DEFAULT);
                                    }
                                    if (selectedIndex >= 0) {
                                        remen_tv.setTextColor(Color.BLACK);
                                        remen_tv.setTypeface(Typeface.DEFAULT);
                                    } else {
                                        remen_tv.setTextColor(Color.RED);
                                        remen_tv.setTypeface(Typeface.DEFAULT_BOLD);
                                    }
                                    holder.setOnClickListener(R.id.tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            tjlistView.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            // getLayoutPosition is read at tap time instead of
                                            // using the bound position, so the index matches the
                                            // row's current place in the list.
                                            selectedIndex = holder.getLayoutPosition();
                                            LogUtil.e("selectedIndex---" + selectedIndex);
                                            gc_id = item.getGc_id();
                                            boolean refreshing = refreshLayout.autoRefresh();
                                            fenleiAdapter.notifyDataSetChanged();
                                            page = 1;
                                            total.clear();
                                            tjtotal.clear();
                                            // As for the recommended tab: a started refresh
                                            // reloads page 1 itself.
                                            if (!refreshing) {
                                                initRemen();
                                            }
                                            adapter.notifyDataSetChanged();

                                        }
                                    });
                                }
                            };
                            fenlei.setAdapter(fenleiAdapter);
                        }
                    }
                });
    }

    /**
     * Requests one page of search results for category gc_id and appends them to adapter.
     * searchRes holds the latest parsed response, successful or not, for onLoadMore.
     */
    private void initRemen() {
        OkGo.<String>post(Authority.URL + "search")
                .params("member_session", Authority.session())
                .params("cate_id", gc_id)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("分类---" + s);
                        Gson gson = new Gson();
                        searchRes = gson.fromJson(s, SearchRes.class);
                        if (searchRes.getStatus_code() == 1) {

                            adapter.appendData(searchRes.getData().getGoods_list());
                        }
                    }
                });

    }


    /**
     * 广告播放
     */
    private void initSlider() {
        // Replaces the slider found in the layout with a new SliderLayout that is full width and
        // wraps its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sliderLayout = new SliderLayout(getContext());
        sliderLayout.setLayoutParams(params);
        sliderLayout.requestLayout();
        // Collects each banner's adv_code as the image for one slide.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < res.getData().getIndex_data().getIndex_adv_1_list().size(); i++) {
            images.add(res.getData().getIndex_data().getIndex_adv_1_list().get(i).getAdv_code());
        }
        String[] imgs = images.isEmpty() ? new String[0] : new String[]{images.get(0)};
        for (int i = 0; i < images.size(); i++) {
            //循环创建图片的Slider
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(images.get(i));
            sliderLayout.addSlider(textSliderView);
            // Removing before adding keeps exactly one copy of the slider at index 0 of
            // bannerRoot, because adding a view that already has a parent throws. On the first
            // pass the remove does nothing.
            bannerRoot.removeView(sliderLayout);
            bannerRoot.addView(sliderLayout, 0);
            // Each slide stays on screen for 3000 ms.
            sliderLayout.setDuration(3000);
            // A final copy of i lets each listener look up the banner it was built for.
            int finalI = i;
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // adv_type "1" opens product details and "2" opens a store search with the
                    // store name; any other type does nothing. In both cases adv_typedate must be
                    // a decimal integer string, since Integer.parseInt throws otherwise.
                    if (res.getData().getIndex_data().getIndex_adv_1_list().get(finalI).getAdv_type().equals("1")) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", Integer.parseInt(res.getData().getIndex_data().getIndex_adv_1_list().get(finalI).getAdv_typedate()));
                        startActivity(intent);

                    } else if (res.getData().getIndex_data().getIndex_adv_1_list().get(finalI).getAdv_type().equals("2")) {
                        Intent intent = new Intent(getSupportActivity(), DianpuSearchActivity.class);
                        intent.putExtra("name",res.getData().getIndex_data().getIndex_adv_1_list().get(finalI).getStore_name());
                        intent.putExtra("id", Integer.parseInt(res.getData().getIndex_data().getIndex_adv_1_list().get(finalI).getAdv_typedate()));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shouye;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }


}
