/*
 * Shows one product's detail page. initData posts the "id" extra as goods_id to goods_details,
 * keeps the parsed CpXqRes in res, and fills the banner slider, the price texts, the endorsement
 * list and the review list from it; onRestart and a successful follow repeat this load. The page's
 * click handlers do nothing until res is loaded, then add to cart, follow the goods, open the
 * store or review pages, or show the customer-service dialog. The purchase sheet built by
 * showPopupWindow keeps the chosen spec and quantity in daiyan_id, selectValue and gm_id, asks
 * goods_specification which goods id each spec choice maps to, and posts gm_id with represent_id
 * to buy_step before opening the order page. Tapping a banner image offers to save it to the
 * gallery through download and savePhoto.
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
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.KefuMenuDialog;
import sr.com.topsales.Dialog.SaveMenuDialog;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Shouye.DingdanActivity;
import sr.com.topsales.activity.Shouye.MorePjActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.CpXqRes;
import sr.com.topsales.bean.GuanzhuRes;
import sr.com.topsales.bean.GuigeRes;
import sr.com.topsales.bean.LijiGmRes;
import sr.com.topsales.bean.TianjiaGwcRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.commListview.WrapContentListView;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.utils.ScreenUtils;
import sr.com.topsales.widget.NumberAddSubView;

/**
 * The fields below hold the last goods_details response and the purchase sheet's state, which the
 * page handlers, the endorsement rows and the sheet's listeners all read and write.
 */
public class CpXqXianshiActivity extends CommonActivity {
    private SliderLayout sliderLayout;
    private LinearLayout bannerRoot;
    private TextView jiage, youhui, mc, gmjiage, dianpu, guanzhu, guige, shul, jiarugouwuche, dsrzdy, jianjie, zhuanqian;
    private CommonAdapter adapter;
    private WrapContentListView listView;
    private CommonAdapter pjAdapter;
    private WrapContentListView pjListView;
    /**
     * Set only in initData's callback, so it is null until the first response arrives; that is why
     * every handler checks it first. The sheet's listeners read this field when they fire, not
     * when the sheet was built, so a reload in between changes what they see.
     */
    private CpXqRes res;
    private RelativeLayout mRlPop, mRlBottom;
    private FrameLayout mFlShow;
    /**
     * Built anew by setPopParams each time a sheet opens, from the current screen size.
     */
    private RelativeLayout.LayoutParams mFlParams, mRlMainParams, mRlBottomParams,
            mTvRealParams, mTvRealParams1;
    private TextView mTvReal;
    private LinearLayout ll_more, gm;
    private PopupWindow mPopWindow;
    /**
     * Reset to 1 whenever a sheet opens and then set from the stepper; it is also passed as the
     * "shul" extra to the order page.
     */
    private int selectValue = 1;//购买的商品数量
    /**
     * Holds "goodsId|quantity" and is sent as cart_id to buy_step. For example, goods 1024 with
     * quantity 3 gives "1024|3". It is rebuilt in initData, when a sheet opens, after a spec lookup
     * succeeds and on each quantity change.
     */
    private String gm_id;//购买用的 "商品ID|数量"
    /**
     * Starts as the page's goods id and becomes the goods id returned for a chosen spec; the
     * stepper listeners build gm_id from it, so a quantity change keeps the chosen spec.
     */
    private String daiyan_id;//规格的ID
    private TextView yishou, kucun, kefu, zongshu;
    /**
     * 0 means no endorsement. The buy bar sets 0 and an endorsement row's help button sets that
     * row's id just before opening the sheet; buy_step and the order page both receive the value.
     */
    private int represent_id;//定义代言ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_xq_xianshi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cpxq;
    }


    // 图片保存到本地相册
    public void download(Context context, String url) {
        // Glide loads and decodes the URL off the main thread, and savePhoto runs only from
        // onResourceReady, that is, after decoding succeeds.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                savePhoto(bitmap);
            }
        });
    }

    //保存下载图片
    public void savePhoto(Bitmap bitmap) {
        // Saves under the DCIM folder of shared external storage, in a topSales subfolder; mkdir
        // creates only that last folder, not any missing parent.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/";
        File appDir = new File(path, "topSales");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The current time in milliseconds keeps names apart, so two saves collide only if they
        // happen in the same millisecond.
        String fileName = "topSales" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 70 on the 0 to 100 scale, written straight into the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            ToastUtils.show("保存成功");
            // The bitmap stays Glide's, which hands the same one out for the next save, so it is
            // not recycled here.
            // The media scanner broadcast makes the new file appear in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath()));
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("--", e.getMessage());
        }
    }

    @Override
    protected void initView() {
        // Sets the cache folder that RichText uses when initData renders the product description
        // into jianjie.
        RichText.initCacheDir(this);
        zongshu = (TextView) findViewById(R.id.zongshu);
        kucun = (TextView) findViewById(R.id.kucun);
        yishou = (TextView) findViewById(R.id.yishou);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(CpXqXianshiActivity.this, MorePjActivity.class);
                // MorePjActivity receives the goods id and shows the full review list; this page
                // shows only the reviews that came with goods_details.
                intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                startActivity(intent);
            }
        });
        listView = (WrapContentListView) findViewById(R.id.listView);
        pjListView = (WrapContentListView) findViewById(R.id.pjListView);
        dsrzdy = (TextView) findViewById(R.id.dsrzdy);
        jianjie = (TextView) findViewById(R.id.jianjie);
        zhuanqian = (TextView) findViewById(R.id.zhuanqian);
        gm = (LinearLayout) findViewById(R.id.gm);
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain purchase joins no endorsement; only a row's help button picks one.
                represent_id = 0;
                showPopupWindow();
            }
        });
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        bannerRoot = (LinearLayout) findViewById(R.id.ll_banner);
        jiage = (TextView) findViewById(R.id.jiage);
        youhui = (TextView) findViewById(R.id.youhui);
        jifen = (TextView) findViewById(R.id.jifen);
        mc = (TextView) findViewById(R.id.mc);
        gmjiage = (TextView) findViewById(R.id.gmjiage);

        jiarugouwuche = (TextView) findViewById(R.id.jiarugouwuche);
        // Posts addcart with the session, the page's base goods id and a fixed quantity of 1. The
        // spec and quantity picked in the sheet play no part here.
        jiarugouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                //添加购物车
                OkGo.<String>post(Authority.URL + "addcart")
                        .params("member_session", Authority.session())
                        .params("goods_id", res.getData().getGoods().getGoods_id())
                        .params("quantity", 1)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("--添加购物车--" + s);
                                // This local res shadows the field, so the product data already
                                // loaded is left as it was.
                                TianjiaGwcRes res = new Gson().fromJson(s, TianjiaGwcRes.class);
                                // Status 1 and any other code only toast the server message; 400
                                // also opens LoginActivity with the tag extra "other".
                                if (res.getStatus_code() == 1) {
                                    ToastUtils.show(res.getMsg());
                                } else if (res.getStatus_code() == 400) {
                                    ToastUtils.show(res.getMsg());
                                    //跳转到登录页面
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
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The store page receives the store name, the current store-follow state and the
                // store id, all from the loaded goods.
                Intent intent = new Intent(CpXqXianshiActivity.this, DianpuSearchActivity.class);
                intent.putExtra("name", res.getData().getGoods().getStore_name());
                intent.putExtra("attention_store", res.getData().getGoods().getAttention_store());
                intent.putExtra("id", res.getData().getGoods().getStore_id());
                startActivity(intent);
            }
        });
        guanzhu = (TextView) findViewById(R.id.guanzhu);
        // Posts favoritesgoods with the goods id as fid. On status 1 the whole page reloads
        // through initData, so the guanzhu label is redrawn from the new attention_goods value (1
        // shows 已关注).
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                //添加关注
                OkGo.<String>post(Authority.URL + "favoritesgoods")
                        .params("member_session", Authority.session())
                        .params("fid", res.getData().getGoods().getGoods_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("关注----" + s);
                                // Local res shadows the field; initData refreshes the field
                                // itself.
                                GuanzhuRes res = new Gson().fromJson(s, GuanzhuRes.class);
                                if (res.getStatus_code() == 1) {
                                    //刷新
                                    initData();
                                    ToastUtils.show(res.getMsg());
                                } else if (res.getStatus_code() == 400) {
                                    ToastUtils.show(res.getMsg());
                                    //跳转到登录页面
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
        // Opens a centered dialog with two store contact choices, taken from store_list in the
        // loaded response.
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The QQ number goes to setQQ and the Wangwang id to setWangwang.
                new KefuMenuDialog.Builder(CpXqXianshiActivity.this)
                        // 设置QQ和旺旺
                        .setQQ(res.getData().getStore_list().getStore_qq()).setWangwang(res.getData().getStore_list().getStore_ww())
                        // 设置监听器
                        .setListener(new KefuMenuDialog.OnListener() {
                            @Override
                            public void onOne() {
                                try {
                                    ToastUtils.show("请咨询此QQ客服");
                                    // The mqqwpa link opens a QQ chat with the store's QQ number.
                                    // If no installed app handles it, startActivity throws
                                    // ActivityNotFoundException, and the catch turns that into a
                                    // toast asking the user to install QQ.
                                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + res.getData().getStore_list().getStore_qq();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("请检查是否安装QQ");
                                }
                            }

                            @Override
                            public void onTwo() {
                                // For Wangwang the store id is copied to the clipboard as plain
                                // text, so the user can paste it into that app.
                                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData cd = ClipData.newPlainText("Label", res.getData().getStore_list().getStore_ww());
                                copy.setPrimaryClip(cd);
                                ToastUtils.show("复制成功");
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        // 设置 Gravity
                        .setGravity(Gravity.CENTER)
                        // 设置动画
                        .setAnimStyle(R.style.IOSAnimStyle)
                        .show();
            }
        });
    }


    /**
     * ACTION_DIAL only puts the number into the dialer, and the user still has to press call, so
     * no call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * Every call inflates a fresh content view. mPopWindow is nulled on dismiss, so each opening
     * normally builds a new window around that view. Nothing opens until res is loaded.
     */
    private void showPopupWindow() {
        if (res == null || res.getData() == null) {
            return;
        }
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.daiyan_pop, null);
        // A sheet opens at quantity 1 and on the page's goods, as its stepper, total, labels and
        // stock show, whatever an earlier sheet picked.
        selectValue = 1;
        daiyan_id = res.getData().getGoods().getGoods_id() + "";
        gm_id = daiyan_id + "|" + selectValue;
        setPopParams(contentView);
        if (mPopWindow == null) {
            // Focusable true lets the window receive key events, so Back can close it.
            mPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Dims the whole activity to 40% opacity behind the sheet; the dismiss listener sets alpha
        // back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // The close button and a successful purchase both end in dismiss, which runs this listener
        // and so clears mPopWindow and restores the page brightness.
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
        // 设置好参数之后再show
        mPopWindow.showAtLocation((View) findViewById(R.id.gm), Gravity.BOTTOM, 0, 0);
        // The picture is the URL of the first spec_list entry, so spec_list must hold at least one
        // entry; an empty list throws IndexOutOfBoundsException here.
        ImageView tupian = (ImageView) contentView.findViewById(R.id.ivShow_popShopCart);
        //获取图片
        Glide.with(this).load(res.getData().getSpec_list().get(0).getUrl()).into(tupian);

        TextView jiage = (TextView) contentView.findViewById(R.id.tvReal_popShopCart);
        jiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        TextView zongjiage = (TextView) contentView.findViewById(R.id.zongjiage);
        // With quantity 1 the starting total equals the unit promotion price.
        zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        TextView shul = (TextView) contentView.findViewById(R.id.shul);
        shul.setText("库存:" + res.getData().getGoods().getGoods_storage());
        NumberAddSubView pop_nas = (NumberAddSubView) contentView.findViewById(R.id.pop_nas);
        pop_nas.setMaxValue(res.getData().getGoods().getGoods_storage() - 1);
        // Both buttons do the same three things: store the new quantity, rebuild gm_id from
        // daiyan_id, and set the total to the promotion price times the quantity. Example: price
        // "20.5", value 3 and daiyan_id "2048" give a total of 61.5 before
        // ConvertUtil.doubleToString formats it, and gm_id "2048|3".
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                String money = ConvertUtil.doubleToString(ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0) * selectValue);
                zongjiage.setText("¥" + money);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                String money = ConvertUtil.doubleToString(ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0) * selectValue);
                zongjiage.setText("¥" + money);
            }
        });
        ImageView close = (ImageView) contentView.findViewById(R.id.close);//关闭
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        //规格传参
        Map<String, String> map = new HashMap<>();
        // map keeps the current id of each of the three spec dimensions. It starts from the ids
        // that goods_spec marks as selected, and each label listener below overwrites its own key
        // before joining all three into style_id; the map is captured by the three listeners, so a
        // choice made in one dimension is seen by the others.
        map.put("Style1", res.getData().getGoods().getGoods_spec().getStyle1().getId());
        map.put("Style2", res.getData().getGoods().getGoods_spec().getStyle2().getId());
        map.put("Style3", res.getData().getGoods().getGoods_spec().getStyle3().getId());
        TextView yangshitv = (TextView) contentView.findViewById(R.id.yangshi);
        TextView yansetv = (TextView) contentView.findViewById(R.id.yanse);
        TextView chicuntv = (TextView) contentView.findViewById(R.id.chicun);
        // A dimension whose name is empty hides its title; its labels view is still filled below,
        // and gets an empty list if spec_value has no entries for it.
        if (!res.getData().getGoods().getSpec_name().getStyle1().isEmpty()) {
            yangshitv.setVisibility(View.VISIBLE);
            yangshitv.setText(res.getData().getGoods().getSpec_name().getStyle1());
        } else {
            yangshitv.setVisibility(View.GONE);
        }
        if (!res.getData().getGoods().getSpec_name().getStyle2().isEmpty()) {
            yansetv.setVisibility(View.VISIBLE);
            yansetv.setText(res.getData().getGoods().getSpec_name().getStyle2());
        } else {
            yansetv.setVisibility(View.GONE);
        }
        if (!res.getData().getGoods().getSpec_name().getStyle3().isEmpty()) {
            chicuntv.setVisibility(View.VISIBLE);
            chicuntv.setText(res.getData().getGoods().getSpec_name().getStyle3());
        } else {
            chicuntv.setVisibility(View.GONE);
        }
        LabelsView yangshi_labels = (LabelsView) contentView.findViewById(R.id.yangshi_labels);
        ArrayList<String> label1 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle1().size(); i++) {
                label1.add(res.getData().getGoods().getSpec_value().getStyle1().get(i).getName());
            }
        }

        yangshi_labels.setLabels(label1);
        // Preselects the label that goods_spec reports as selected, so the sheet opens on the spec
        // the page is showing.
        yangshi_labels.setSelects(res.getData().getGoods().getGoods_spec().getStyle1().getSelected());
        yangshi_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style1", res.getData().getGoods().getSpec_value().getStyle1().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style1"));
                    String style_id = null;
                    // style_id lists the ids in dimension order as a bracketed, comma-separated
                    // string. Examples: only Style1 values with id 12 give "[12]"; Style1 and
                    // Style2 with ids 12 and 30 give "[12,30]"; all three with 12, 30 and 7 give
                    // "[12,30,7]". If Style2 is empty but Style3 is not, no branch matches and
                    // style_id stays null.
                    if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0 && res.getData().getGoods().getSpec_value().getStyle2().size() == 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style_id = "[" + map.get("Style1") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                    }
                    LogUtil.e("---规格ID--" + map.get("Style1"));
                    // The reply gives the goods id and the stock for this spec combination within
                    // goods_commonid.
                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", style_id)
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("规格接口--1->>>" + s);
                                    // Local res shadows the field; goods_details data is
                                    // untouched.
                                    GuigeRes res = new Gson().fromJson(s, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        // The quantity picked so far is kept and only the goods id
                                        // part changes. Example: selectValue 2 and returned goods
                                        // 2048 give "2048|2".
                                        gm_id = res.getData().getGoods_id() + "|" + selectValue;//顺便将规格ID赋值给购买
                                        daiyan_id = "" + res.getData().getGoods_id();//顺便将规格ID赋值给代言
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        // The stepper's upper limit follows the stock of the spec
                                        // that was just looked up.
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }
            }
        });

        LabelsView yanse_labels = (LabelsView) contentView.findViewById(R.id.yanse_labels);
        ArrayList<String> label2 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle2().size(); i++) {
                label2.add(res.getData().getGoods().getSpec_value().getStyle2().get(i).getName());
            }
        }

        yanse_labels.setLabels(label2);
        yanse_labels.setSelects(res.getData().getGoods().getGoods_spec().getStyle2().getSelected());
        yanse_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style2", res.getData().getGoods().getSpec_value().getStyle2().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style2"));
                    String style_id = null;
                    // Choosing a Style2 label means Style2 has values, so unlike the Style1
                    // listener there is no one-id case; with Style3 empty the string holds two
                    // ids, otherwise three.
                    if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                    }
                    LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2"));
                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", style_id)
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("规格接口--2->>>" + s);
                                    GuigeRes res = new Gson().fromJson(s, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        // As in the Style1 callback, only the goods id half of
                                        // gm_id changes and the quantity stays.
                                        gm_id = res.getData().getGoods_id() + "|" + selectValue;//顺便将规格ID赋值给购买
                                        daiyan_id = "" + res.getData().getGoods_id();//顺便将规格ID赋值给代言
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }
            }
        });

        LabelsView chicun_labels = (LabelsView) contentView.findViewById(R.id.chicun_labels);
        ArrayList<String> label3 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle3().size(); i++) {
                label3.add(res.getData().getGoods().getSpec_value().getStyle3().get(i).getName());
            }
        }

        chicun_labels.setLabels(label3);
        chicun_labels.setSelects(res.getData().getGoods().getGoods_spec().getStyle3().getSelected());
        chicun_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    // Store the new Style3 id before the shared post below reads the map.
                    map.put("Style3", res.getData().getGoods().getSpec_value().getStyle3().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style3"));
                }
                // Only a selection posts: the deselect event of the old label sends no request for
                // the old spec. It always sends three ids.
                if (!isSelect) {
                    return;
                }
                LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3"));
                String style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                OkGo.<String>post(Authority.URL + "goods_specification")
                        .params("style_id", style_id)
                        .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("规格接口--->>>" + s);
                                GuigeRes res = new Gson().fromJson(s, GuigeRes.class);
                                if (res.getStatus_code() == 1) {
                                    // Same update as the other two spec callbacks: the new goods
                                    // id goes into both gm_id and daiyan_id, and the stock text
                                    // shows the new spec's storage.
                                    gm_id = res.getData().getGoods_id() + "|" + selectValue;//顺便将规格ID赋值给购买
                                    daiyan_id = "" + res.getData().getGoods_id();//顺便将规格ID赋值给代言
                                    shul.setText("库存:" + res.getData().getGoods_storage());
                                    pop_nas.setMaxValue(res.getData().getGoods_storage() - 1);
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
        // This sheet only buys: the second button of the layout is hidden, and queren carries the
        // buy label and handler.
        Button wyaogm = (Button) contentView.findViewById(R.id.wyaogm);
        Button queren = (Button) contentView.findViewById(R.id.queren);
        queren.setText("我要购买");
        wyaogm.setVisibility(View.GONE);
        // Stock is checked against the page goods' goods_storage from goods_details, not the stock
        // returned for the selected spec. Otherwise it posts buy_step with ifcart 0, gm_id
        // ("goodsId|quantity") as cart_id, and represent_id.
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res.getData().getGoods().getGoods_storage() == 0) {
                    ToastUtils.show("库存不足");
                } else {
                    OkGo.<String>post(Authority.URL + "buy_step")
                            .params("member_session", Authority.session())
                            .params("ifcart", 0)
                            .params("cart_id", gm_id)
                            .params("represent_id", represent_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LUtil.e("购买-----" + s);
                                    // Local res shadows the field; the order data comes from this
                                    // LijiGmRes.
                                    LijiGmRes res = new Gson().fromJson(s, LijiGmRes.class);
                                    // On success the sheet closes, freight_hash is stored for the
                                    // order flow, and the order page receives the first
                                    // store_cart_list entry's image, name, price, cart id and
                                    // store id, plus vat_hash and the quantity.
                                    if (res.getStatus_code() == 1) {
                                        //关闭
                                        mPopWindow.dismiss();
                                        ToastUtils.show(res.getMsg());
                                        // apply updates the in-memory preferences at once and
                                        // writes the file in the background.
                                        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("freight_hash", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.putString("freight_hash_key", res.getData().getFreight_hash());
                                        edit.apply();
                                        Intent intent = new Intent(CpXqXianshiActivity.this, DingdanActivity.class);
                                        intent.putExtra("shul", selectValue);
                                        intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                        intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                        intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                        intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                        intent.putExtra("vat_hash", res.getData().getVat_hash());
                                        // The order goes under the endorsement a row's help
                                        // button picked (0: none), as an int extra.
                                        intent.putExtra("represent_id", represent_id);
                                        intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                        startActivity(intent);
                                    } else if (res.getStatus_code() == 400) {
                                        ToastUtils.show(res.getMsg());
                                        //跳转到登录页面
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
    }

    /**
     * Sizes the sheet from the screen, dividing before multiplying. Example on a 1080×1920 screen:
     * the picture frame is 270×270 (width / 4), the main layout 1172 px high (1920 / 5 × 3 = 1152,
     * plus 20), and the bottom area 1326 px high (1920 / 5 × 4 = 1536, minus 210), with a 40 px
     * top margin. It also points the guige and shul fields at this sheet's views.
     */
    private void setPopParams(View contentView) {
        mRlPop = (RelativeLayout) contentView.findViewById(R.id.rl_popupShopCart);
        mFlShow = (FrameLayout) contentView.findViewById(R.id.flShow_popShopCart);
        mRlBottom = (RelativeLayout) contentView.findViewById(R.id.rlBottom_popShopCart);
        mTvReal = (TextView) contentView.findViewById(R.id.tvReal_popShopCart);
        guige = (TextView) contentView.findViewById(R.id.guige);
        shul = (TextView) contentView.findViewById(R.id.shul);
        mFlParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this)
                / 4, ScreenUtils.getScreenWidth(this) / 4);
        mFlParams.leftMargin = 15;
        // RelativeLayout主布局的参数
        mRlMainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(this) / 5 * 3 + 20);
        // 底部购物车布局的参数
        mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(this) / 5 * 4 - 210);
        mRlBottomParams.topMargin = 40;
        // 给这三个控件动态地设置参数
        mFlShow.setLayoutParams(mFlParams);
        mRlBottom.setLayoutParams(mRlBottomParams);
        mRlPop.setLayoutParams(mRlMainParams);
        // 右侧价格RelativeLayout参数

        mTvRealParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The price, spec and stock texts share a left margin just past the picture frame (width /
        // 4 + 30, so 300 px on a 1080 px screen) and stack at top margins of 5, 90 and 150 px.
        mTvRealParams.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 5, 20, 0);
        mTvReal.setLayoutParams(mTvRealParams);

        mTvRealParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 90, 20, 0);
        guige.setLayoutParams(mTvRealParams1);

        // A new params object is needed here: changing the margins of the object guige already
        // holds would move guige as well.
        mTvRealParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 150, 20, 0);
        shul.setLayoutParams(mTvRealParams1);

    }

    /**
     * Gift points text, shown only when the goods' promotion type is groupbuy.
     */
    private TextView jifen;

    @Override
    protected void initData() {
        int id = getIntent().getIntExtra("id", 0);
        OkGo.<String>post(Authority.URL + "goods_details")
                .params("member_session", Authority.session())
                .params("goods_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("==产品详情==" + s);
                        Gson gson = new Gson();
                        // res is replaced before the status check, so a reply with a failing
                        // status still overwrites the previous data, while the views keep their
                        // earlier content.
                        res = gson.fromJson(s, CpXqRes.class);
                        if (res.getStatus_code() == 1) {
                            //初始化图片
                            initSlider();
                            // Built with the current selectValue; opening a sheet resets both
                            // values from the page goods anyway.
                            gm_id = res.getData().getGoods().getGoods_id() + "|" + selectValue;//顺便将规格ID赋值给购买
                            daiyan_id = "" + res.getData().getGoods().getGoods_id();//顺便将规格ID赋值给代言
                            kucun.setText("库存:" + res.getData().getGoods().getGoods_storage());
                            yishou.setText("已售:" + res.getData().getGoods().getGoods_salenum() + "件");
                            //划掉
                            jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            jiage.setText("¥" + res.getData().getGoods().getGoods_marketprice());
                            //优惠价格
                            youhui.setText("¥" + res.getData().getGoods().getGoods_price());
                            //赠送积分
                            if (res.getData().getGoods().getPromotion_type().equals("groupbuy")) {
                                // Groupbuy goods show their gift points; for every other promotion
                                // type the text is hidden, and nothing in this class shows it
                                // again on a later load.
                                jifen.setText("赠送" + res.getData().getGoods().getGift_points() + "积分");
                            } else {
                                jifen.setVisibility(View.GONE);
                            }
                            //名称
                            mc.setText(res.getData().getGoods().getGoods_name());
                            //商品评价
                            zongshu.setText("商品评价(" + res.getData().getGoods_evaluate_info().getAll() + ")");
                            //文字介绍
                            RichText.from(res.getData().getGoods().getMobile_body()).bind(this)
                                    .showBorder(true)
                                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE).into(jianjie);
                            //购买的价格
                            gmjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
                            // attention_goods 1 means the member follows the goods; any other
                            // value shows the plain follow label.
                            if (res.getData().getGoods().getAttention_goods() == 1) {
                                guanzhu.setText("已关注");
                            } else {
                                guanzhu.setText("关注");
                            }
                            //代言
                            dsrzdy.setText(res.getData().getGoods_represent_list().size() + "人在代言，可以直接参与");
                            // Each endorsement row shows the avatar, initiator name, orders still
                            // needed and level name, and the count shown in dsrzdy is the size of
                            // this same list.
                            adapter = new CommonAdapter<CpXqRes.DataBean.GoodsRepresentListBean>(BaseApplication.getContext(), res.getData().getGoods_represent_list(), R.layout.item_zhuli) {
                                @Override
                                public void convert(ViewHolder holder, final CpXqRes.DataBean.GoodsRepresentListBean item) {
                                    holder.setImageGlide(CpXqXianshiActivity.this, item.getRepresent_member_avatar(), R.id.img);
                                    holder.setText(R.id.name, item.getRepresent_initiator_name());
                                    holder.setText(R.id.cha, "还差" + item.getDiff_limit() + "单完成");
                                    holder.setText(R.id.duanwei, item.getPoints_level_name());
                                    holder.setOnClickListener(R.id.zhuli, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Remembers the tapped row's represent id, then opens
                                            // the same purchase popup, which buys under it.
                                            represent_id = item.getRepresent_id();
                                            showPopupWindow();
                                        }
                                    });
                                }
                            };
                            listView.setAdapter(adapter);
                            //评价
                            pjAdapter = new CommonAdapter<CpXqRes.DataBean.Evaluategoodslist>(BaseApplication.getContext(), res.getData().getEvaluategoodslist(), R.layout.item_pj) {
                                // Each review row shows the reviewer's name and level, the add
                                // time formatted by ConvertUtil.timetY from its numeric value, the
                                // text and the avatar.
                                @Override
                                public void convert(ViewHolder holder, CpXqRes.DataBean.Evaluategoodslist evaluategoodslist) {
                                    holder.setText(R.id.name, evaluategoodslist.getGeval_frommembername());
                                    holder.setText(R.id.duanwei, evaluategoodslist.getPoints_level_name());
                                    holder.setText(R.id.time, ConvertUtil.timetY("" + evaluategoodslist.getGeval_addtime()));
                                    holder.setText(R.id.neir, evaluategoodslist.getGeval_content());
                                    holder.setImageGlide(CpXqXianshiActivity.this, evaluategoodslist.getMember_avatar(), R.id.img);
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
     * Replaces the banner with a freshly made SliderLayout on each load, so a reload does not
     * append images to the old slider. One DefaultSliderView is added for each goods_image URL,
     * and tapping any of them offers to save that image.
     */
    private void initSlider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The slider of the previous load (at first the layout's) leaves the banner row, and its
        // auto-cycle timer stops.
        this.sliderLayout.stopAutoCycle();
        this.bannerRoot.removeView(this.sliderLayout);
        // Made in code with full width and wrapped height, because the old slider has just been
        // taken out of the layout.
        this.sliderLayout = new SliderLayout(this);
        this.sliderLayout.setLayoutParams(params);
        this.sliderLayout.requestLayout();
        List<String> list = new ArrayList<>();
        //获取图片集合
        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            // Copies the URLs so the loop below iterates a list of its own.
            list.add(res.getData().getGoods_image().get(i));
        }

        // With an empty image list nothing is added, and bannerRoot is left without a slider.
        for (int i = 0; i < list.size(); i++) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(list.get(i));
            this.sliderLayout.addSlider(defaultSliderView);
            // Removing and re-adding at index 0 on each pass keeps exactly one copy of the slider
            // at the top of bannerRoot; removing a view that is not a child changes nothing.
            this.bannerRoot.removeView(this.sliderLayout);
            this.bannerRoot.addView(this.sliderLayout, 0);
            // Slides change automatically every 3000 ms.
            this.sliderLayout.setDuration(3000L);
            // The anonymous listener needs an effectively final copy of the loop index to know
            // which image to save.
            int finalI = i;
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    new SaveMenuDialog.Builder(CpXqXianshiActivity.this)
                            .setCancel("取消")
                            .setItem("保存到相册")
                            .setListener(new SaveMenuDialog.OnListener() {
                                @Override
                                public void onSelected() {
                                    // Downloads by index from the current res when the choice is
                                    // made, so it follows whatever goods_image list is loaded at
                                    // that moment.
                                    download(CpXqXianshiActivity.this, res.getData().getGoods_image().get(finalI));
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

    //去除集合相同值
    public static List<Integer> removeDuplicate(List<Integer> list) {
        // LinkedHashSet drops repeats and keeps the order in which values first appear. The input
        // list itself is emptied, refilled and returned. Example: [3, 1, 3, 2, 1] becomes [3, 1,
        // 2].
        Set set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    protected void onRestart() {
        // Reloads the product whenever the user comes back from another activity, such as login,
        // the order page or the store page, so follow state, stock and reviews are redrawn.
        super.onRestart();
        initData();
    }
}
