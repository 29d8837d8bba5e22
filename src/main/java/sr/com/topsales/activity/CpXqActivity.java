/*
 * Shows one goods item's detail page and runs the buy, endorse and join-endorsement flows started
 * from it. initData posts goods_details with the intent's "id" extra, keeps the reply in res, and
 * fills the price labels, image slider, rolling represent list and review list from it; the click
 * handlers read res afterwards. showPopupWindow builds a bottom sheet whose spec labels post
 * goods_specification to switch to a variant's goods id and stock, and whose confirm buttons post
 * buy_step or createtask and then open the order or task screen. The fields selectValue, gm_id,
 * daiyan_id and represent_id carry that selection between the sheet's callbacks. onRestart reloads
 * the page, and the pause, stop and destroy callbacks halt the rolling views.
 */
package sr.com.topsales.activity;

import android.app.Activity;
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
import android.provider.MediaStore;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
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
 * Views are bound in initView, and the sheet's views in setPopParams. The latest goods_details
 * reply sits in res, and the selection fields below are written by one callback and read by
 * another, often after a network round trip. Changing how one of them is built means checking
 * every place that reads it.
 */
public class CpXqActivity extends CommonActivity {
    private WrapContentListView pjListView;
    private SliderLayout sliderLayout;
    private DefaultSliderView defaultSliderView;
    private LinearLayout bannerRoot;
    private LinearLayout ll_more, ll_gengd;
    private TextView jiage, youhui, jifen, mc, gmjiage, daiyanjiage, dianpu, guanzhu, kefu, jiarugouwuche, guige;

    private PopupWindow mPopWindow, mGdPopWindow;
    private RelativeLayout mRlPop, mRlBottom;
    private FrameLayout mFlShow;

    private RelativeLayout.LayoutParams mFlParams, mRlMainParams, mRlBottomParams, mTvRealParams, mTvRealParams1;
    private TextView mTvReal, shul;

    private CommonAdapter pjAdapter;
    private TextView dsrzdy, jianjie;

    private LinearLayout gm, daiyan;
    /**
     * Assigned in initData before the status check. A reply with a status other than 1 therefore
     * still replaces the earlier reply, and the labels keep showing the older values.
     */
    private CpXqRes res;
    /**
     * The quantity picked in the sheet's stepper. It is sent as quantity to createtask, folded
     * into gm_id for buy_step, and passed to DingdanActivity as "shul".
     */
    private int selectValue = 1;
    /**
     * gm_id is "goodsId|quantity" and is sent as cart_id to buy_step. daiyan_id is the bare goods
     * id as a string and is sent as goods_id to createtask. The spec callbacks switch both to the
     * variant's id.
     */
    private String gm_id, daiyan_id;

    private AutoRollRecyclerView mRecyclerView;
    private AutoRollAdapter mAdapter;
    /**
     * Filled from goods_represent_list in initData. The adapter given to mRecyclerView holds this
     * same list object, so its click handler can index it directly.
     */
    private List<GroupBookingEntity> list = new ArrayList<>();

    /**
     * represent_id is written by a tap on a row in the rolling list or in the showGd popup. The
     * mode 3 buttons send it to createtask and buy_step, and the mode 3 buy also passes it to
     * DingdanActivity.
     */
    private int represent_id, points_level, my_points_level;
    private String points_level_name, my_points_level_name;

    private TextView kucun, yishou, zongshu, zhuanqian;

    private LinearLayout ll_point;
    private CyclePager viewpager;

    private int pos;

    /**
     * Binds the page views and attaches the click handlers; no request is made here. Handlers that
     * depend on the goods data read res when tapped, so they pick up whatever initData loaded
     * last.
     */
    @Override
    protected void initView() {
        // Sets the cache directory for the RichText library. initData later uses that library to
        // render the goods' mobile_body into jianjie.
        RichText.initCacheDir(this);
        ll_gengd = (LinearLayout) findViewById(R.id.ll_gengd);
        ll_gengd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler here reads res, which is only assigned when goods_details returns,
                // so before that reply (or after a failed one) they do nothing. An empty represent
                // list opens nothing.
                if (res == null || res.getData() == null || res.getData().getGoods_represent_list().size() == 0) {
                    return;
                }
                showGd();
            }
        });
        kucun = (TextView) findViewById(R.id.kucun);
        yishou = (TextView) findViewById(R.id.yishou);
        zongshu = (TextView) findViewById(R.id.zongshu);
        zhuanqian = (TextView) findViewById(R.id.zhuanqian);
        mRecyclerView = findViewById(R.id.autoPollRecyclerView);
        // The rolling list is scrolled by this layout manager. initData and the lifecycle
        // callbacks start and stop the rolling with mRecyclerView.start() and stop().
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        pjListView = (WrapContentListView) findViewById(R.id.pjListView);
        dsrzdy = (TextView) findViewById(R.id.dsrzdy);
        jianjie = (TextView) findViewById(R.id.jianjie);
        gm = (LinearLayout) findViewById(R.id.gm);
        // The gm and daiyan bars open the same sheet. The mode decides which price is shown, the
        // confirm button's text, and whether confirm posts buy_step (mode 1) or createtask (mode
        // 2).
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(1, 0, 0, "", "");
            }
        });
        daiyan = (LinearLayout) findViewById(R.id.daiyan);
        daiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(2, 0, 0, "", "");
            }
        });

        sliderLayout = findViewById(R.id.slider);
        bannerRoot = (LinearLayout) findViewById(R.id.ll_banner);
        viewpager = findViewById(R.id.viewpager);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);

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
                // Adds the page's own goods with quantity 1, whatever a sheet last picked. On
                // status 400 the reply's message is shown and LoginActivity opens with tag
                // "other"; every other status only shows the message.
                OkGo.post(Authority.URL + "addcart")
                        .params("member_session", Authority.session())
                        .params("goods_id", res.getData().getGoods().getGoods_id())
                        .params("quantity", 1)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                LogUtil.e("--添加购物车--" + data);
                                // This local res shadows the activity's field, so the cart reply
                                // never replaces the loaded goods data.
                                TianjiaGwcRes res = new Gson().fromJson(data, TianjiaGwcRes.class);
                                if (res.getStatus_code() == 1) {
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

        dianpu = (TextView) findViewById(R.id.dianpu);
        dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                //店铺
                Intent intent = new Intent(CpXqActivity.this, DianpuSearchActivity.class);
                // Store name, follow flag and store id come from the goods object of the loaded
                // reply, not from store_list.
                intent.putExtra("name", res.getData().getGoods().getStore_name());
                intent.putExtra("attention_store", res.getData().getGoods().getAttention_store());
                intent.putExtra("id", res.getData().getGoods().getStore_id());
                startActivity(intent);
            }
        });

        guanzhu = (TextView) findViewById(R.id.guanzhu);
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Toggles the follow state of the goods via favoritesgoods. On status 1 the whole
                // page is reloaded through initData, which also resets guanzhu's text from
                // attention_goods in the new reply.
                OkGo.post(Authority.URL + "favoritesgoods")
                        .params("member_session", Authority.session())
                        .params("fid", res.getData().getGoods().getGoods_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                LogUtil.e("关注----" + data);
                                GuanzhuRes res = new Gson().fromJson(data, GuanzhuRes.class);
                                if (res.getStatus_code() == 1) {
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
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The dialog shows the store's QQ and wangwang values from store_list. onOne opens
                // a QQ chat link, and onTwo copies the wangwang value to the clipboard.
                KefuMenuDialog.Builder dialog = new KefuMenuDialog.Builder(CpXqActivity.this)
                        .setQQ(res.getData().getStore_list().getStore_qq())
                        .setWangwang(res.getData().getStore_list().getStore_ww())
                        .setListener(new KefuMenuDialog.OnListener() {
                            @Override
                            public void onOne() {
                                String url = "";
                                try {
                                    ToastUtils.show("请咨询此QQ客服");
                                    // The link carries the store QQ number as uin. If no installed
                                    // app handles it, startActivity throws
                                    // ActivityNotFoundException, which the catch below turns into
                                    // a toast.
                                    url = "mqqwpa://im/chat?chat_type=crm&uin=" + res.getData().getStore_list().getStore_qq();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));//跳转到手Q
                                } catch (Exception e) {
                                    // 未安装手Q或安装的版本不支持
                                    e.printStackTrace();
                                    ToastUtils.show("请检查是否安装QQ");
                                }

                            }

                            @Override
                            public void onTwo() {
                                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                // The clip label is a fixed "Label"; only the text part holds the
                                // wangwang value.
                                ClipData clipData = ClipData.newPlainText("Label", res.getData().getStore_list().getStore_ww());
                                clipboardManager.setPrimaryClip(clipData);
                                ToastUtils.show("复制成功");
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialog.setGravity(Gravity.CENTER)
                        .setAnimStyle(R.style.IOSAnimStyle)
                        .show();
            }
        });

        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // MorePjActivity receives only the goods id and loads the full review list itself.
                Intent intent = new Intent(CpXqActivity.this, MorePjActivity.class);
                intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Opens a centred list of everyone endorsing this goods item. The layout is inflated on each
     * call. The window is built only when mGdPopWindow is null, and the dismiss listener clears
     * that field so the next call builds a fresh one. Tapping a row's zhuli view closes this list
     * and opens the mode 3 sheet for that endorsement.
     */
    private void showGd() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_zhuli, null);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the full display, system bars included. On a 1080 px wide screen
        // the popup below is 1030 px wide and 1080 px high.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int realHeight = dm.heightPixels;
        if (mGdPopWindow == null) {
            mGdPopWindow = new PopupWindow(view, width - 50, width, true);
        }
        //========== 添加1个透明的黑色透明度效果 ==========
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40% while the popup is open. The dismiss listener sets alpha
        // back to 1, so the dim lasts exactly as long as the popup.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mGdPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field is what lets the next showGd build a new window with the
                // newly inflated layout.
                mGdPopWindow.dismiss();
                mGdPopWindow = null;
                //========== 恢复界面透明度 ==========
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置点击popwindow外边可以关闭
        mGdPopWindow.setTouchable(true);
        mGdPopWindow.setFocusable(true);
        mGdPopWindow.setOutsideTouchable(true);
        // The anchor view only supplies the window token; Gravity.CENTER places the popup in the
        // middle of the activity's window.
        mGdPopWindow.showAtLocation((View) findViewById(R.id.ll_gengd), Gravity.CENTER, 0, 0);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The rows use the represent list of the current res. The zhuli handler sets represent_id
        // first, because the mode 3 buttons read that field when tapped rather than a copy taken
        // when the sheet opened.
        listView.setAdapter(new CommonAdapter<CpXqRes.DataBean.GoodsRepresentListBean>(BaseApplication.getContext(), res.getData().getGoods_represent_list(), R.layout.item_zhuli) {
            @Override
            public void convert(ViewHolder holder, CpXqRes.DataBean.GoodsRepresentListBean item) {
                holder.setImageGlide(CpXqActivity.this, item.getRepresent_member_avatar(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_initiator_name());
                holder.setText(R.id.duanwei, item.getPoints_level_name());
                holder.setText(R.id.cha, "还差" + item.getDiff_limit() + "单完成");
                holder.setOnClickListener(R.id.zhuli, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGdPopWindow.dismiss();
                        represent_id = item.getRepresent_id();
                        showPopupWindow(3, item.getPoints_level(), item.getMy_points_level(), item.getPoints_level_name(), item.getMy_points_level_name());
                    }
                });
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is used.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * Opens the bottom spec and quantity sheet. mode is 1 for buying at the promotion price, 2
     * for starting an endorsement at goods_price, and 3 for joining an existing endorsement picked
     * from the represent list. point, my_point and the two level names are only read in mode 3.
     * Opens nothing until res is loaded; spec_list must have at least one entry.
     */
    private void showPopupWindow(int mode, int point, int my_point, String points_level_name, String my_points_level_name) {
        // A sheet never opens before the details reply is in res, because every line below
        // dereferences it.
        if (res == null || res.getData() == null) {
            return;
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.daiyan_pop, null);
        // A sheet opens at quantity 1 and on the page's goods, as its stepper, total, labels and
        // stock show, whatever an earlier sheet picked.
        selectValue = 1;
        // Both ids restart from the page's goods rather than from a variant chosen earlier. For
        // example, goods 123 gives daiyan_id "123" and gm_id "123|1".
        daiyan_id = res.getData().getGoods().getGoods_id() + "";
        gm_id = daiyan_id + "|" + selectValue;
        // Must run on the new view before the window is shown. It binds the guige and shul fields
        // to this sheet and sizes its parts from the screen size.
        setPopParams(view);
        // A window is reused only while it is still open; its dismiss listener nulls the field, so
        // a closed sheet is rebuilt with the new view.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        //========== 添加1个透明的黑色透明度效果 ==========
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                mPopWindow = null;
                //========== 恢复界面透明度 ==========
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置点击popwindow外边可以关闭
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // The sheet is full width, as tall as its content, and anchored to the bottom of the
        // window.
        mPopWindow.showAtLocation((View) findViewById(R.id.daiyan), Gravity.BOTTOM, 0, 0);

        Button wyaogm = (Button) view.findViewById(R.id.wyaogm);
        Button queren = (Button) view.findViewById(R.id.queren);
        ImageView img = (ImageView) view.findViewById(R.id.ivShow_popShopCart);
        // The sheet's picture is the first spec_list entry, whatever spec is preselected.
        Glide.with(this).load(res.getData().getSpec_list().get(0).getUrl()).into(img);
        TextView price = (TextView) view.findViewById(R.id.tvReal_popShopCart);
        // Modes 1 and 3 show the promotion price and mode 2 shows goods_price. The total starts at
        // the same value because the quantity starts at 1.
        if (mode == 1) {
            price.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        } else if (mode == 2) {
            price.setText("¥" + res.getData().getGoods().getGoods_price());
        } else if (mode == 3) {
            price.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }
        TextView zongjiage = (TextView) view.findViewById(R.id.zongjiage);
        if (mode == 1) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        } else if (mode == 2) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_price());
        } else if (mode == 3) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }
        // This local shul shadows the field of the same name. It is the stock label that the spec
        // callbacks update when a variant reply arrives.
        TextView shul = (TextView) view.findViewById(R.id.shul);
        shul.setText("库存:" + res.getData().getGoods().getGoods_storage());

        NumberAddSubView nas = (NumberAddSubView) view.findViewById(R.id.pop_nas);
        nas.setMaxValue(res.getData().getGoods().getGoods_storage() - 1);
        nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                // selectValue is a field shared with the buy and endorse requests.
                // gm_id is rebuilt here with it, so buy_step sends the picked quantity.
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                // The price string is parsed with 0.00 as the fallback, and mode 3 keeps 0.00
                // since its total is hidden. For example, a promotion price of "19.90" at quantity
                // 3 gives 59.7, which doubleToString formats for the label.
                double price = 0.00;
                if (mode == 1) {
                    price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0.00);
                } else if (mode == 2) {
                    price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0.00);
                }
                String money = ConvertUtil.doubleToString(price * selectValue);
                zongjiage.setText("¥" + money);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                double price = 0.00;
                if (mode == 1) {
                    price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0.00);
                } else if (mode == 2) {
                    price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0.00);
                }
                String money = ConvertUtil.doubleToString(price * selectValue);
                zongjiage.setText("¥" + money);
            }
        });


        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Seeded with the currently selected id of each style row, so picking a label in one row
        // is combined with the other rows' present ids. This local map shadows the guige TextView
        // field.
        Map<String, Object> guige = new HashMap<>();
        guige.put("Style1", res.getData().getGoods().getGoods_spec().getStyle1().getId());
        guige.put("Style2", res.getData().getGoods().getGoods_spec().getStyle2().getId());
        guige.put("Style3", res.getData().getGoods().getGoods_spec().getStyle3().getId());

        TextView yangshi = (TextView) view.findViewById(R.id.yangshi);
        TextView yanse = (TextView) view.findViewById(R.id.yanse);
        TextView chicun = (TextView) view.findViewById(R.id.chicun);

        // A style row's title is hidden when its spec name is empty. Only its labels are built,
        // and they may be empty.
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
        LabelsView yangshi_labels = (LabelsView) view.findViewById(R.id.yangshi_labels);
        // Labels keep the order of spec_value, so the position a listener receives indexes the
        // same spec_value list to get the spec id.
        List<String> label1 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle1().size(); j++) {
                label1.add(res.getData().getGoods().getSpec_value().getStyle1().get(j).getName());
            }
        }
        yangshi_labels.setLabels(label1);
        // Preselects the labels that goods_spec marks as selected for the page's goods.
        yangshi_labels.setSelects(res.getData().getGoods().getGoods_spec().getStyle1().getSelected());
        // In mode 3 the labels are set again with a provider that disables each label's TextView,
        // so the endorsement being joined keeps its spec.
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
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    guige.put("Style1", res.getData().getGoods().getSpec_value().getStyle1().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + guige.get("Style1"));
                    String style = null;
                    // The style_id sent depends on which rows have values. Only Style1 sends
                    // "[a]", Style2 without Style3 sends "[a,b]", and both send "[a,b,c]"; for ids
                    // 4 and 7 that is "[4,7]". If Style2 is empty but Style3 is not, no branch
                    // matches and style stays null.
                    if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0 && res.getData().getGoods().getSpec_value().getStyle2().size() == 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style = "[" + guige.get("Style1") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style = "[" + guige.get("Style1") + "," + guige.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        style = "[" + guige.get("Style1") + "," + guige.get("Style2") + "," + guige.get("Style3") + "]";
                    }

                    LogUtil.e("---规格ID--" + guige.get("Style1"));
                    // goods_specification maps the chosen ids and goods_commonid to one variant.
                    // On status 1 the reply's goods id replaces gm_id and daiyan_id (keeping the
                    // current quantity), and the stock label and stepper limit take the variant's
                    // stock.
                    OkGo.post(Authority.URL + "goods_specification")
                            .params("style_id", style)
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String data, Call call, Response response) {
                                    LogUtil.e("规格接口--1->>>" + data);
                                    // The reply is parsed into a local that shadows the activity's
                                    // res, so the page's goods data stays unchanged.
                                    GuigeRes res = new Gson().fromJson(data, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        gm_id = res.getData().getGoods_id() + "|" + selectValue;
                                        daiyan_id = res.getData().getGoods_id() + "";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        nas.setMaxValue(res.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }
            }
        });

        LabelsView yanse_labels = (LabelsView) view.findViewById(R.id.yanse_labels);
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
                    guige.put("Style2", res.getData().getGoods().getSpec_value().getStyle2().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + guige.get("Style2"));
                    String style = null;
                    // The Style2 row sends a Style1 id in both cases, taken from the seeded map
                    // even when the Style1 row was never tapped.
                    if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style = "[" + guige.get("Style1") + "," + guige.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        style = "[" + guige.get("Style1") + "," + guige.get("Style2") + "," + guige.get("Style3") + "]";
                    }
                    LogUtil.e("---规格ID--" + guige.get("Style1") + "," + guige.get("Style2"));
                    OkGo.post(Authority.URL + "goods_specification")
                            .params("style_id", style)
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String data, Call call, Response response) {
                                    LogUtil.e("规格接口--2->>>" + data);
                                    GuigeRes res = new Gson().fromJson(data, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        gm_id = res.getData().getGoods_id() + "|" + selectValue;
                                        daiyan_id = res.getData().getGoods_id() + "";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        nas.setMaxValue(res.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }
            }
        });

        LabelsView chicun_labels = (LabelsView) view.findViewById(R.id.chicun_labels);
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
                    guige.put("Style3", res.getData().getGoods().getSpec_value().getStyle3().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + guige.get("Style3"));
                }
                // As in the Style1 and Style2 listeners, only a selection posts: the deselect event
                // of the old label sends no request for the old spec. It always sends all three ids.
                if (!isSelect) {
                    return;
                }
                LogUtil.e("---规格ID--" + guige.get("Style1") + "," + guige.get("Style2") + "," + guige.get("Style3"));
                // The Style3 row builds the id list unconditionally from all three map entries.
                String style = "[" + guige.get("Style1") + "," + guige.get("Style2") + "," + guige.get("Style3") + "]";
                OkGo.post(Authority.URL + "goods_specification")
                        .params("style_id", style)
                        .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                LogUtil.e("规格接口--->>>" + data);
                                GuigeRes res = new Gson().fromJson(data, GuigeRes.class);
                                if (res.getStatus_code() == 1) {
                                    gm_id = res.getData().getGoods_id() + "|" + selectValue;
                                    daiyan_id = res.getData().getGoods_id() + "";
                                    shul.setText("库存:" + res.getData().getGoods_storage());
                                    nas.setMaxValue(res.getData().getGoods_storage() - 1);
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });


        // Only mode 3 shows the second button. There confirm is labelled with goods_price and
        // wyaogm with the promotion price, and both prices come from the page's goods.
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
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stock check reads goods_storage from the loaded page data. The spec
                // callbacks change only the label and the stepper limit, not this value.
                if (res.getData().getGoods().getGoods_storage() == 0) {
                    ToastUtils.show("库存不足");
                    return;
                } else {
                    LogUtil.e("购买ID---》" + gm_id);
                    if (mode == 1) {
                        // buy_step with ifcart 0 and cart_id gm_id, e.g. "123|2" for two of goods
                        // 123. On success the sheet closes and the order screen opens with the
                        // first store_cart_list entry of the reply.
                        OkGo.post(Authority.URL + "buy_step")
                                .params("member_session", Authority.session())
                                .params("ifcart", 0)
                                .params("cart_id", gm_id)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String data, Call call, Response response) {
                                        LUtil.e("购买-----" + data);
                                        LijiGmRes res = new Gson().fromJson(data, LijiGmRes.class);
                                        if (res.getStatus_code() == 1) {
                                            mPopWindow.dismiss();
                                            ToastUtils.show(res.getMsg());
                                            // The freight hash is stored under "freight_hash_key"
                                            // in the private "freight_hash" preferences. apply
                                            // writes to disk in the background, while the
                                            // in-memory value is visible at once.
                                            SharedPreferences freight_hash = BaseApplication.getContext().getSharedPreferences("freight_hash", Activity.MODE_PRIVATE);
                                            SharedPreferences.Editor edit = freight_hash.edit();
                                            edit.putString("freight_hash_key", res.getData().getFreight_hash());
                                            edit.apply();
                                            Intent intent = new Intent(CpXqActivity.this, DingdanActivity.class);
                                            intent.putExtra("shul", selectValue);
                                            intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                            intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                            intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                            intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                            intent.putExtra("vat_hash", res.getData().getVat_hash());
                                            intent.putExtra("represent_id", res.getData().getStore_cart_list().get(0).getRepresent_id());
                                            intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                            startActivity(intent);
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
                    } else if (mode == 2) {
                        // createtask sends the picked variant and quantity. On success
                        // DaiyanXqActivity gets goods fields from the activity's res (qualified,
                        // since the local reply shadows it) and the link, limit and id from the
                        // reply. A represent_id that is not an integer string makes parseInt
                        // throw.
                        OkGo.post(Authority.URL + "createtask")
                                .params("member_session", Authority.session())
                                .params("goods_id", daiyan_id)
                                .params("quantity", selectValue)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String data, Call call, Response response) {
                                        LogUtil.e("代言-----" + data);
                                        DaiyanRes res = new Gson().fromJson(data, DaiyanRes.class);
                                        if (res.getStatus_code() == 1) {
                                            mPopWindow.dismiss();
                                            Intent intent = new Intent(CpXqActivity.this, DaiyanXqActivity.class);
                                            intent.putExtra("img", CpXqActivity.this.res.getData().getGoods().getGoods_image());
                                            intent.putExtra("name", CpXqActivity.this.res.getData().getGoods().getGoods_name());
                                            intent.putExtra("yuanjia", CpXqActivity.this.res.getData().getGoods().getGoods_marketprice());
                                            intent.putExtra("jiage", CpXqActivity.this.res.getData().getGoods().getGoods_price());
                                            intent.putExtra("lianjie", res.getData().getRepresent_link());
                                            intent.putExtra("cha", res.getData().getRepresent_limit());
                                            intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                            // The cart_id passed on is the page's goods id with
                                            // quantity 1, e.g. "123|1", independent of the variant
                                            // and quantity picked in the sheet.
                                            intent.putExtra("cart_id", CpXqActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                            intent.putExtra("goods_id", CpXqActivity.this.res.getData().getGoods().getGoods_id());
                                            startActivity(intent);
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
                }
            }
        });

        // setOnClickListener keeps only the last listener, so in mode 3 this handler replaces the
        // one set above and the mode 1 and 2 branches there are never reached.
        if (mode == 3) {
            zongjiage.setVisibility(View.INVISIBLE);
            queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.e("别人的等级---" + point);
                    LogUtil.e("自己的等级---" + my_point);
                    LogUtil.e("别人的等级名称---" + points_level_name);
                    LogUtil.e("自己的等级名称---" + my_points_level_name);
                    // When the user's level is at least the task's level, a confirmation first
                    // says that commission is paid at the task's level. Below that level the task
                    // is created directly. Both paths send the chosen represent_id.
                    if (my_point >= point) {
                        // The dialog text names both levels. Only confirm posts the request;
                        // cancelling posts nothing and leaves the sheet open.
                        new MessageDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("当前您的级别为" + my_points_level_name + ",任务级别为" + points_level_name + ",您只可以拿到" + points_level_name + "的佣金，是否继续代言?")
                                .setConfirm("继续")
                                .setCancel("取消")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // Same request and success handling as mode 2, plus
                                        // represent_id so the server attaches the task to the
                                        // chosen endorsement.
                                        OkGo.post(Authority.URL + "createtask")
                                                .params("member_session", Authority.session())
                                                .params("goods_id", daiyan_id)
                                                .params("quantity", selectValue)
                                                .params("represent_id", represent_id)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String data, Call call, Response response) {
                                                        LogUtil.e("代言-----" + data);
                                                        DaiyanRes res = new Gson().fromJson(data, DaiyanRes.class);
                                                        if (res.getStatus_code() == 1) {
                                                            mPopWindow.dismiss();
                                                            Intent intent = new Intent(CpXqActivity.this, DaiyanXqActivity.class);
                                                            intent.putExtra("img", CpXqActivity.this.res.getData().getGoods().getGoods_image());
                                                            intent.putExtra("name", CpXqActivity.this.res.getData().getGoods().getGoods_name());
                                                            intent.putExtra("yuanjia", CpXqActivity.this.res.getData().getGoods().getGoods_marketprice());
                                                            intent.putExtra("jiage", CpXqActivity.this.res.getData().getGoods().getGoods_price());
                                                            intent.putExtra("lianjie", res.getData().getRepresent_link());
                                                            intent.putExtra("cha", res.getData().getRepresent_limit());
                                                            intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                                            intent.putExtra("cart_id", CpXqActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                                            intent.putExtra("goods_id", CpXqActivity.this.res.getData().getGoods().getGoods_id());
                                                            startActivity(intent);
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

                                    @Override
                                    public void onCancel(Dialog dialog) {

                                    }
                                }).show();
                    } else {
                        OkGo.post(Authority.URL + "createtask")
                                .params("member_session", Authority.session())
                                .params("goods_id", daiyan_id)
                                .params("quantity", selectValue)
                                .params("represent_id", represent_id)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String data, Call call, Response response) {
                                        LogUtil.e("代言-----" + data);
                                        DaiyanRes res = new Gson().fromJson(data, DaiyanRes.class);
                                        if (res.getStatus_code() == 1) {
                                            mPopWindow.dismiss();
                                            Intent intent = new Intent(CpXqActivity.this, DaiyanXqActivity.class);
                                            intent.putExtra("img", CpXqActivity.this.res.getData().getGoods().getGoods_image());
                                            intent.putExtra("name", CpXqActivity.this.res.getData().getGoods().getGoods_name());
                                            intent.putExtra("yuanjia", CpXqActivity.this.res.getData().getGoods().getGoods_marketprice());
                                            intent.putExtra("jiage", CpXqActivity.this.res.getData().getGoods().getGoods_price());
                                            intent.putExtra("lianjie", res.getData().getRepresent_link());
                                            intent.putExtra("cha", res.getData().getRepresent_limit());
                                            intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                            intent.putExtra("cart_id", CpXqActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                            intent.putExtra("goods_id", CpXqActivity.this.res.getData().getGoods().getGoods_id());
                                            startActivity(intent);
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
                }
            });

            // Buys through the chosen endorsement: buy_step gets represent_id along with gm_id.
            // DingdanActivity receives the represent_id field here instead of the one in the
            // reply's cart entry.
            wyaogm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OkGo.post(Authority.URL + "buy_step")
                            .params("member_session", Authority.session())
                            .params("ifcart", 0)
                            .params("cart_id", gm_id)
                            .params("represent_id", represent_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String data, Call call, Response response) {
                                    LogUtil.e("购买-----" + data);
                                    LijiGmRes res = new Gson().fromJson(data, LijiGmRes.class);
                                    if (res.getStatus_code() == 1) {
                                        mPopWindow.dismiss();
                                        ToastUtils.show(res.getMsg());
                                        SharedPreferences freight_hash = BaseApplication.getContext().getSharedPreferences("freight_hash", Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor edit = freight_hash.edit();
                                        edit.putString("freight_hash_key", res.getData().getFreight_hash());
                                        edit.apply();
                                        Intent intent = new Intent(CpXqActivity.this, DingdanActivity.class);
                                        intent.putExtra("shul", selectValue);
                                        intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                        intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                        intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                        intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                        intent.putExtra("vat_hash", res.getData().getVat_hash());
                                        intent.putExtra("represent_id", represent_id);
                                        intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                        startActivity(intent);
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
        }
    }

    /**
     * Positions and sizes the sheet from the screen size in pixels. On a 1080 by 1920 screen the
     * picture frame is 270 px square, the main area is 1920/5*3+20 = 1172 px high, the bottom area
     * is 1920/5*4-210 = 1326 px high, and the text columns start 300 px from the left.
     */
    private void setPopParams(View view) {
        mRlPop = (RelativeLayout) view.findViewById(R.id.rl_popupShopCart);
        mFlShow = (FrameLayout) view.findViewById(R.id.flShow_popShopCart);
        mRlBottom = (RelativeLayout) view.findViewById(R.id.rlBottom_popShopCart);
        mTvReal = (TextView) view.findViewById(R.id.tvReal_popShopCart);

        // Writes the activity fields guige and shul, which showPopupWindow shadows with its own
        // locals of the same names.
        guige = (TextView) view.findViewById(R.id.guige);
        shul = (TextView) view.findViewById(R.id.shul);

        mFlParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 4, ScreenUtils.getScreenWidth(this) / 4);
        mFlParams.leftMargin = 15;

        mRlMainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 5 * 3 + 20);
        mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 5 * 4 - 210);
        mRlBottomParams.topMargin = 40;

        mFlShow.setLayoutParams(mFlParams);
        mRlBottom.setLayoutParams(mRlBottomParams);
        mRlPop.setLayoutParams(mRlMainParams);

        mTvRealParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvRealParams.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 5, 20, 0);
        mTvReal.setLayoutParams(mTvRealParams);
        mTvRealParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // guige and shul stack below the price at top margins of 90 and 150 px, each with its own
        // LayoutParams object, since one params object cannot serve two views.
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 90, 20, 0);
        guige.setLayoutParams(mTvRealParams1);
        mTvRealParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 150, 20, 0);
        shul.setLayoutParams(mTvRealParams1);
    }

    /**
     * Loads the goods details for the intent's "id" extra (0 when absent) and rebuilds the page
     * from the reply. It also runs from onRestart and after a successful follow, so each step
     * below must be repeatable: the slider is replaced, the represent list is cleared first, and
     * the adapters are created anew.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        int id = intent.getIntExtra("id", 0);
        OkGo.post(Authority.URL + "goods_details")
                .params("member_session", Authority.session())
                .params("goods_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        LUtil.e("==产品详情==" + data);
                        Gson gson = new Gson();
                        res = gson.fromJson(data, CpXqRes.class);
                        if (res.getStatus_code() == 1) {
                            initSlider();
                            // gm_id has the form goods_id|quantity; for example, goods 123 with
                            // quantity 1 gives "123|1". It is rebuilt here, when a sheet opens, in
                            // the spec callbacks and on each quantity change.
                            gm_id = res.getData().getGoods().getGoods_id() + "|" + selectValue;
                            daiyan_id = res.getData().getGoods().getGoods_id() + "";

                            kucun.setText("库存:" + res.getData().getGoods().getGoods_storage());
                            yishou.setText("已售:" + res.getData().getGoods().getGoods_salenum() + "件");
                            // setFlags replaces the paint's flags with the strike-through flag
                            // alone rather than adding it to the existing ones.
                            jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            jiage.setText("¥" + res.getData().getGoods().getGoods_marketprice());
                            youhui.setText("¥" + res.getData().getGoods().getGoods_price());

                            // jifen is only hidden here, never made visible again, so once a reply
                            // without groupbuy hides it, it stays hidden for later reloads.
                            if (res.getData().getGoods().getPromotion_type().equals("groupbuy")) {
                                jifen.setText("赠送" + res.getData().getGoods().getGift_points() + "积分");
                            } else {
                                jifen.setVisibility(View.GONE);
                            }
                            zongshu.setText("商品评价(" + res.getData().getGoods_evaluate_info().getAll() + ")");
                            zhuanqian.setText("赚" + res.getData().getGoods().getGoods_profit_ptice() + "元");
                            mc.setText(res.getData().getGoods().getGoods_name());

                            // Renders the HTML of mobile_body into jianjie. Inside this anonymous
                            // class, this is the StringCallback, so bind receives the callback
                            // object, not the activity.
                            RichText.from(res.getData().getGoods().getMobile_body())
                                    .bind(this)
                                    .showBorder(true)
                                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .into(jianjie);
                            gmjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
                            daiyanjiage.setText("¥" + res.getData().getGoods().getGoods_price());

                            // The follow label follows the attention_goods value sent back by the
                            // server, which is why a successful follow reloads the whole page.
                            if (res.getData().getGoods().getAttention_goods() == 1) {
                                guanzhu.setText("已关注");
                            } else {
                                guanzhu.setText("关注");
                            }

                            // The count text is set even when the list is empty, while the rolling
                            // list below is hidden in that case.
                            dsrzdy.setText(res.getData().getGoods_represent_list().size() + "人在代言，可以直接参与");
                            if (res.getData().getGoods_represent_list().size() == 0) {
                                mRecyclerView.stop();
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                // 重新加载时先清掉旧数据，避免重复
                                list.clear();
                                // Copies each represent entry into a GroupBookingEntity, so the
                                // rolling rows and their click handler work from this list instead
                                // of res.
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
                                mAdapter = new AutoRollAdapter(list, CpXqActivity.this);
                                // The adapter shown is a second AutoRollAdapter over the same
                                // list, wrapped in an alpha then a scale animation adapter.
                                // mAdapter is the instance the lifecycle callbacks call onDestroy
                                // on.
                                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(new AutoRollAdapter(list, CpXqActivity.this));
                                alphaAdapter.setDuration(1000);
                                alphaAdapter.setInterpolator(new OvershootInterpolator());
                                alphaAdapter.setFirstOnly(false);
                                mRecyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
                                // Rolling starts above three entries, matching getItemCount, which
                                // turns endless at that size; with one to three entries the list
                                // shows each row once and stays still.
                                if (res.getData().getGoods_represent_list().size() > 3) {
                                    mRecyclerView.start();
                                } else {
                                    mRecyclerView.stop();
                                }
                            }

                            // Review rows come from evaluategoodslist. The add time is passed as a
                            // string to ConvertUtil.timetY for display.
                            pjAdapter = new CommonAdapter<CpXqRes.DataBean.Evaluategoodslist>(BaseApplication.getContext(), res.getData().getEvaluategoodslist(), R.layout.item_pj) {
                                @Override
                                public void convert(ViewHolder holder, CpXqRes.DataBean.Evaluategoodslist evaluategoodslist) {
                                    holder.setText(R.id.name, evaluategoodslist.getGeval_frommembername());
                                    holder.setText(R.id.duanwei, evaluategoodslist.getPoints_level_name());
                                    holder.setText(R.id.time, ConvertUtil.timetY(evaluategoodslist.getGeval_addtime() + ""));
                                    holder.setText(R.id.neir, evaluategoodslist.getGeval_content());
                                    holder.setImageGlide(CpXqActivity.this, evaluategoodslist.getMember_avatar(), R.id.img);
                                }
                            };
                            pjListView.setAdapter(pjAdapter);
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }

    /**
     * Rebuilds the image banner from goods_image on every successful load. Each image becomes one
     * DefaultSliderView, and tapping a slide offers to save that image.
     */
    private void initSlider() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A new SliderLayout is built on each call and inserted as the first child of bannerRoot.
        // The slider of the previous load (at first the layout's) leaves the banner row, and its
        // auto-cycle timer stops.
        sliderLayout.stopAutoCycle();
        // bannerRoot no longer holds the old slider after this, so the new one is the only banner
        // once it is inserted.
        bannerRoot.removeView(sliderLayout);
        sliderLayout = new SliderLayout(this);
        sliderLayout.setLayoutParams(lp);
        sliderLayout.requestLayout();
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            imgList.add(res.getData().getGoods_image().get(i));
        }
        // Each pass removes and re-adds the slider at index 0, which keeps it the first child of
        // bannerRoot. With no images the new slider is never added, so no banner shows.
        for (int i = 0; i < imgList.size(); i++) {
            defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(imgList.get(i));
            sliderLayout.addSlider(defaultSliderView);
            bannerRoot.removeView(sliderLayout);
            bannerRoot.addView(sliderLayout, 0);
            sliderLayout.setDuration(3000);
            // finalI copies the loop index into an effectively final local so that each slide's
            // click handler saves its own image, e.g. the third slide saves goods_image index 2.
            int finalI = i;
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    SaveMenuDialog.Builder dialog = new SaveMenuDialog.Builder(CpXqActivity.this)
                            .setCancel("取消")
                            .setItem("保存到相册")
                            .setListener(new SaveMenuDialog.OnListener() {
                                @Override
                                public void onSelected() {
                                    download(CpXqActivity.this, res.getData().getGoods_image().get(finalI));
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                }
                            });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Builds a rounded-corner cycling banner in viewpager from goods_image, with a dot row in
     * ll_point whose count equals the number of images. Tapping an image offers to save it.
     */
    private void initSlider1() {
        List<String> bannerList = new ArrayList<>();
        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            bannerList.add(res.getData().getGoods_image().get(i));
        }
        viewpager.setImages(this, (ArrayList) bannerList, R.layout.item_cycle_pager, new CyclePager.OnItemInitLisenter() {

            @Override
            public void onItemClick(final int position) {
                SaveMenuDialog.Builder dialog = new SaveMenuDialog.Builder(CpXqActivity.this)
                        .setCancel("取消")
                        .setItem("保存到相册")
                        .setListener(new SaveMenuDialog.OnListener() {
                            @Override
                            public void onSelected() {
                                download(CpXqActivity.this, res.getData().getGoods_image().get(position));
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        });
                dialog.show();
            }

            @Override
            public void onItemVisible(int position) {

            }

            @Override
            public void initItemView(View view, int position) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_img);
                //加载图片样式
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                //加载图片
                Glide.with(CpXqActivity.this)
                        .load(bannerList.get(position))
                        .apply(options)
                        .into(iv);
            }


        }, 6);

        // Pages turn every 3000 ms. stopRoll in onStop and onDestroy ends the rolling.
        viewpager.startRoll(3000);
        viewpager.setPageTransformer(new DepthPageTransformer());
        int count = ListUtils.getSize(bannerList);
        viewpager.addPoints(this, R.drawable.bg_pointer1, ll_point, count);
    }

    /**
     * Removes repeated values in place and returns the same list object. The LinkedHashSet keeps
     * the first occurrence in its original order, so [3, 1, 3, 2, 1] becomes [3, 1, 2].
     */
    public static List<Integer> removeDuplicate(List<Integer> list) {
        Set setTemp = new LinkedHashSet();
        setTemp.addAll(list);
        list.clear();
        list.addAll(setTemp);
        return list;
    }

    /**
     * Reloads the details on each return to the page and restarts the rolling stopped in onPause
     * or onStop. initData's reply comes later and stops the rolling again if the new list has
     * three entries or fewer.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
        mRecyclerView.start();
    }

    /**
     * Loads the image as a bitmap through Glide and saves it in onResourceReady. If the load
     * fails, that callback does not run and nothing is saved or shown.
     */
    public void download(Context context, String url) {
        Glide.with(context).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        savePhoto(resource);
                    }
                });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a "topsales" folder at the external storage
     * root, named by the current time in milliseconds. It then inserts a copy into the MediaStore
     * and asks the media scanner to scan the file. Failures are only printed, so the success toast
     * appears even when the write failed.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "topsales");
        if (!appDir.exists()) {
            // mkdir creates just this one folder, which is enough because its parent is the
            // storage root.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库

        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), fileName, fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        ToastUtils.show("保存成功");
    }

    /**
     * Saves the bitmap as a JPEG at quality 70 into DCIM/topSales on external storage. The file is
     * named "topSales" followed by the current time in milliseconds. The success toast and scan
     * broadcast follow the close, so a failed write skips both and only logs.
     */
    public void savePhoto(Bitmap bm) {
        String sdcard = Environment.getExternalStorageDirectory() + "/DCIM/";
        File dir = new File(sdcard, "topSales");
        if (!dir.exists()) {
            // mkdir makes only the last folder, so this relies on DCIM already existing; otherwise
            // the stream below fails and the catch logs it.
            dir.mkdir();
        }
        // 设置 文件名
        String fileName = "topSales" + System.currentTimeMillis() + ".jpg";
        // 获取文件 填入 根路径 en 文件夹名 和 文件名
        File file = new File(dir, fileName);
        // 创建 输出流
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 将 bitmap 压缩到 输出流
            bm.compress(Bitmap.CompressFormat.JPEG, 70, fos);

            fos.close();
            ToastUtils.show("保存成功");
            // The bitmap stays Glide's, which hands the same one out for the next save, so it is
            // not recycled here.
            // 通知媒体库扫描新文件
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
        } catch (Exception e) {
            Log.e("--", e.getMessage());
        }
    }

    /**
     * Stops both rolling views and cancels any countdown timers held by mAdapter. The null checks
     * cover the rolling list and an adapter that is never created when no represent entries load.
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
     * Stops the same work as onDestroy once the page is hidden. onRestart restarts the rolling
     * list, and the next reply in initData decides whether it keeps rolling.
     */
    @Override
    protected void onStop() {
        super.onStop();
        viewpager.stopRoll();
        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    /**
     * Unlike onStop, this leaves viewpager rolling and only halts the represent list and the
     * adapter's timers.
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
     * Feeds the rolling represent list. With more than three entries it reports Integer.MAX_VALUE
     * items and maps each position back with modulo, so the list scrolls without end; for five
     * entries, position 12 shows entry 12 % 5 = 2.
     */
    class AutoRollAdapter extends RecyclerView.Adapter<AutoRollAdapter.BaseViewHolder> {
        private List<GroupBookingEntity> mData;
        private Context context;

        /**
         * The list is kept by reference, not copied, so a clear and refill in initData shows up
         * here too.
         */
        public AutoRollAdapter(List<GroupBookingEntity> data, Context ctx) {
            mData = data;
            context = ctx;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuli, parent, false));
        }

        /**
         * timerMap holds countdown timers by key, and timerKeyList the keys that onDestroy walks
         * to cancel them.
         */
        HashMap<String, CountDownTimer> timerMap = new HashMap<>();
        ArrayList<String> timerKeyList = new ArrayList<>();

        @Override
        public void onBindViewHolder(final BaseViewHolder holder, final int position) {
            if (mData.size() == 0) {
                holder.ll_all.setVisibility(View.GONE);
                return;
            }
            // The modulo keeps the index in range for the endless count; with three entries or
            // fewer the position is already the index.
            GroupBookingEntity entity = mData.get(position % mData.size());
            Glide.with(context).load(entity.img).into(holder.img);
            holder.name.setText(entity.name);
            holder.duanwei.setText(entity.duanwei);
            holder.cha.setText("还差" + entity.cha + "单完成");
            holder.zhuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mData and the activity's list are the same object, since both adapters are
                    // built from list in initData. Indexing list with the same modulo therefore
                    // picks the entry that was bound. represent_id is written before the sheet
                    // opens because the mode 3 buttons read the field later rather than a captured
                    // value.
                    represent_id = list.get(position % mData.size()).represent_id;
                    LogUtil.e("epresent_id" + represent_id);
                    showPopupWindow(3, list.get(position % mData.size()).points_level, list.get(position % mData.size()).my_points_level, list.get(position % mData.size()).points_level_name, list.get(position % mData.size()).my_points_level_name);
                }
            });
        }

        /**
         * Three entries or fewer give the real count, so initData stops rolling for them; more
         * give Integer.MAX_VALUE for endless scrolling.
         */
        @Override
        public int getItemCount() {
            return mData.size() > 3 ? Integer.MAX_VALUE : mData.size();
        }

        /**
         * Holds the views of one item_zhuli row, the same layout the showGd popup uses for its
         * list.
         */
        class BaseViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private TextView name, duanwei, cha, zhuli;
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

        /**
         * Cancels each timer whose key and entry are present, skipping null keys and missing
         * entries. The map and key list are left as they are.
         */
        public void onDestroy() {
            for (int i = 0; i < timerKeyList.size(); i++) {
                if (timerKeyList.get(i) != null) {
                    if (timerMap.get(timerKeyList.get(i)) != null) {
                        CountDownTimer countDownTimer = timerMap.get(timerKeyList.get(i));
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies CommonActivity with the layout for this page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_xq;
    }

    /**
     * Supplies CommonActivity with the view id of the page's title bar.
     */
    @Override
    protected int getTitleBarId() {
        return R.id.cpxq;
    }
}
