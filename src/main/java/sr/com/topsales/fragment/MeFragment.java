/*
 * Runs the member centre screen. initView binds the header widgets and wires click handlers that
 * open other activities. It also builds a three-page pager whose tab strip and pages keep each
 * other in sync, and it starts the banner request. initData fetches the profile, caches a few
 * fields in shared preferences, fills the header and keeps the parsed reply in the field res,
 * which several handlers read for intent extras. Pull-to-refresh, becoming visible and onResume
 * each lead back to initData. The avatar handler chains a photo pick, an upload-token request, a
 * file upload, an avatar-edit request and a final initData.
 */
package sr.com.topsales.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.CwXiaokeDialog;
import sr.com.topsales.Dialog.SjrzDialog;
import sr.com.topsales.Dialog.XiaokeDialog;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Me.CaishenKzActivity;
import sr.com.topsales.activity.Me.ErWeimaActivity;
import sr.com.topsales.activity.Me.LevelActivity;
import sr.com.topsales.activity.Me.QiangHbActivity;
import sr.com.topsales.activity.Me.QiyerzActivity;
import sr.com.topsales.activity.Me.RongyufenActivity;
import sr.com.topsales.activity.Me.RwglActivity;
import sr.com.topsales.activity.Me.SettingActivity;
import sr.com.topsales.activity.Me.ShxyMoreActivity;
import sr.com.topsales.activity.Me.WodeFensiActivity;
import sr.com.topsales.activity.Me.WodeKabaoActivity;
import sr.com.topsales.activity.Me.WodeShouyiActivity;
import sr.com.topsales.activity.Me.WogoumdActivity;
import sr.com.topsales.activity.Me.XianshiQgActivity;
import sr.com.topsales.activity.Me.XieyiActivity;
import sr.com.topsales.activity.Me.XtxxActivity;
import sr.com.topsales.activity.Me.YueActivity;
import sr.com.topsales.baseActivity.BaseActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.GerenRes;
import sr.com.topsales.bean.GerenZxRes;
import sr.com.topsales.bean.QiniuRes;
import sr.com.topsales.bean.SjrzSqRes;
import sr.com.topsales.bean.TxxgRes;
import sr.com.topsales.bean.XiaokeRes;
import sr.com.topsales.fragment.wode.MeBobaoFragment;
import sr.com.topsales.fragment.wode.MeXuexiFragment;
import sr.com.topsales.fragment.wode.MeZiliaoFragment;
import sr.com.topsales.http.Authority;
import sr.com.topsales.photo.PhotoActivity;
import sr.com.topsales.player.NiceVideoPlayerManager;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.utils.TabEntity;
import sr.com.topsales.view.CircleImageView;
import sr.com.topsales.view.RoundSliderView;
import sr.com.topsales.view.ViewPagerForScrollView;

/**
 * The member centre tab. It shows the profile header from the "member" endpoint and a banner from
 * "member_appadvlist", hosts three child tabs in a pager, and handles the avatar upload chain.
 * Click handlers below read the field res, so they do nothing until initData has received a
 * response.
 */
public class MeFragment extends CommonLazyFragment {
    /**
     * Bound to the layout's slider view in initView, but initSlider replaces it with a new
     * SliderLayout once the banner reply succeeds; only that new instance is inserted into
     * bannerRoot.
     */
    private SliderLayout sliderLayout;


    /**
     * Header text views that initData fills from home_member_info; iv_point_pay carries the unread
     * message count and is hidden when that count is zero.
     */
    private TextView dengj, yue, daiyanrenwu, ryf, shouyi, iv_point_pay, fensi;
    private TextView qiandao, cskz, mrqd, kabao, qhb;
    private TextView xianshiqg, gmd, rwgl, sjrz, xk;

    private ImageView setting, tuisong;
    private TextView name;


    /**
     * Reset to the top by initSmoothScrollTo both at init and after each pull-to-refresh.
     */
    private ScrollView scrollView;
    /**
     * Its refresh listener is the single place that re-requests the profile on pull, and
     * setUserVisibleHint triggers it programmatically.
     */
    private RefreshLayout refreshLayout;

    private LinearLayout more;
    private LinearLayout bannerRoot;

    private LinearLayout ll_shouyi;

    private LinearLayout ll_yue;
    private LinearLayout wodefensi;

    private LinearLayout rongyufen;
    private LinearLayout level;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    /**
     * The tab strip and pager are linked by two listeners in initView, one per direction, so
     * selecting a tab moves the pager and swiping the pager moves the tab.
     */
    private CommonTabLayout mTabLayout_2;
    private ViewPagerForScrollView mViewPager;
    /**
     * Indexed by page position: getPageTitle reads it and initView builds one tab entity per
     * entry, so its order must match the order in which initView adds the three child fragments.
     */
    private String[] mTitles = {"热点播报", "资料库", "学习区"};
    /**
     * Pre-built page fragments; getItem hands back these same instances, and getCount is this
     * list's size.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Shows the avatar; it gets the picked local file right after selection and the server URL on
     * the next successful initData.
     */
    private CircleImageView ghtx;

    public static MeFragment newInstance() {
        return new MeFragment();

    }

    private TextView spTitle;

    @Override
    protected void initView() {

        // Bound first because initSmoothScrollTo, called next, posts its scroll to this view.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        initSmoothScrollTo();
        // One TabEntity per title, passing 0 for both remaining arguments; with three titles the
        // strip gets three tabs.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        mViewPager = (ViewPagerForScrollView) findViewById(R.id.tab_viewpager);
        mTabLayout_2 = (CommonTabLayout) findViewById(R.id.tl_2);

        // Added in the same order as mTitles, so position 0 pairs with the first title, 1 with the
        // second and 2 with the third.
        fragments.add(new MeBobaoFragment());

        fragments.add(new MeZiliaoFragment());
        fragments.add(new MeXuexiFragment());

        mTabLayout_2.setTabData(mTabEntities);
        // Tab to pager direction: a tap on tab n sets pager item n; reselecting the current tab
        // does nothing.
        mTabLayout_2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Pager to tab direction: after a swipe settles on page n, tab n is marked current, so the
        // strip never lags behind the visible page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout_2.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only pages adjacent to the current one keep their views; from page 0 the third page's
        // view is not created until the user gets next to it.
        mViewPager.setOffscreenPageLimit(1);
        // Uses the child fragment manager because the pages live inside this fragment, not
        // directly in the activity.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(0);

        iv_point_pay = (TextView) findViewById(R.id.iv_point_pay);
        tuisong = (ImageView) findViewById(R.id.tuisong);
        tuisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(XtxxActivity.class);
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh ends the indicator after 500 ms whether or not the request has answered,
        // then re-requests the profile and scrolls to the top. The banner is not reloaded here;
        // initSlider only runs from initView.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(500);
                initData();
                initSmoothScrollTo();
            }
        });


        kabao = (TextView) findViewById(R.id.kabao);
        kabao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WodeKabaoActivity.class);
            }
        });


        cskz = (TextView) findViewById(R.id.cskz);
        cskz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CaishenKzActivity.class);
            }
        });

        rongyufen = (LinearLayout) findViewById(R.id.rongyufen);
        rongyufen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RongyufenActivity.class);
            }
        });
        // Opens the same activity as the rongyufen row, so both entry points lead to one screen.
        mrqd = (TextView) findViewById(R.id.mrqd);
        mrqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RongyufenActivity.class);
            }
        });


        wodefensi = (LinearLayout) findViewById(R.id.wodefensi);
        wodefensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WodeFensiActivity.class);
            }
        });

        // Opens ErWeimaActivity with the nickname and the inviter code. The guard makes taps
        // before a reply with data do nothing.
        qiandao = (TextView) findViewById(R.id.qiandao);
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent erweima = new Intent(getActivity(), ErWeimaActivity.class);
                erweima.putExtra("name", res.getData().getHome_member_info().getMember_nickname());
                erweima.putExtra("tjm", res.getData().getHome_member_info().getInviter_mycode());
                startActivity(erweima);
            }
        });

        name = (TextView) findViewById(R.id.name);
        dengj = (TextView) findViewById(R.id.dengj);
        yue = (TextView) findViewById(R.id.yue);
        daiyanrenwu = (TextView) findViewById(R.id.daiyanrenwu);
        ryf = (TextView) findViewById(R.id.ryf);
        shouyi = (TextView) findViewById(R.id.shouyi);
        spTitle = (TextView) findViewById(R.id.title);

        // Passes the auth state, the inviter id parsed to an int from the reply's string, the
        // mobile-bind flag and the mobile number to SettingActivity; onResume reloads the profile
        // when the user comes back.
        setting = (ImageView) findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent she = new Intent(getActivity(), SettingActivity.class);
                she.putExtra("sm", res.getData().getHome_member_info().getMember_auth_state());
                she.putExtra("inviter_id", Integer.parseInt(res.getData().getHome_member_info().getInviter_id()));
                she.putExtra("member_mobilebind", res.getData().getHome_member_info().getMember_mobilebind());
                she.putExtra("member_mobile", res.getData().getHome_member_info().getMember_mobile());
                startActivity(she);
            }
        });


        more = (LinearLayout) findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShxyMoreActivity.class);
            }
        });

        // bannerRoot must be bound before initSlider because its callback inserts the new slider
        // into bannerRoot.
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        bannerRoot = (LinearLayout) findViewById(R.id.ll_banner);
        initSlider();

        // Hands the available balance string from the last profile reply to YueActivity; guarded
        // like the other res readers.
        ll_yue = (LinearLayout) findViewById(R.id.ll_yue);
        ll_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent yue = new Intent(getActivity(), YueActivity.class);
                yue.putExtra("yue", res.getData().getHome_member_info().getAvailable_predeposit());
                startActivity(yue);
            }
        });


        xianshiqg = (TextView) findViewById(R.id.xianshiqg);
        xianshiqg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(XianshiQgActivity.class);
            }
        });
        qhb = (TextView) findViewById(R.id.qhb);
        qhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QiangHbActivity.class);
            }
        });
        gmd = (TextView) findViewById(R.id.gmd);
        gmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WogoumdActivity.class);
            }
        });
        rwgl = (TextView) findViewById(R.id.rwgl);
        rwgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RwglActivity.class);
            }
        });
        // Asks store_exit_application before opening QiyerzActivity: status 1 opens it, and any
        // other status shows the server's message in a SjrzDialog. The local res in the callback
        // shadows the field, which stays untouched.
        sjrz = (TextView) findViewById(R.id.sjrz);
        sjrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.<String>post(Authority.URL + "store_exit_application")
                        .params("member_session", Authority.session())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("商家入驻申请---" + s);
                                SjrzSqRes res = new Gson().fromJson(s, SjrzSqRes.class);
                                if (res.getStatus_code() == 1) {
                                    startActivity(QiyerzActivity.class);
                                } else {
                                    new SjrzDialog.Builder(getActivity()).setConfirm(res.getMsg()).show();
                                }
                            }
                        });
            }
        });
        // Opens the same activity as rwgl.
        ll_dy = (LinearLayout) findViewById(R.id.ll_dy);
        ll_dy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RwglActivity.class);
            }
        });
        // Branches on member_salesperson: "0" shows CwXiaokeDialog, whose agreement link opens
        // XieyiActivity and whose confirm posts apply_salesperson. Any other value shows
        // XiaokeDialog.
        xk = (TextView) findViewById(R.id.xk);
        xk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                if (res.getData().getHome_member_info().getMember_salesperson().equals("0")) {
                    new CwXiaokeDialog.Builder(getActivity()).setListener(new CwXiaokeDialog.OnListener() {
                        @Override
                        public void onXieyi() {
                            startActivity(XieyiActivity.class);
                        }

                        @Override
                        public void onQueRen() {
                            OkGo.<String>post(Authority.URL + "apply_salesperson").params("member_session", Authority.session()).execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("成为销客---" + s);
                                    XiaokeRes res = new Gson().fromJson(s, XiaokeRes.class);
                                    // Both branches show the server's message; the profile is not
                                    // reloaded here, so the header keeps its old data until the
                                    // next refresh.
                                    if (res.getStatus_code() == 200) {
                                        ToastUtils.show(res.getMsg());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                        }
                    }).show();
                } else {
                    new XiaokeDialog.Builder(getActivity()).show();
                }
            }
        });
        fensi = (TextView) findViewById(R.id.fensi);
        ll_shouyi = (LinearLayout) findViewById(R.id.ll_shouyi);
        ll_shouyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WodeShouyiActivity.class);
            }
        });
        // Avatar flow: pick a photo, preview it, fetch an upload token, upload the file, then tell
        // the server the new avatar name and reload the profile. Each step runs only from the
        // previous step's success callback.
        ghtx = (CircleImageView) findViewById(R.id.ghtx);
        ghtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.start((BaseActivity) getSupportActivity(), new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The picked local file is shown at once, before any upload, so the
                        // preview stays even if a later step fails; only the first selected item
                        // is used.
                        Glide.with(getActivity()).load(data.get(0)).into(ghtx);
                        // Requests an upload token with orgion "avatar"; the reply supplies the
                        // token, the storage key (pic_path) and the name (pic_name) that
                        // edit_avatar later receives.
                        OkGo.<String>post(Authority.URL + "qiniutoken")
                                .params("member_session", Authority.session())
                                .params("orgion", "avatar")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // the response carries the upload token, so it is not logged
                                        LogUtil.e("-头像--");
                                        final QiniuRes res = new Gson().fromJson(s, QiniuRes.class);
                                        // Only status 1 continues the chain; any other status ends
                                        // it with no message.
                                        if (res.getStatus_code() == 1) {
                                            // pic_name is captured as final for the inner
                                            // callback, which sends it as avatar_url, while
                                            // pic_path serves as the upload key.
                                            final String tx_img = res.getData().getPic_name();
                                            // Built on every pick but only used when uploadManager
                                            // is still null; later uploads reuse the manager
                                            // created with the first configuration.
                                            Configuration configuration = new Configuration.Builder()
                                                    .connectTimeout(10) // 链接超时
                                                    .responseTimeout(60) // 服务器响应超时
                                                    .build();

                                            // 重用 uploadManager。一般地，只需要创建一个 uploadManager 对象

                                            if (uploadManager == null) {
                                                // Created lazily on the first upload and kept in a
                                                // field so later picks reuse it.
                                                uploadManager = new UploadManager(configuration, 3);
                                            }
                                            // Uploads the local file under the key and token from
                                            // the token reply; the trailing null passes no extra
                                            // upload options.
                                            uploadManager.put(data.get(0), res.getData().getPic_path(), res.getData().getToken(),
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            // Only a successful upload reaches edit_avatar; a
                                                            // failed one shows a toast and leaves the server
                                                            // avatar as it was.
                                                            if (info.isOK()) {
                                                                OkGo.<String>post(Authority.URL + "edit_avatar")
                                                                        .params("member_session", Authority.session())
                                                                        .params("avatar_url", tx_img)
                                                                        .execute(new StringCallback() {
                                                                            @Override
                                                                            public void onSuccess(String s, Call call, Response response) {
                                                                                LogUtil.e("头像上传---" + s);
                                                                                TxxgRes res = new Gson().fromJson(s, TxxgRes.class);
                                                                                if (res.getStatus_code() == 1) {
                                                                                    ToastUtils.show(res.getMsg());
                                                                                    // Reloading the profile replaces the local preview
                                                                                    // with the server's avatar URL and refreshes the
                                                                                    // cached "img" preference.
                                                                                    initData();
                                                                                } else {
                                                                                    ToastUtils.show(res.getMsg());
                                                                                }
                                                                            }
                                                                        });
                                                            } else {
                                                                ToastUtils.show("上传失败");
                                                            }
                                                        }
                                                    }, null);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the picker only shows a toast; the avatar and the server
                        // state are left unchanged.
                        ToastUtils.show("取消了");
                    }
                });
            }
        });

        // Passes the level name, the points, the next level's minimum integral and the profit
        // ratio to LevelActivity; all four come from the last profile reply.
        level = (LinearLayout) findViewById(R.id.level);
        level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent level = new Intent(getActivity(), LevelActivity.class);
                level.putExtra("duanwei", res.getData().getHome_member_info().getPoints_level_name());
                level.putExtra("ryf", res.getData().getHome_member_info().getMember_points());
                level.putExtra("next", res.getData().getHome_member_info().getUpgrade().getIntegral_min());
                level.putExtra("bili", res.getData().getHome_member_info().getPoints_level_profit2());
                startActivity(level);
            }
        });
    }

    /**
     * Posts a scroll to (0, 0) that runs on the UI thread 500 ms later; it is called at init and
     * on each pull-to-refresh.
     */
    private void initSmoothScrollTo() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Set from every profile reply, including failing ones; click handlers check only for null and
     * for null data before reading home_member_info.
     */
    private GerenRes res;

    @Override
    protected void initData() {
            // Profile request. The session goes as member_session, and the reply's status picks
            // among three outcomes: fill the header, send the user to login, or show the message.
            OkGo.<String>post(Authority.URL + "member")
                    .params("member_session", Authority.session())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // A reply that comes after the user left has no screen to fill.
                            if (getActivity() == null) {
                                return;
                            }
                            LogUtil.e("个人中心----- "+s);
                            Gson gson = new Gson();
                            res = gson.fromJson(s, GerenRes.class);
                            // Status 1 fills the screen; 400 leads to login; any other status only
                            // shows the server's message.
                            if (res.getStatus_code() == 1) {
                                // Caches avatar, nickname, points and level name in the "me_xinxi"
                                // preferences under img, name, jine and duanwei; apply writes them
                                // asynchronously.
                                SharedPreferences.Editor edit = BaseApplication.getContext().getSharedPreferences("me_xinxi", Context.MODE_PRIVATE).edit();
                                edit.putString("img", res.getData().getHome_member_info().getMember_avatar());
                                edit.putString("name", res.getData().getHome_member_info().getMember_nickname());
                                edit.putString("jine", res.getData().getHome_member_info().getMember_points());
                                edit.putString("duanwei", res.getData().getHome_member_info().getPoints_level_name());
                                edit.apply();
                                // A count of 0 makes the badge INVISIBLE, which keeps its layout
                                // space; a count of 5, for example, shows the badge with the text
                                // "5".
                                if (res.getData().getHome_member_info().getMessage_count() == 0) {
                                    iv_point_pay.setVisibility(View.INVISIBLE);
                                } else {
                                    iv_point_pay.setVisibility(View.VISIBLE);
                                    iv_point_pay.setText("" + res.getData().getHome_member_info().getMessage_count());
                                }
                                name.setText(res.getData().getHome_member_info().getMember_nickname());
                                dengj.setText(res.getData().getHome_member_info().getPoints_level_name());
                                yue.setText(res.getData().getHome_member_info().getAvailable_predeposit());
                                // Represent_total and inviter_num are turned into text by
                                // concatenating with "", unlike the other fields, which are set as
                                // strings directly.
                                daiyanrenwu.setText("" + res.getData().getHome_member_info().getRepresent_total());
                                ryf.setText(res.getData().getHome_member_info().getMember_points());
                                shouyi.setText(res.getData().getHome_member_info().getMember_brokerage());
                                fensi.setText("" + res.getData().getHome_member_info().getInviter_num());

                                // Uses the activity confirmed non-null at the top of this
                                // callback, so Glide gets a live context.
                                Glide.with(getActivity()).load(res.getData().getHome_member_info().getMember_avatar()).into(ghtx);

                            } else if (res.getStatus_code() == 400) {
                                ToastUtils.show(res.getMsg());
                                Intent dl = new Intent(getActivity(), LoginActivity.class);
                                dl.putExtra("tag", "me");
                                startActivity(dl);
                            } else {
                                ToastUtils.show(res.getMsg());
                            }
                        }
                    });

    }

    /**
     * Requests the banner list once per initView. On status 1 it builds a fresh SliderLayout with
     * one slide per advert and places it first in bannerRoot.
     */
    private void initSlider() {
        OkGo.<String>post(Authority.URL + "member_appadvlist")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Same guard as the profile callback: nothing is built if the fragment has
                        // lost its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.e("个人中心轮播图---" + s);
                        final GerenZxRes res = new Gson().fromJson(s, GerenZxRes.class);

                        if (res.getStatus_code() == 1) {
                            // The new slider spans the full width and sizes its height to its
                            // content.
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            sliderLayout = new SliderLayout(getContext());
                            sliderLayout.setLayoutParams(params);
                            sliderLayout.requestLayout();

                            // Collects each advert's adv_code as the image to show, keeping the
                            // reply's order.
                            List<String> images = new ArrayList<>();
                            for (int i = 0; i < res.getData().getMember_appadvlist().size(); i++) {
                                images.add(res.getData().getMember_appadvlist().get(i).getAdv_code());
                            }
                            // Each pass adds one slide and moves the slider to index 0 of
                            // bannerRoot by removing and re-adding it. After the loop it sits once
                            // at the top, and with zero adverts it is never inserted.
                            for (int i = 0; i < images.size(); i++) {

                                RoundSliderView sliderView = new RoundSliderView(getActivity());
                                sliderView.image(images.get(i));
                                sliderLayout.addSlider(sliderView);
                                bannerRoot.removeView(sliderLayout);
                                bannerRoot.addView(sliderLayout, 0);
                                // 3000 is passed to setDuration, which sets how long each slide
                                // stays before the slider moves on.
                                sliderLayout.setDuration(3000);
                                // The loop index is copied into a final so the click listener can
                                // look up its own advert when tapped.
                                final int finalI = i;
                                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // adv_type "1" or empty opens CpXqActivity with
                                        // adv_typedate as id. "2" opens DianpuSearchActivity with
                                        // the store name and the same id. Any other type ignores
                                        // the tap.
                                        if (res.getData().getMember_appadvlist().get(finalI).getAdv_type().equals("1") || (res.getData().getMember_appadvlist().get(finalI).getAdv_type().isEmpty())) {
                                            Intent cput = new Intent(getSupportActivity(), CpXqActivity.class);
                                            cput.putExtra("id", res.getData().getMember_appadvlist().get(finalI).getAdv_typedate());
                                            startActivity(cput);
                                        } else if (res.getData().getMember_appadvlist().get(finalI).getAdv_type().equals("2")) {
                                            Intent intent = new Intent(getSupportActivity(), DianpuSearchActivity.class);
                                            intent.putExtra("name", res.getData().getMember_appadvlist().get(finalI).getStore_name());
                                            intent.putExtra("id", res.getData().getMember_appadvlist().get(finalI).getAdv_typedate());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Bound in initView; its row opens the same activity as rwgl.
     */
    private LinearLayout ll_dy;

    /**
     * Becoming visible calls autoRefresh, which runs onRefresh and so re-requests the profile.
     * Becoming hidden calls NiceVideoPlayerManager's onBackPressd.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        LogUtil.e("个人中心--isVisibleToUser" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshLayout.autoRefresh();
        } else {
            if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        }
    }

    /**
     * Reloads the profile when the fragment resumes while shown, for example after returning from
     * SettingActivity. When nested, both the parent and this fragment must be visible; otherwise
     * only this fragment's visibility is checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible() && isVisibleToUser()) {
                initData();
            }
        } else {
            if (isVisibleToUser()) {
                initData();
            }
        }
    }

    /**
     * Shared across avatar picks and created on the first successful token reply.
     */
    private UploadManager uploadManager;


    /**
     * Serves the pre-built fragments and titles by position, so the page count, page order and
     * title order all follow the fragments list and mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }
    }
}
