/*
 * Shows one product's detail page, opened either with an id extra or by a link whose path carries
 * the goods id and an optional represent id. initData posts goods_details and, when it succeeds,
 * fills the banner slider, the price and stock texts, the auto-scrolling list of people already
 * endorsing the goods, and the review list. Every click handler wired in initView reads the same
 * res field and returns early while it is still null. The buy, endorse and join actions all open
 * one bottom sheet built by showPopupWindow. Its spec labels re-query goods_specification and
 * rewrite the shared gm_id, daiyan_id and selectValue, which the later buy_step or createtask
 * request sends.
 */
package sr.com.topsales.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.KefuMenuDialog;
import sr.com.topsales.Dialog.MessageDialog;
import sr.com.topsales.Dialog.SaveMenuDialog;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Me.DaiyanXqActivity;
import sr.com.topsales.activity.Shouye.DingdanActivity;
import sr.com.topsales.activity.Shouye.MorePjActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.CpXqRes;
import sr.com.topsales.bean.DaiyanRes;
import sr.com.topsales.bean.GroupBookingEntity;
import sr.com.topsales.bean.GuanzhuRes;
import sr.com.topsales.bean.GuigeRes;
import sr.com.topsales.bean.LijiGmRes;
import sr.com.topsales.bean.TianjiaGwcRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.commListview.WrapContentListView;
import sr.com.topsales.cyclepagerlibrary.commen.DepthPageTransformer;
import sr.com.topsales.cyclepagerlibrary.util.ListUtils;
import sr.com.topsales.cyclepagerlibrary.view.CyclePager;
import sr.com.topsales.gundong.AutoRollRecyclerView;
import sr.com.topsales.gundong.SmoothScrollLayoutManager;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.utils.ScreenUtils;
import sr.com.topsales.widget.NumberAddSubView;

/**
 * Page views are looked up in initView, and the views of the sheet in setPopParams. The fields
 * res, gm_id, daiyan_id, represent_id, picked_represent_id and selectValue carry the loaded goods
 * and the user's current choice between the page and the sheets it opens.
 */
public class CpXqSchemeActivity extends CommonActivity {

    private CyclePager viewpager;
    private SliderLayout sliderLayout;
    private LinearLayout ll_point;
    private TextView jiage;
    private TextView jifen;
    private TextView youhui;
    private TextView mc;
    private TextView jianjie;
    private TextView dianpu;
    private LinearLayout bannerRoot;
    private LinearLayout gm;
    private LinearLayout daiyan;
    private TextView dsrzdy;
    /**
     * Holds the last goods_details response. It is null until the first load answers, which is why
     * each click handler checks it first. initData assigns it before looking at the status code,
     * so a reply with a non-1 status still replaces the previous one.
     */
    private CpXqRes res;
    /**
     * Holds the quantity in the open sheet. The stepper callbacks set it, and buy_step,
     * createtask, the spec lookups and the order screen's "shul" extra all read it.
     */
    private int selectValue = 1;
    private TextView gmjiage;
    private TextView daiyanjiage;
    private WrapContentListView pjListView;
    private TextView jiarugouwuche;
    /**
     * Holds the cart_id sent to buy_step. Every assignment builds it as a goods id, a bar, then
     * the quantity, so goods 120 at quantity 3 gives "120|3".
     */
    private String gm_id;
    /**
     * Holds the goods id alone, as a string, which createtask sends as goods_id. A successful spec
     * lookup swaps it for the id of the concrete spec variant.
     */
    private String daiyan_id;
    private CommonAdapter pjAdapter;
    private TextView kefu;
    private TextView zongshu;
    /**
     * Holds the represent id read from the link's second path segment, or "0" when there is none.
     * Only mode 1's buy_step sends it, and it is parsed to an int for the order screen.
     */
    private String represent_id;
    private TextView zhuanqian;
    /**
     * Holds the represent id of the endorsement picked from the helper list or from the scrolling
     * list. Mode 3's createtask and buy_step requests send it.
     */
    private int picked_represent_id;
    private TextView kucun;
    private TextView yishou;
    private LinearLayout ll_gengd;
    /**
     * Holds the picker of existing endorsements opened by showGd. Its dismiss listener sets it
     * back to null, so each opening builds a fresh window.
     */
    private PopupWindow mGdPopWindow;
    private LinearLayout ll_more;
    private TextView guanzhu;
    private RelativeLayout mRlPop;
    private FrameLayout mFlShow;
    private RelativeLayout mRlBottom;
    private RelativeLayout.LayoutParams mTvRealParams1;
    private TextView mTvReal;
    private TextView guige;
    private TextView shul;
    /**
     * The layout params built in setPopParams are fields, but each opened sheet makes new ones, so
     * they only hold the params of the last sheet.
     */
    private RelativeLayout.LayoutParams mTvRealParams;
    private RelativeLayout.LayoutParams mRlMainParams;
    private RelativeLayout.LayoutParams mFlParams;
    private RelativeLayout.LayoutParams mRlBottomParams;

    @Override
    protected void initView() {
        // Prepares RichText's cache directory before initData renders the goods body through
        // RichText.
        RichText.initCacheDir(this);
        ll_gengd = findViewById(R.id.ll_gengd);
        kucun = findViewById(R.id.kucun);
        yishou = findViewById(R.id.yishou);
        ll_gengd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker needs a loaded response and at least one endorsement, because showGd
                // hands getGoods_represent_list straight to its list adapter.
                if (res == null || res.getData() == null || res.getData().getGoods_represent_list().size() == 0) {
                    return;
                }
                showGd();
            }
        });
        mRecyclerView = findViewById(R.id.autoPollRecyclerView);
        // The auto-rolling recycler gets its layout manager here. Its adapter is only set later,
        // in initData, once the endorsement list has arrived.
        mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(CpXqSchemeActivity.this));
        ll_more = findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The full review screen only needs the goods id of the loaded goods.
                Intent intent = new Intent(CpXqSchemeActivity.this, MorePjActivity.class);
                intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                startActivity(intent);
            }
        });
        guanzhu = findViewById(R.id.guanzhu);
        zongshu = (TextView) findViewById(R.id.zongshu);
        pjListView = (WrapContentListView) findViewById(R.id.pjListView);
        dsrzdy = (TextView) findViewById(R.id.dsrzdy);
        jianjie = (TextView) findViewById(R.id.jianjie);
        zhuanqian = (TextView) findViewById(R.id.zhuanqian);
        gm = (LinearLayout) findViewById(R.id.gm);
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is the plain purchase. The level arguments are only read in mode 3, so
                // zeros and empty names are passed here.
                showPopupWindow(1, 0, 0, "", "");
            }
        });
        daiyan = (LinearLayout) findViewById(R.id.daiyan);
        daiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 starts a new endorsement, priced at goods_price in the sheet.
                showPopupWindow(2, 0, 0, "", "");
            }
        });
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        bannerRoot = findViewById(R.id.ll_banner);
        viewpager = (CyclePager) findViewById(R.id.viewpager);
        ll_point = findViewById(R.id.ll_point);
        jiage = (TextView) findViewById(R.id.jiage);
        youhui = (TextView) findViewById(R.id.youhui);
        jifen = (TextView) findViewById(R.id.jifen);
        mc = (TextView) findViewById(R.id.mc);
        gmjiage = (TextView) findViewById(R.id.gmjiage);
        daiyanjiage = (TextView) findViewById(R.id.daiyanjiage);

        jiarugouwuche = (TextView) findViewById(R.id.jiarugouwuche);
        jiarugouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Adds exactly one unit of the page's goods to the cart. The sheet's quantity and
                // spec choice are not used by this request.
                OkGo.<String>post(Authority.URL + "addcart")//
                        .params("member_session", Authority.session())//
                        .params("goods_id", res.getData().getGoods().getGoods_id())//
                        .params("quantity", 1)//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                LogUtil.e("--添加购物车--" + body);
                                Gson gson = new Gson();
                                TianjiaGwcRes tianjiaGwcRes = gson.fromJson(body, TianjiaGwcRes.class);
                                // Status 1 and any other code only show the server message. Status
                                // 400 also opens LoginActivity with the tag "other", the same
                                // handling the favorite, buy_step and createtask callbacks use.
                                if (tianjiaGwcRes.getStatus_code() == 1) {
                                    ToastUtils.show(tianjiaGwcRes.getMsg());
                                } else if (tianjiaGwcRes.getStatus_code() == 400) {
                                    ToastUtils.show(tianjiaGwcRes.getMsg());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("tag", "other");
                                    startActivity(intent);
                                } else {
                                    ToastUtils.show(tianjiaGwcRes.getMsg());
                                }
                            }
                        });
            }
        });
        dianpu = (TextView) findViewById(R.id.dianpu);
        dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The store screen receives the store's name, its follow state and its id, all
                // taken from the loaded goods.
                Intent intent = new Intent(CpXqSchemeActivity.this, DianpuSearchActivity.class);
                intent.putExtra("name", res.getData().getGoods().getStore_name());
                intent.putExtra("attention_store", res.getData().getGoods().getAttention_store());
                intent.putExtra("id", res.getData().getGoods().getStore_id());
                startActivity(intent);
            }
        });
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Posts the goods id under the key fid to favoritesgoods, with the member session.
                OkGo.<String>post(Authority.URL + "favoritesgoods")//
                        .params("member_session", Authority.session())//
                        .params("fid", res.getData().getGoods().getGoods_id())//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                LogUtil.e("关注----" + body);
                                Gson gson = new Gson();
                                // This local res shadows the field, so the goods response stays
                                // untouched inside this callback.
                                GuanzhuRes res = gson.fromJson(body, GuanzhuRes.class);
                                if (res.getStatus_code() == 1) {
                                    // On success the whole page reloads, so the follow label is
                                    // set again from the fresh attention_goods value.
                                    initData();
                                    ToastUtils.show(res.getMsg());
                                } else if (res.getStatus_code() == 400) {
                                    ToastUtils.show(res.getMsg());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("tag", "other");
                                    startActivity(intent);
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
        kefu = (TextView) findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The dialog is given the store's QQ and ww ids. onOne opens a QQ chat with the
                // store, onTwo copies the ww id, and onCancel only closes the dialog.
                new KefuMenuDialog.Builder(CpXqSchemeActivity.this)
                        .setQQ(res.getData().getStore_list().getStore_qq())
                        .setWangwang(res.getData().getStore_list().getStore_ww())
                        .setListener(new KefuMenuDialog.OnListener() {
                            @Override
                            public void onOne() {
                                try {
                                    ToastUtils.show("请咨询此QQ客服");
                                    // The chat link goes to ACTION_VIEW. When no installed app can
                                    // handle it, startActivity throws ActivityNotFoundException,
                                    // which the catch turns into a toast.
                                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + res.getData().getStore_list().getStore_qq();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("请检查是否安装QQ");
                                }
                            }

                            @Override
                            public void onTwo() {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // Puts the store's ww id on the system clipboard as plain text
                                // under the label "Label".
                                cmb.setPrimaryClip(ClipData.newPlainText("Label", res.getData().getStore_list().getStore_ww()));
                                ToastUtils.show("复制成功");
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setAnimStyle(R.style.IOSAnimStyle)
                        .show();
            }
        });

    }

    /**
     * Opens a centered list of existing endorsements over a dimmed window. Picking one closes the
     * list and opens the mode 3 sheet with that endorsement's level data.
     */
    private void showGd() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_zhuli,
                null);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, system bars included. On a 1080-pixel-wide
        // screen the window becomes 1030 by 1080 pixels, since the width is used for both sizes.
        getWindowManager().getDefaultDisplay().getRealMetrics(
                outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;

        // The window is only reused while it is non-null, and the dismiss listener nulls it.
        // Without that nulling, a later call would fill the list of a newly inflated view that is
        // not on screen.
        if (mGdPopWindow == null) {
            mGdPopWindow = new PopupWindow(popupView, widthPixels - 50, widthPixels, true);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40 percent alpha while the picker shows. The dismiss
        // listener sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mGdPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGdPopWindow.dismiss();
                mGdPopWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mGdPopWindow.setTouchable(true);
        mGdPopWindow.setFocusable(true);
        mGdPopWindow.setOutsideTouchable(true);
        // The anchor view only supplies the window token; the picker is placed by Gravity.CENTER
        // with no offset.
        mGdPopWindow.showAtLocation((View) findViewById(R.id.ll_gengd), Gravity.CENTER, 0, 0);

        ListView listView = popupView.findViewById(R.id.listView);
        listView.setAdapter(new CommonAdapter<CpXqRes.DataBean.GoodsRepresentListBean>(BaseApplication.getContext(), res.getData().getGoods_represent_list(), R.layout.item_zhuli) {
            @Override
            public void convert(ViewHolder holder, CpXqRes.DataBean.GoodsRepresentListBean goodsRepresentListBean) {
                holder.setImageGlide(CpXqSchemeActivity.this, goodsRepresentListBean.getRepresent_member_avatar(), R.id.img);
                holder.setText(R.id.name, goodsRepresentListBean.getRepresent_initiator_name());
                holder.setText(R.id.duanwei, goodsRepresentListBean.getPoints_level_name());
                holder.setText(R.id.cha, "还差" + goodsRepresentListBean.getDiff_limit() + "单完成");
                holder.setOnClickListener(R.id.zhuli, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker closes first, and its listener restores full alpha;
                        // showPopupWindow then dims the window again for the sheet and receives
                        // the chosen endorsement's levels and level names.
                        mGdPopWindow.dismiss();
                        picked_represent_id = goodsRepresentListBean.getRepresent_id();
                        showPopupWindow(3, goodsRepresentListBean.getPoints_level(), goodsRepresentListBean.getMy_points_level(), goodsRepresentListBean.getPoints_level_name(), goodsRepresentListBean.getMy_points_level_name());
                    }
                });
            }
        });
    }

    /**
     * ACTION_DIAL only fills the dialer with the number, for example "tel:" followed by the
     * digits, and the user still places the call, so no call permission is involved.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);

    }

    private PopupWindow mPopWindow;

    /**
     * Builds the bottom sheet for one mode. Mode 1 buys at the promotion price, mode 2 starts an
     * endorsement at goods_price, and mode 3 joins the endorsement whose levels and names are
     * passed in, showing both an endorse button and a buy button. The level arguments are only
     * read in mode 3.
     */
    private void showPopupWindow(int mode, int points_level, int my_points_level, String points_level_name, String my_points_level_name) {
        if (res == null || res.getData() == null) {
            return;
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.daiyan_pop,
                null);
        // A sheet opens at quantity 1 and on the page's goods, as its stepper, total, labels and
        // stock show, whatever an earlier sheet picked.
        selectValue = 1;
        daiyan_id = res.getData().getGoods().getGoods_id() + "";
        gm_id = daiyan_id + "|" + selectValue;
        // Sizes the newly inflated view and stores its spec and stock text views in fields before
        // the window is built around it.
        setPopParams(popupView);
        // Follows the same reuse rule as mGdPopWindow: the dismiss listener nulls the window, so
        // every opening wraps the view inflated just above.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // Anchored at the bottom of the screen; the daiyan view only supplies the window token.
        mPopWindow.showAtLocation((View) findViewById(R.id.daiyan), Gravity.BOTTOM, 0, 0);

        Button wyaogm = popupView.findViewById(R.id.wyaogm);
        Button queren = popupView.findViewById(R.id.queren);

        ImageView iv_pop_img = popupView.findViewById(R.id.ivShow_popShopCart);
        // The thumbnail is the first spec_list image, so spec_list needs at least one entry here.
        Glide.with(this).load(res.getData().getSpec_list().get(0).getUrl()).into(iv_pop_img);

        TextView mtvReal = popupView.findViewById(R.id.tvReal_popShopCart);

        // The unit price shown at the top is the promotion price in modes 1 and 3 and goods_price
        // in mode 2. The total below starts with the same value, since the quantity starts at 1.
        if (mode == 1) {
            mtvReal.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        } else if (mode == 2) {
            mtvReal.setText("¥" + res.getData().getGoods().getGoods_price());
        } else if (mode == 3) {
            mtvReal.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }

        TextView zongjiage = popupView.findViewById(R.id.zongjiage);
        if (mode == 1) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        } else if (mode == 2) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_price());
        } else if (mode == 3) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }
        // This local view is the same stock text that setPopParams stores in the shul field, so
        // both names refer to the current sheet's view.
        TextView shul = popupView.findViewById(R.id.shul);
        shul.setText("库存:" + res.getData().getGoods().getGoods_storage());
        NumberAddSubView pop_nas = popupView.findViewById(R.id.pop_nas);
        // The stepper's upper bound is set one below the storage figure, so a storage of 10 gives
        // a maximum of 9.
        pop_nas.setMaxValue(res.getData().getGoods().getGoods_storage() - 1);
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                // Each step stores the new quantity, rebuilds gm_id and recomputes the total as
                // unit price times quantity; a promotion price of 19.9 at quantity 3 gives 59.7
                // before doubleToString formats it. Mode 3 leaves the unit price at 0, but its
                // total line is hidden further down.
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                double jiage = 0;
                if (mode == 1) {
                    jiage = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0);
                } else if (mode == 2) {
                    jiage = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0);
                }
                String zong = ConvertUtil.doubleToString(jiage * selectValue);
                zongjiage.setText("¥" + zong);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                // Mirrors the add callback for the minus button: the quantity, gm_id and total are
                // updated the same way.
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                double jiage = 0;
                if (mode == 1) {
                    jiage = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0);
                } else if (mode == 2) {
                    jiage = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0);
                }
                String zong = ConvertUtil.doubleToString(jiage * selectValue);
                zongjiage.setText("¥" + zong);
            }
        });
        ImageView close = popupView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet runs its dismiss listener, which restores the window alpha and
                // nulls mPopWindow.
                mPopWindow.dismiss();
            }
        });


        // Holds the chosen id for each of the three spec dimensions, seeded from goods_spec's
        // current ids. Each label listener replaces its own key and joins the keys into the
        // style_id it posts to goods_specification.
        final HashMap<String, String> map = new HashMap<>();
        map.put("Style1", res.getData().getGoods().getGoods_spec().getStyle1().getId());
        map.put("Style2", res.getData().getGoods().getGoods_spec().getStyle2().getId());
        map.put("Style3", res.getData().getGoods().getGoods_spec().getStyle3().getId());
        TextView yangshi = popupView.findViewById(R.id.yangshi);
        TextView yanse = popupView.findViewById(R.id.yanse);
        TextView chicun = popupView.findViewById(R.id.chicun);
        // A spec dimension's heading only shows when its name is non-empty; an empty name hides
        // the heading.
        if (!res.getData().getGoods().getSpec_name().getStyle1().isEmpty()) {
            yangshi.setVisibility(View.VISIBLE);
            yangshi.setText(res.getData().getGoods().getSpec_name().getStyle1());
        } else {
            yangshi.setVisibility(View.GONE);
        }
        if (!res.getData().getGoods().getSpec_name().getStyle2().isEmpty()) {
            yanse.setVisibility(View.VISIBLE);
            yanse.setText(res.getData().getGoods().getSpec_name().getStyle2());
        } else {
            yanse.setVisibility(View.GONE);
        }
        if (!res.getData().getGoods().getSpec_name().getStyle3().isEmpty()) {
            chicun.setVisibility(View.VISIBLE);
            chicun.setText(res.getData().getGoods().getSpec_name().getStyle3());
        } else {
            chicun.setVisibility(View.GONE);
        }

        LabelsView yangshi_labels = popupView.findViewById(R.id.yangshi_labels);
        // The label texts keep the order of spec_value, so a label's position indexes the same
        // list when its id is looked up on selection.
        List<String> label1 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle1().size(); j++) {
                label1.add(res.getData().getGoods().getSpec_value().getStyle1().get(j).getName());
            }
        }
        yangshi_labels.setLabels(label1);
        // Preselects the labels that goods_spec marks as selected for this dimension.
        yangshi_labels.setSelects(res.getData().getGoods().getGoods_spec().getStyle1().getSelected());
        // In mode 3 the labels are set again through a provider that disables each label view as
        // it is created, so the spec of the joined endorsement cannot be changed there.
        if (mode == 3) {
            yangshi_labels.setLabels(label1, new LabelsView.LabelTextProvider<String>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, String data) {
                    label.setEnabled(false);
                    return data;
                }
            });

        }
        yangshi_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only a selection triggers a lookup; deselecting a label changes neither the map
                // nor the ids.
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style1", res.getData().getGoods().getSpec_value().getStyle1().get(position).getId());

                    LogUtil.e("-规格ID选择-map-" + map.get("Style1"));
                    String style_id = null;
                    // The id list depends on which spec lists exist: with Style1 and Style2
                    // present and Style3 empty, ids 11 and 25 give "[11,25]". When Style2 is empty
                    // but Style3 is not, no branch matches and style_id stays null.
                    if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0 && res.getData().getGoods().getSpec_value().getStyle2().size() == 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style_id = "[" + map.get("Style1") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                    }
                    LogUtil.e("---规格ID--" + map.get("Style1"));
                    OkGo.<String>post(Authority.URL + "goods_specification")//
                            .params("style_id", style_id)//
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("规格接口--1->>>" + body);
                                    Gson gson = new Gson();
                                    GuigeRes guigeRes = gson.fromJson(body, GuigeRes.class);
                                    // On success the concrete variant's goods id replaces gm_id,
                                    // keeping the current quantity, and daiyan_id. Its storage
                                    // updates the stock text and the stepper's maximum.
                                    if (guigeRes.getStatus_code() == 1) {
                                        gm_id = guigeRes.getData().getGoods_id() + "|" + selectValue;
                                        daiyan_id = guigeRes.getData().getGoods_id() + "";
                                        shul.setText("库存:" + guigeRes.getData().getGoods_storage());
                                        pop_nas.setMaxValue(guigeRes.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(guigeRes.getMsg());
                                    }
                                }
                            });
                }
            }
        });
        LabelsView yanse_labels = popupView.findViewById(R.id.yanse_labels);
        List<String> label2 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle2().size(); j++) {
                label2.add(res.getData().getGoods().getSpec_value().getStyle2().get(j).getName());
            }
        }
        yanse_labels.setLabels(label2);
        yanse_labels.setSelects(res.getData().getGoods().getGoods_spec().getStyle2().getSelected());
        if (mode == 3) {
            yanse_labels.setLabels(label2, new LabelsView.LabelTextProvider<String>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, String data) {
                    label.setEnabled(false);
                    return data;
                }
            });

        }
        yanse_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style2", res.getData().getGoods().getSpec_value().getStyle2().get(position).getId());

                    LogUtil.e("-规格ID选择-map-" + map.get("Style2"));
                    String style_id = null;
                    // The Style2 handler always includes the Style1 id, joining two ids, or three
                    // when Style3 has values, in dimension order.
                    if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                    }
                    LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2"));
                    OkGo.<String>post(Authority.URL + "goods_specification")//
                            .params("style_id", style_id)//
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("规格接口--2->>>" + body);
                                    Gson gson = new Gson();
                                    GuigeRes guigeRes = gson.fromJson(body, GuigeRes.class);
                                    if (guigeRes.getStatus_code() == 1) {
                                        gm_id = guigeRes.getData().getGoods_id() + "|" + selectValue;
                                        daiyan_id = guigeRes.getData().getGoods_id() + "";
                                        shul.setText("库存:" + guigeRes.getData().getGoods_storage());
                                        pop_nas.setMaxValue(guigeRes.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(guigeRes.getMsg());
                                    }
                                }
                            });
                }
            }
        });
        LabelsView chicun_labels = popupView.findViewById(R.id.chicun_labels);
        List<String> label3 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle3().size(); j++) {
                label3.add(res.getData().getGoods().getSpec_value().getStyle3().get(j).getName());
            }
        }
        chicun_labels.setLabels(label3);
        chicun_labels.setSelects(res.getData().getGoods().getGoods_spec().getStyle3().getSelected());
        if (mode == 3) {
            chicun_labels.setLabels(label3, new LabelsView.LabelTextProvider<String>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, String data) {
                    label.setEnabled(false);
                    return data;
                }
            });

        }
        chicun_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style3", res.getData().getGoods().getSpec_value().getStyle3().get(position).getId());

                    LogUtil.e("-规格ID选择-map-" + map.get("Style3"));
                }
                // The Style3 handler records a selection, returns on a deselection, and otherwise
                // always joins all three ids, for example "[11,25,40]".
                if (!isSelect) {
                    return;
                }
                LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3"));
                String style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                OkGo.<String>post(Authority.URL + "goods_specification")//
                        .params("style_id", style_id)//
                        .params("goods_commonid", res.getData().getGoods().getGoods_commonid())//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                LogUtil.e("规格接口--->>>" + body);
                                Gson gson = new Gson();
                                GuigeRes guigeRes = gson.fromJson(body, GuigeRes.class);
                                if (guigeRes.getStatus_code() == 1) {
                                    gm_id = guigeRes.getData().getGoods_id() + "|" + selectValue;
                                    daiyan_id = guigeRes.getData().getGoods_id() + "";
                                    shul.setText("库存:" + guigeRes.getData().getGoods_storage());
                                    // After a Style3 lookup, the stepper maximum is set one below
                                    // the returned storage, as in the initial setup.
                                    pop_nas.setMaxValue(guigeRes.getData().getGoods_storage() - 1);
                                } else {
                                    ToastUtils.show(guigeRes.getMsg());
                                }
                            }
                        });
            }
        });
        // The button texts follow the mode. Only mode 3 shows the second button, and both buttons
        // then carry their prices: goods_price for endorsing and the promotion price for buying.
        if (mode == 1) {
            queren.setText("我要购买");
            wyaogm.setVisibility(View.GONE);
        } else if (mode == 2) {
            queren.setText("我要代言");
            wyaogm.setVisibility(View.GONE);
        } else if (mode == 3) {
            queren.setText("我要代言¥" + res.getData().getGoods().getGoods_price());
            wyaogm.setVisibility(View.VISIBLE);
            wyaogm.setText("我要购买¥" + res.getData().getGoods().getGoods_promotion_price());
        }
        // This listener serves modes 1 and 2. In mode 3 it is replaced further down, before the
        // sheet can be tapped.
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage check reads the page's goods in res, not the storage returned by a
                // spec lookup.
                if (res.getData().getGoods().getGoods_storage() == 0) {
                    ToastUtils.show("库存不足");
                    return;
                }
                LogUtil.e("购买ID---》" + gm_id);
                LogUtil.e("代言ID-represent_id--》" + represent_id);
                // Mode 1 posts buy_step with ifcart 0 and gm_id as cart_id, together with the
                // represent id taken from the opening link.
                if (mode == 1) {
                    //购买逻辑
                    OkGo.<String>post(Authority.URL + "buy_step")//
                            .params("member_session", Authority.session())//
                            .params("represent_id", represent_id)//
                            .params("ifcart", 0)//
                            .params("cart_id", gm_id)//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LUtil.e("购买-----" + body);
                                    Gson gson = new Gson();
                                    LijiGmRes lijiGmRes = gson.fromJson(body, LijiGmRes.class);
                                    if (lijiGmRes.getStatus_code() == 1) {
                                        mPopWindow.dismiss();
                                        ToastUtils.show(lijiGmRes.getMsg());
                                        // The freight hash from the reply is stored in the private
                                        // "freight_hash" preferences under freight_hash_key; apply
                                        // writes it to disk asynchronously.
                                        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("freight_hash",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("freight_hash_key", lijiGmRes.getData().getFreight_hash());
                                        editor.apply();
                                        // The order screen receives the quantity, the first store
                                        // cart entry's image, name, price, cart id and store id,
                                        // the vat hash, and represent_id parsed to an int.
                                        Intent intent = new Intent(CpXqSchemeActivity.this, DingdanActivity.class);
                                        intent.putExtra("shul", selectValue);
                                        intent.putExtra("goods_image", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_image_url());
                                        intent.putExtra("goods_name", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_name());
                                        intent.putExtra("goods_price", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                        intent.putExtra("cart_id", lijiGmRes.getData().getStore_cart_list().get(0).getCart_id());
                                        intent.putExtra("vat_hash", lijiGmRes.getData().getVat_hash());
                                        intent.putExtra("represent_id", Integer.parseInt(represent_id));
                                        intent.putExtra("dianpu_id", lijiGmRes.getData().getStore_cart_list().get(0).getStore_id());
                                        startActivity(intent);
                                    } else if (lijiGmRes.getStatus_code() == 400) {
                                        ToastUtils.show(lijiGmRes.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(lijiGmRes.getMsg());
                                    }
                                }
                            });
                } else if (mode == 2) {
                    //代言逻辑
                    OkGo.<String>post(Authority.URL + "createtask")//
                            .params("member_session", Authority.session())//
                            .params("goods_id", daiyan_id)//
                            .params("quantity", selectValue)//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("代言-----" + body);
                                    Gson gson = new Gson();
                                    DaiyanRes daiyanRes = gson.fromJson(body, DaiyanRes.class);
                                    if (daiyanRes.getStatus_code() == 1) {
                                        mPopWindow.dismiss();
                                        // On success the endorsement detail screen receives the
                                        // page goods' image, name and prices, plus the task's
                                        // link, limit and id. Its cart_id is the goods id with
                                        // quantity 1, for example "120|1".
                                        Intent intent = new Intent(CpXqSchemeActivity.this, DaiyanXqActivity.class);
                                        intent.putExtra("img", res.getData().getGoods().getGoods_image());
                                        intent.putExtra("name", res.getData().getGoods().getGoods_name());
                                        intent.putExtra("yuanjia", res.getData().getGoods().getGoods_marketprice());
                                        intent.putExtra("jiage", res.getData().getGoods().getGoods_price());
                                        intent.putExtra("lianjie", daiyanRes.getData().getRepresent_link());
                                        intent.putExtra("cha", daiyanRes.getData().getRepresent_limit());
                                        intent.putExtra("represent_id", Integer.parseInt(daiyanRes.getData().getRepresent_id()));
                                        intent.putExtra("cart_id", res.getData().getGoods().getGoods_id() + "|1");
                                        intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                                        startActivity(intent);
                                    } else if (daiyanRes.getStatus_code() == 400) {
                                        ToastUtils.show(daiyanRes.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(daiyanRes.getMsg());
                                    }
                                }
                            });
                }


            }
        });
        // Mode 3 hides the total and gives both buttons requests that carry picked_represent_id.
        if (mode == 3) {
            zongjiage.setVisibility(View.INVISIBLE);
            queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user's level is at least the task's level, a dialog first warns
                    // that commission is paid at the task's level: my level 3 against task level 2
                    // asks first, while level 1 against level 2 posts at once.
                    if (my_points_level >= points_level) {
                        new MessageDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("当前您的级别为" + my_points_level_name + ",任务级别为" + points_level_name + ",您只可以拿到" + points_level_name + "的佣金，是否继续代言?")
                                // 确定按钮文本
                                .setConfirm("继续")
                                .setCancel("取消")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // Confirming sends createtask with the chosen goods id,
                                        // the quantity and the picked endorsement's id; cancelling
                                        // sends nothing.
                                        OkGo.<String>post(Authority.URL + "createtask")//
                                                .params("member_session", Authority.session())//
                                                .params("goods_id", daiyan_id)//
                                                .params("quantity", selectValue)//
                                                .params("represent_id", picked_represent_id)//
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String body, Call call, Response response) {
                                                        LogUtil.e("代言-----" + body);
                                                        Gson gson = new Gson();
                                                        DaiyanRes daiyanRes = gson.fromJson(body, DaiyanRes.class);
                                                        if (daiyanRes.getStatus_code() == 1) {
                                                            mPopWindow.dismiss();
                                                            Intent intent = new Intent(CpXqSchemeActivity.this, DaiyanXqActivity.class);
                                                            intent.putExtra("img", res.getData().getGoods().getGoods_image());
                                                            intent.putExtra("name", res.getData().getGoods().getGoods_name());
                                                            intent.putExtra("yuanjia", res.getData().getGoods().getGoods_marketprice());
                                                            intent.putExtra("jiage", res.getData().getGoods().getGoods_price());
                                                            intent.putExtra("lianjie", daiyanRes.getData().getRepresent_link());
                                                            intent.putExtra("cha", daiyanRes.getData().getRepresent_limit());
                                                            intent.putExtra("represent_id", Integer.parseInt(daiyanRes.getData().getRepresent_id()));
                                                            intent.putExtra("cart_id", res.getData().getGoods().getGoods_id() + "|1");
                                                            intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                                                            startActivity(intent);
                                                        } else if (daiyanRes.getStatus_code() == 400) {
                                                            ToastUtils.show(daiyanRes.getMsg());
                                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                            intent.putExtra("tag", "other");
                                                            startActivity(intent);
                                                        } else {
                                                            ToastUtils.show(daiyanRes.getMsg());
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                    }
                                })
                                .show();
                    } else {
                        OkGo.<String>post(Authority.URL + "createtask")//
                                .params("member_session", Authority.session())//
                                .params("goods_id", daiyan_id)//
                                .params("quantity", selectValue)//
                                .params("represent_id", picked_represent_id)//
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String body, Call call, Response response) {
                                        LogUtil.e("代言-----" + body);
                                        Gson gson = new Gson();
                                        DaiyanRes daiyanRes = gson.fromJson(body, DaiyanRes.class);
                                        if (daiyanRes.getStatus_code() == 1) {
                                            mPopWindow.dismiss();
                                            Intent intent = new Intent(CpXqSchemeActivity.this, DaiyanXqActivity.class);
                                            intent.putExtra("img", res.getData().getGoods().getGoods_image());
                                            intent.putExtra("name", res.getData().getGoods().getGoods_name());
                                            intent.putExtra("yuanjia", res.getData().getGoods().getGoods_marketprice());
                                            intent.putExtra("jiage", res.getData().getGoods().getGoods_price());
                                            intent.putExtra("lianjie", daiyanRes.getData().getRepresent_link());
                                            intent.putExtra("cha", daiyanRes.getData().getRepresent_limit());
                                            intent.putExtra("represent_id", Integer.parseInt(daiyanRes.getData().getRepresent_id()));
                                            intent.putExtra("cart_id", res.getData().getGoods().getGoods_id() + "|1");
                                            intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                                            startActivity(intent);
                                        } else if (daiyanRes.getStatus_code() == 400) {
                                            ToastUtils.show(daiyanRes.getMsg());
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            intent.putExtra("tag", "other");
                                            startActivity(intent);
                                        } else {
                                            ToastUtils.show(daiyanRes.getMsg());
                                        }
                                    }
                                });
                    }
                }
            });
            // The buy button in mode 3 posts buy_step with picked_represent_id. The order screen
            // receives that int directly instead of parsing the link's id.
            wyaogm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkGo.<String>post(Authority.URL + "buy_step")//
                            .params("member_session", Authority.session())//
                            .params("ifcart", 0)//
                            .params("cart_id", gm_id)//
                            .params("represent_id", picked_represent_id)//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("购买-----" + body);
                                    Gson gson = new Gson();
                                    LijiGmRes lijiGmRes = gson.fromJson(body, LijiGmRes.class);
                                    if (lijiGmRes.getStatus_code() == 1) {
                                        mPopWindow.dismiss();
                                        ToastUtils.show(lijiGmRes.getMsg());
                                        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("freight_hash",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("freight_hash_key", lijiGmRes.getData().getFreight_hash());
                                        editor.apply();
                                        Intent intent = new Intent(CpXqSchemeActivity.this, DingdanActivity.class);
                                        intent.putExtra("shul", selectValue);
                                        intent.putExtra("goods_image", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_image_url());
                                        intent.putExtra("goods_name", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_name());
                                        intent.putExtra("goods_price", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                        intent.putExtra("cart_id", lijiGmRes.getData().getStore_cart_list().get(0).getCart_id());
                                        intent.putExtra("vat_hash", lijiGmRes.getData().getVat_hash());
                                        intent.putExtra("represent_id", picked_represent_id);
                                        intent.putExtra("dianpu_id", lijiGmRes.getData().getStore_cart_list().get(0).getStore_id());
                                        startActivity(intent);
                                    } else if (lijiGmRes.getStatus_code() == 400) {
                                        ToastUtils.show(lijiGmRes.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(lijiGmRes.getMsg());
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Sizes the sheet from the screen size and stores its spec and stock text views in fields.
     */
    private void setPopParams(View popupView) {
        mRlPop = (RelativeLayout) popupView.findViewById(R.id.rl_popupShopCart);
        mFlShow = (FrameLayout) popupView.findViewById(R.id.flShow_popShopCart);
        mRlBottom = (RelativeLayout) popupView.findViewById(R.id.rlBottom_popShopCart);
        mTvReal = (TextView) popupView.findViewById(R.id.tvReal_popShopCart);
        guige = popupView.findViewById(R.id.guige);
        shul = popupView.findViewById(R.id.shul);
//        设置popWindows宽高
        mFlParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(CpXqSchemeActivity.this) / 4, ScreenUtils.getScreenWidth(CpXqSchemeActivity.this) / 4);
        mFlParams.leftMargin = 15;
        // On a 1080 by 1920 screen the thumbnail is 270 pixels square, the sheet is 1920 / 5 * 3 +
        // 20 = 1172 pixels tall, and the bottom area is 1920 / 5 * 4 - 210 = 1326 pixels.
        mRlMainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(CpXqSchemeActivity.this) / 5 * 3 + 20);
        mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(CpXqSchemeActivity.this) / 5 * 4 - 210);
        mRlBottomParams.topMargin = 40;
        mFlShow.setLayoutParams(mFlParams);
        mRlBottom.setLayoutParams(mRlBottomParams);
        mRlPop.setLayoutParams(mRlMainParams);

        mTvRealParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The texts start 30 pixels right of the thumbnail's width; on a 1080-pixel-wide screen
        // that is 270 + 30 = 300 pixels.
        mTvRealParams.setMargins(ScreenUtils.getScreenWidth(CpXqSchemeActivity.this) / 4 + 30, 5, 20, 0);
        mTvReal.setLayoutParams(mTvRealParams);
        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(CpXqSchemeActivity.this) / 4 + 30, 90, 20, 0);
        guige.setLayoutParams(mTvRealParams1);
        // A new params object is made for the stock text so that the spec text keeps its own top
        // margin of 90 instead of taking 150.
        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(CpXqSchemeActivity.this) / 4 + 30, 150, 20, 0);
        shul.setLayoutParams(mTvRealParams1);
    }

    /**
     * Reads the goods id and represent id, posts goods_details, and on status 1 fills every part
     * of the page from res. onRestart and a successful favorite call it again, so each step below
     * overwrites what the last load set.
     */
    @Override
    protected void initData() {
        Uri data = null;
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getData();
            // The path segments are only logged here; they are read further down.
            if (data != null && data.getPathSegments().size() > 1) {
                LogUtil.e("-host" + data.getPath());
                LogUtil.e("-host-0->" + data.getPathSegments().get(0));
                LogUtil.e("-host-1->" + data.getPathSegments().get(1));
            }
        }

        // A link reads topsales://goods/<goods_id>/<represent_id>. Started without a link (by an id
        // extra) or by a link without the represent id, the goods are bought with no endorsement.
        List<String> path = data == null ? new ArrayList<String>() : data.getPathSegments();
        // A path of /120/45 gives represent_id "45" and id 120, while /120 alone gives "0". An
        // "id" extra on the intent takes precedence over the path's id.
        represent_id = path.size() > 1 ? path.get(1) : "0";
        // A non-numeric first segment makes Integer.parseInt throw NumberFormatException.
        int id = path.isEmpty() ? 0 : Integer.parseInt(path.get(0));
        int goodsId = intent.getIntExtra("id", id);


        OkGo.<String>post(Authority.URL + "goods_details")//
                .params("member_session", Authority.session())//
                .params("goods_id", goodsId)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LUtil.e("==产品详情==" + body);
                        Gson gson = new Gson();
                        res = gson.fromJson(body, CpXqRes.class);
                        // Any status other than 1 only shows the server message and leaves the
                        // page as it was.
                        if (res.getStatus_code() == 1) {
                            initSlider();
                            // gm_id takes the current selectValue, which on a reload is the
                            // quantity last chosen in a sheet.
                            gm_id = res.getData().getGoods().getGoods_id() + "|" + selectValue;
                            daiyan_id = res.getData().getGoods().getGoods_id() + "";
                            jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            jiage.setText("¥" + res.getData().getGoods().getGoods_marketprice());
                            youhui.setText("¥" + res.getData().getGoods().getGoods_price());
                            // Gift points only show for the "groupbuy" promotion type; for any
                            // other type the view is hidden.
                            if (res.getData().getGoods().getPromotion_type().equals("groupbuy")) {
                                jifen.setText("赠送" + res.getData().getGoods().getGift_points() + "积分");
                            } else {
                                jifen.setVisibility(View.GONE);
                            }
                            mc.setText(res.getData().getGoods().getGoods_name());
                            String mobileBody = res.getData().getGoods().getMobile_body();
                            zhuanqian.setText("赚" + res.getData().getGoods().getGoods_profit_ptice() + "元");
                            kucun.setText("库存:" + res.getData().getGoods().getGoods_storage());
                            yishou.setText("已售:" + res.getData().getGoods().getGoods_salenum() + "件");
                            zongshu.setText("商品评价(" + res.getData().getGoods_evaluate_info().getAll() + ")");
                            RichText.from(mobileBody).bind(this).showBorder(true).size(Integer.MIN_VALUE, Integer.MIN_VALUE).into(jianjie);
                            gmjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
                            daiyanjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
                            if (res.getData().getGoods().getAttention_goods() == 1) {
                                guanzhu.setText("已关注");
                            } else {
                                guanzhu.setText("关注");
                            }
                            // The count text uses the full size of the endorsement list, including
                            // 0.
                            dsrzdy.setText(res.getData().getGoods_represent_list().size() + "人在代言，可以直接参与");
                            // With no endorsements the rolling list stops and is hidden.
                            if (res.getData().getGoods_represent_list().size() == 0) {
                                mRecyclerView.stop();
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                // The list is cleared first because the same list object is
                                // refilled on every reload and both adapter instances read it.
                                list.clear();
                                for (int i = 0; i < res.getData().getGoods_represent_list().size(); i++) {
                                    GroupBookingEntity entity = new GroupBookingEntity();
                                    entity.img = res.getData().getGoods_represent_list().get(i).getRepresent_member_avatar();
                                    entity.name = res.getData().getGoods_represent_list().get(i).getRepresent_initiator_name();
                                    entity.duanwei = res.getData().getGoods_represent_list().get(i).getPoints_level_name();
                                    entity.cha = res.getData().getGoods_represent_list().get(i).getDiff_limit();
                                    entity.represent_id = res.getData().getGoods_represent_list().get(i).getRepresent_id();
                                    entity.points_level = res.getData().getGoods_represent_list().get(i).getPoints_level();
                                    entity.my_points_level = res.getData().getGoods_represent_list().get(i).getMy_points_level();
                                    entity.points_level_name = res.getData().getGoods_represent_list().get(i).getPoints_level_name();
                                    entity.my_points_level_name = res.getData().getGoods_represent_list().get(i).getMy_points_level_name();
                                    list.add(entity);
                                }
                                // mAdapter keeps one instance, whose onDestroy the lifecycle
                                // methods call. The recycler is given another instance on the same
                                // list, wrapped first in the alpha animation adapter and then in
                                // the scale animation adapter.
                                mAdapter = new AutoRollAdapter(list, CpXqSchemeActivity.this);
                                AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(new AutoRollAdapter(list, CpXqSchemeActivity.this));
                                alphaInAnimationAdapter.setDuration(1000);
                                alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator());
                                // With firstOnly false, the fade runs on every bind, not only on a
                                // row's first appearance.
                                alphaInAnimationAdapter.setFirstOnly(false);
                                mRecyclerView.setAdapter(new ScaleInAnimationAdapter(alphaInAnimationAdapter));
                                // More than 3 entries is also the point where getItemCount
                                // switches to an endless count, so only that case scrolls.
                                if (list.size() > 3) {
                                    mRecyclerView.start();
                                } else {
                                    mRecyclerView.stop();
                                }

                            }

                            //评价列表
                            pjAdapter = new CommonAdapter<CpXqRes.DataBean.Evaluategoodslist>(BaseApplication.getContext(), res.getData().getEvaluategoodslist(), R.layout.item_pj) {
                                @Override
                                public void convert(ViewHolder holder, CpXqRes.DataBean.Evaluategoodslist evaluategoodslist) {
                                    holder.setText(R.id.name, evaluategoodslist.getGeval_frommembername());
                                    holder.setText(R.id.duanwei, evaluategoodslist.getPoints_level_name());
                                    // The add time is appended to an empty string and formatted by
                                    // ConvertUtil.timetY before it is shown.
                                    holder.setText(R.id.time, ConvertUtil.timetY(evaluategoodslist.getGeval_addtime() + ""));
                                    holder.setText(R.id.neir, evaluategoodslist.getGeval_content());
                                    holder.setImageGlide(CpXqSchemeActivity.this, evaluategoodslist.getMember_avatar(), R.id.img);
                                }
                            };
                            // A new review adapter is set on each successful load, built over that
                            // response's review list.
                            pjListView.setAdapter(pjAdapter);
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }

    /**
     * Rebuilds the banner on each load, adding one slide per goods image. Tapping a slide offers
     * to save that image.
     */
    private void initSlider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The slider of the previous load (at first the layout's) leaves the banner row, and its
        // auto-cycle timer stops.
        sliderLayout.stopAutoCycle();
        // Removing the slider first keeps a reload from stacking a second slider in the banner
        // row.
        bannerRoot.removeView(sliderLayout);
        sliderLayout = new SliderLayout(this);
        sliderLayout.setLayoutParams(params);
        sliderLayout.requestLayout();
        List<String> bannerList = new ArrayList<>();
        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            bannerList.add(res.getData().getGoods_image().get(i));
        }
        for (int i = 0; i < bannerList.size(); i++) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(bannerList.get(i));
            sliderLayout.addSlider(defaultSliderView);
            // The slider is detached and added back at index 0 on each pass, so it ends up as the
            // first child of the banner row.
            bannerRoot.removeView(sliderLayout);
            bannerRoot.addView(sliderLayout, 0);
            sliderLayout.setDuration(3000);
            // i changes on every pass, so the click listener captures its own copy to know which
            // image to download.
            int finalI = i;
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    new SaveMenuDialog.Builder(CpXqSchemeActivity.this)
                            .setCancel("取消")
                            .setItem("保存到相册")
                            .setListener(new SaveMenuDialog.OnListener() {
                                @Override
                                public void onSelected() {
                                    download(CpXqSchemeActivity.this, res.getData().getGoods_image().get(finalI));
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Fills the cycle pager with the same goods images. Tapping a page offers to save its image,
     * the pager rolls every 3000 ms, and one indicator point is added per image.
     */
    private void initSlider1() {
        List<String> bannerList = new ArrayList<>();
        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            bannerList.add(res.getData().getGoods_image().get(i));
        }

        viewpager.setImages(this, (ArrayList) bannerList, R.layout.item_cycle_pager, new CyclePager.OnItemInitLisenter() {
            @Override
            public void initItemView(View v, final int position) {
                ImageView imageView = (ImageView) v.findViewById(R.id.iv_img);
                Glide.with(CpXqSchemeActivity.this).load(bannerList.get(position)).into(imageView);
            }

            @Override
            public void onItemClick(int position) {
                new SaveMenuDialog.Builder(CpXqSchemeActivity.this)
                        .setCancel("取消")
                        .setItem("保存到相册")
                        .setListener(new SaveMenuDialog.OnListener() {
                            @Override
                            public void onSelected() {
                                download(CpXqSchemeActivity.this, res.getData().getGoods_image().get(position));
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .show();
            }

            @Override
            public void onItemVisible(int position) {

            }
        }, 6);
        viewpager.startRoll(3000);
        viewpager.setPageTransformer(new DepthPageTransformer());
        // ListUtils.getSize gives the number of indicator points, one for each image.
        viewpager.addPoints(this, R.drawable.bg_pointer1, ll_point, ListUtils.getSize(bannerList));
    }

    /**
     * Loads the image as a bitmap through Glide. Saving happens later, in the target's callback,
     * once the bitmap is ready.
     */
    public void download(Context context, String url) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        savePhoto(resource);
                    }
                });

    }

    public void savePhoto(Bitmap bmp) {
        // The folder is topSales inside DCIM on external storage. mkdir creates only this last
        // folder, so DCIM must already exist.
        File appDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "topSales");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives each save its own file name, for example topSales
        // followed by the current time in milliseconds and ".jpg".
        String fileName = "topSales" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The bitmap is written as a JPEG at quality 70.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            ToastUtils.show("保存成功");
            // The bitmap stays Glide's, which hands the same one out for the next save, so it is
            // not recycled here.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner broadcast uses a file URI of the new image so that the gallery
            // lists it.
            intent.setData(Uri.parse("file://" + file.getPath()));
            sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure, such as the stream failing to open, is only logged; no toast is shown.
            Log.e("--", e.getMessage());
        }
    }

    /*代言排行自动滚动*/
    private AutoRollAdapter mAdapter;
    /**
     * Holds the rolling list of endorsements. initData sets its adapter, and the lifecycle methods
     * start and stop its scrolling.
     */
    private AutoRollRecyclerView mRecyclerView;
    /**
     * Holds the shared entries built in initData; the adapter instances and the row click handler
     * all read this one list.
     */
    private List<GroupBookingEntity> list = new ArrayList<>();

    /**
     * Binds endorsement entries cyclically, so that an endless item count can wrap back over a
     * short list. Tapping a row's button opens the mode 3 sheet for that entry.
     */
    class AutoRollAdapter extends RecyclerView.Adapter<AutoRollAdapter.BaseViewHolder> {
        /**
         * Holds countdown timers under string keys; timerKeyList holds the keys that onDestroy
         * walks to cancel them.
         */
        HashMap<String, CountDownTimer> timerMap = new HashMap<>();
        ArrayList<String> timerKeyList = new ArrayList<>();
        private Context context;
        private List<GroupBookingEntity> mData;

        public AutoRollAdapter(List<GroupBookingEntity> data, Context context) {
            this.mData = data;
            this.context = context;
        }

        //创建新View，被LayoutManager所调用
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_zhuli, viewGroup, false);

            return new BaseViewHolder(view);
        }


        //将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            // An empty list hides the row; this guard also keeps the modulo below from dividing by
            // zero.
            if (mData.size() == 0) {
                holder.ll_all.setVisibility(View.GONE);
                return;
            }
            // The position wraps onto the data: with 5 entries, position 7 binds entry 7 % 5 = 2.
            final GroupBookingEntity entity = mData.get(position % mData.size());
            Glide.with(context).load(entity.img).into(holder.img);
            holder.name.setText(entity.name);
            holder.duanwei.setText(entity.duanwei);
            holder.cha.setText("还差" + entity.cha + "单完成");

            //点击条目
            holder.zhuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the outer list, which is the list initData passes as mData, so the
                    // same wrapped index picks the same entry that is shown.
                    picked_represent_id = list.get(position % mData.size()).represent_id;
                    LogUtil.e("epresent_id" + picked_represent_id);
                    showPopupWindow(3, list.get(position % mData.size()).points_level, list.get(position % mData.size()).my_points_level, list.get(position % mData.size()).points_level_name, list.get(position % mData.size()).my_points_level_name);
                }
            });

        }

        /*
         * 如果要实现无限轮播，这里就直接return 一个很大的值就好了
         * */
        @Override
        public int getItemCount() {
            // With 5 entries the count is Integer.MAX_VALUE, so the list scrolls on endlessly.
            // With 3 entries it is 3 and the list holds still.
            return mData.size() > 3 ? Integer.MAX_VALUE : mData.size();
        }

        /**
         * Cancels each timer stored under a non-null key. The map and the key list are left as
         * they are, so the pause, stop and destroy paths can all call this.
         */
        public void onDestroy() {
            for (int i = 0; i < timerKeyList.size(); i++) {
                if (timerKeyList.get(i) == null) {
                    continue;
                }
                if (timerMap.get(timerKeyList.get(i)) != null) {
                    CountDownTimer timer = timerMap.get(timerKeyList.get(i));
                    if (timer != null) {
                        //取消倒计时
                        timer.cancel();
                    }
                }
            }

        }

        class BaseViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private TextView name;
            private TextView duanwei;
            private TextView cha;
            private TextView zhuli;
            private LinearLayout ll_all;

            public BaseViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.name);
                duanwei = (TextView) itemView.findViewById(R.id.duanwei);
                cha = (TextView) itemView.findViewById(R.id.cha);
                zhuli = (TextView) itemView.findViewById(R.id.zhuli);
                ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            }
        }
    }


    //用于对list进行去重
    public static List<Integer> removeDuplicate(List<Integer> list) {
        // A LinkedHashSet keeps the first occurrence of each value in order: [3, 1, 3, 2, 1]
        // becomes [3, 1, 2]. The given list is changed in place and returned.
        Set<Integer> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Stops the pager's rolling and the list's scrolling, and cancels the adapter's timers, once
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewpager.stopRoll();
        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    /**
     * Scrolling stops and the timers are cancelled whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    /**
     * Coming back from another screen, such as the order, login or store screen, reloads the goods
     * so that stock, follow state and endorsements are current, and resumes scrolling.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
        mRecyclerView.start();
    }

    /**
     * Repeats the pause steps for the stopped state; both calls are harmless when run again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mRecyclerView != null) {
            mRecyclerView.stop();  //停止
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }

    }

    /**
     * Supplies the page layout for the CommonActivity base to inflate.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_xq;
    }

    /**
     * Names the title bar view id for the CommonActivity base.
     */
    @Override
    protected int getTitleBarId() {
        return R.id.cpxq;
    }
}
