/*
 * Shows one product from the goods_details endpoint and lets the user add it to the cart, follow
 * it, open its store, buy it, start an endorsement task or join an existing one. initData fills
 * the shared res field, and each click handler and the bottom sheet read from it. The handlers
 * that need res return early while it or its data is null. showPopupWindow builds a sheet in one
 * of three modes; its spec labels, stepper and buttons update the shared gm_id, daiyan_id and
 * selectValue fields that the buy_step and createtask requests send. onRestart and a successful
 * follow call initData again, which reloads the page.
 */
package sr.com.topsales.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Me.DaiyanXqActivity;
import sr.com.topsales.activity.Shouye.DingdanActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.CpXqRes;
import sr.com.topsales.bean.DaiyanRes;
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
 * 产品详情
 */
public class CpXqRadioActivity extends CommonActivity {

    /**
     * Starts as the slider from the layout; initSlider replaces it with a new instance on every
     * successful load.
     */
    private SliderLayout sliderLayout;
    /**
     * Row that holds the current slider at index 0.
     */
    private LinearLayout bannerRoot;
    private TextView jiage;
    private TextView youhui;
    private TextView jiarugouwuche;
    private TextView dianpu;
    private TextView guanzhu;
    private LinearLayout gm;
    private LinearLayout daiyan;
    /**
     * Assigned by setPopParams from the sheet's view, not the page layout, so it points at the
     * latest sheet.
     */
    private TextView guige;
    /**
     * Also assigned by setPopParams; showPopupWindow uses a local of the same name that finds the
     * same view in the sheet.
     */
    private TextView shul;
    private TextView jianjie;
    private TextView gmjiage;
    private TextView daiyanjiage;
    private WrapContentListView listView;
    private TextView dsrzdy;
    private TextView mc;
    /**
     * Last parsed goods_details reply, null until the first reply arrives. It is replaced on every
     * reload even when status_code is not 1, so its data can then be null.
     */
    private CpXqRes res;
    private CommonAdapter adapter;
    /**
     * 购买数量
     */
    private int selectValue = 1;
    /**
     * Cart id sent as cart_id to buy_step, in the form goods id, bar, quantity; goods 1024 at
     * quantity 3 gives "1024|3". It is rebuilt whenever the goods id or the quantity changes.
     */
    private String gm_id;
    private PopupWindow mPopWindow;
    private RelativeLayout mRlPop;
    private FrameLayout mFlShow;
    private RelativeLayout mRlBottom;
    private TextView mTvReal;
    private RelativeLayout.LayoutParams mFlParams;
    private RelativeLayout.LayoutParams mRlBottomParams;
    private RelativeLayout.LayoutParams mRlMainParams;
    private RelativeLayout.LayoutParams mTvRealParams;
    private RelativeLayout.LayoutParams mTvRealParams1;
    /**
     * Goods id as a string, sent as goods_id to createtask; a successful spec lookup switches it
     * to the chosen variant's id.
     */
    private String daiyan_id;
    /**
     * Set by the endorsement list's button before a mode 3 sheet opens; it stays 0 until then.
     */
    private int represent_id;

    /**
     * Written only by the radio buttons in setRadioBtnAttribute. The sheet's spec requests build
     * style_id from a local map of the same name inside showPopupWindow.
     */
    HashMap<String, String> map = new HashMap<>();

    /**
     * Binds the views and click handlers; the handlers that need goods data do nothing until
     * initData has filled res.
     */
    @Override
    protected void initView() {
        // Gives RichText its cache directory before initData renders the product body through it.
        RichText.initCacheDir(this);
        listView = findViewById(R.id.listView);
        dsrzdy = findViewById(R.id.dsrzdy);
        jianjie = findViewById(R.id.jianjie);
        gm = findViewById(R.id.gm);
        // The buy row opens the sheet in mode 1.
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(1);
            }
        });
        daiyan = findViewById(R.id.daiyan);
        // The endorse row opens the sheet in mode 2.
        daiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(2);
            }
        });
        sliderLayout = findViewById(R.id.slider);
        bannerRoot = findViewById(R.id.ll_banner);
        jiage = findViewById(R.id.jiage);
        youhui = findViewById(R.id.youhui);
        mc = findViewById(R.id.mc);
        gmjiage = findViewById(R.id.gmjiage);
        daiyanjiage = findViewById(R.id.daiyanjiage);

        jiarugouwuche = findViewById(R.id.jiarugouwuche);
        jiarugouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent until goods_details has loaded res. The quantity is the last
                // stepper value.
                if (res == null || res.getData() == null) {
                    return;
                }
                // Posts addcart with the session token from Authority and the goods id of the
                // goods loaded on the page, not of a variant picked in a sheet.
                OkGo.post(Authority.URL + "addcart").params("member_session",Authority.session())
                        .params("goods_id",res.getData().getGoods().getGoods_id()).params("quantity",1).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("--添加购物车--" + s);
                        Gson gson = new Gson();
                        TianjiaGwcRes tianjiaGwcRes = gson.fromJson(s, TianjiaGwcRes.class);
                        // Status 1 and any code other than 400 only show the server message; 400
                        // also opens LoginActivity with tag "other".
                        if (tianjiaGwcRes.getStatus_code() == 1) {
                            ToastUtils.show(tianjiaGwcRes.getMsg());
                        } else if (tianjiaGwcRes.getStatus_code() == 400) {
                            ToastUtils.show(tianjiaGwcRes.getMsg());
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.putExtra("tag", "other");
                            startActivity(i);
                        }else {
                            ToastUtils.show(tianjiaGwcRes.getMsg());
                        }
                    }
                });
            }
        });
        dianpu = findViewById(R.id.dianpu);
        dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Hands the store screen the store name, the follow state for the store and the
                // store id from the loaded goods.
                Intent intent = new Intent(CpXqRadioActivity.this, DianpuSearchActivity.class);
                intent.putExtra("name", res.getData().getGoods().getStore_name());
                intent.putExtra("attention_store", res.getData().getGoods().getAttention_store());
                intent.putExtra("id", res.getData().getGoods().getStore_id());
                startActivity(intent);
            }
        });
        guanzhu = findViewById(R.id.guanzhu);
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Posts favoritesgoods with the goods id as fid.
                OkGo.post(Authority.URL + "favoritesgoods").params("member_session", Authority.session()).params("fid", res.getData().getGoods().getGoods_id()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("关注----" + s);
                        Gson gson = new Gson();
                        GuanzhuRes guanzhuRes = gson.fromJson(s, GuanzhuRes.class);
                        if (guanzhuRes.getStatus_code() == 1) {
                            // Reloads the page so the follow label reads the new attention_goods
                            // value; the reload also rebuilds the slider and the endorsement list.
                            initData();
                            ToastUtils.show(guanzhuRes.getMsg());
                        } else if (guanzhuRes.getStatus_code() == 400) {
                            ToastUtils.show(guanzhuRes.getMsg());
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.putExtra("tag", "other");
                            startActivity(i);
                        }else {
                            ToastUtils.show(guanzhuRes.getMsg());
                        }
                    }
                });
            }
        });

    }

    /**
     * Opens the spec and quantity sheet. mode 1 buys, mode 2 starts an endorsement, and mode 3 joins
     * the endorsement whose id the list item stored in represent_id. It opens nothing until res is
     * loaded by goods_details, and reads the first entry of spec_list.
     */
    private void showPopupWindow(final int mode) {
        if (res == null || res.getData() == null) {
            return;
        }
        // Each opening inflates a new content view, so the labels, stepper and listeners below
        // belong to this sheet only.
        View contentView = LayoutInflater.from(this).inflate(R.layout.daiyan_pop_radio, null);
        // A sheet opens at quantity 1 and on the page's goods, as its stepper, total, labels and
        // stock show, whatever an earlier sheet picked.
        selectValue = 1;
        daiyan_id = res.getData().getGoods().getGoods_id() + "";
        // Goods 1024 at the reset quantity gives "1024|1".
        gm_id = daiyan_id + "|" + selectValue;
        // Sizes the sheet's parts from the screen size before it is shown.
        setPopParams(contentView);
        //设置contentView
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // Dims the activity to 40 percent opacity while the sheet is up; the dismiss listener
        // restores 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                // Clearing the field makes the next call build a fresh window.
                mPopWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });

        // Focusable with outside touches enabled, so a tap outside closes the sheet and runs the
        // dismiss listener.
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        //显示PopupWindow
        mPopWindow.showAtLocation((View) findViewById(R.id.daiyan), Gravity.BOTTOM, 0, 0);

        ImageView ivShow = (ImageView) contentView.findViewById(R.id.ivShow_popShopCart);
        //显示图片
        Glide.with(this).load(res.getData().getSpec_list().get(0).getUrl()).into(ivShow);
        //显示价格
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tvReal_popShopCart);
        // Unit price of the page's goods; a spec change later does not update it.
        tvPrice.setText("¥" + res.getData().getGoods().getGoods_price());

        final TextView zongjiage = (TextView) contentView.findViewById(R.id.zongjiage);
        // Total at quantity 1 equals the unit price.
        zongjiage.setText("¥" + res.getData().getGoods().getGoods_price());

        final TextView shul = (TextView) contentView.findViewById(R.id.shul);
        shul.setText("库存:" + res.getData().getGoods().getGoods_storage());

        final NumberAddSubView pop_nas = (NumberAddSubView) contentView.findViewById(R.id.pop_nas);
        // Stepper maximum is stock minus one; stock 10 allows at most 9.
        pop_nas.setMaxValue(res.getData().getGoods().getGoods_storage() - 1);
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                // Adding and subtracting update the same three values: quantity, cart id and
                // total. With price "12.50" and value 3 the total is 12.50 times 3, which is 37.5,
                // formatted by ConvertUtil.doubleToString; a price that does not parse counts as
                // 0.00, giving a total of 0.
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                double total = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0.00) * selectValue;
                String money = ConvertUtil.doubleToString(total);
                zongjiage.setText("¥" + money);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                double total = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0.00) * selectValue;
                String money = ConvertUtil.doubleToString(total);
                zongjiage.setText("¥" + money);
            }
        });

        ImageView close = (ImageView) contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the listener that restores opacity and clears mPopWindow.
                mPopWindow.dismiss();
            }
        });


        //选择规格
        final HashMap<String, String> map = new HashMap<>();
        // Seeded with the goods' current Style1, Style2 and Style3 ids. Nothing in the sheet
        // changes Style1, so every lookup sends the initial style.
        map.put("Style1", res.getData().getGoods().getGoods_spec().getStyle1().getId());
        map.put("Style2", res.getData().getGoods().getGoods_spec().getStyle2().getId());
        map.put("Style3", res.getData().getGoods().getGoods_spec().getStyle3().getId());

        TextView yangshi = (TextView) contentView.findViewById(R.id.yangshi);
        TextView yanse = (TextView) contentView.findViewById(R.id.yanse);
        TextView chicun = (TextView) contentView.findViewById(R.id.chicun);

        // Each spec heading is hidden when its name is empty; the getters must not return null
        // here.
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

        // One radio button is added per Style3 value, mirroring the size labels below.
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.gadiogroup);
        ArrayList<String> list = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle3().size(); i++) {
                list.add(res.getData().getGoods().getSpec_value().getStyle3().get(i).getName());
            }
        }
        // The counter serves both as the button's view id and as its index in the Style3 list, so
        // the ids run 0, 1, 2 and so on.
        int i = 0;
        for (final String s : list) {
            RadioButton btn_conf = new RadioButton(this);
            // 字体大小
            btn_conf.setTextSize(14.00F);
            setRadioBtnAttribute(btn_conf, s, i);//设置RadioButton上的属性文字和背景图片
            radioGroup.addView(btn_conf);//动态添加RadioButton到RadioGroup中
            //设置RadioGroup中radioButton的边距
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) btn_conf.getLayoutParams();
            // Right margin of 20 pixels between buttons.
            ll.setMargins(0, 0, 20, 0);
            btn_conf.setLayoutParams(ll);
            // Checks the button whose id is 0, which is the first size.
            radioGroup.check(0);//默认RadioButton选中的值
            i++;
        }

        // Colour labels come from the Style2 values, in list order.
        LabelsView yanse_labels = contentView.findViewById(R.id.yanse_labels);
        ArrayList<String> label2 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle2().size(); j++) {
                label2.add(res.getData().getGoods().getSpec_value().getStyle2().get(j).getName());
            }
        }
        yanse_labels.setLabels(label2);
        // Marks the first colour as selected when the sheet opens.
        yanse_labels.setSelects(0);
        // In mode 3 the labels cannot be reselected. The first value from setSelects(0) and the
        // initial ids from goods_spec stay in force.
        if (mode == 3) {
            yanse_labels.setSelectType(LabelsView.SelectType.NONE);
        }
        yanse_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    // The label position indexes Style2 in the same order the labels were built,
                    // so it maps straight to that value's id.
                    map.put("Style2", res.getData().getGoods().getSpec_value().getStyle2().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style2"));
                    // A colour change looks the variant up as a size change does below.
                    String style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                    // Asks goods_specification which goods id matches this combination within the
                    // same goods_commonid.
                    OkGo.post(Authority.URL + "goods_specification").params("style_id", style_id).params("goods_commonid", res.getData().getGoods().getGoods_commonid()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtil.e("规格接口--2->>>" + s);
                            Gson gson = new Gson();
                            GuigeRes guigeRes = gson.fromJson(s, GuigeRes.class);
                            // On success the sheet switches to the matching variant: new id for
                            // buy_step and createtask, its stock and a new stepper maximum. The
                            // quantity is kept, and the price and total are not changed; any other
                            // status leaves everything as it was.
                            if (guigeRes.getStatus_code() == 1) {
                                gm_id = guigeRes.getData().getGoods_id() + "|" + selectValue;
                                daiyan_id = guigeRes.getData().getGoods_id() + "";
                                shul.setText("库存:" + guigeRes.getData().getGoods_storage());
                                pop_nas.setMaxValue(guigeRes.getData().getGoods_storage() - 1);
                            }
                        }
                    });
                }
            }
        });
        // Size labels come from the Style3 values, the same list that feeds the radio buttons.
        LabelsView chicun_labels = contentView.findViewById(R.id.chicun_labels);
        ArrayList<String> label3 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle3().size(); j++) {
                label3.add(res.getData().getGoods().getSpec_value().getStyle3().get(j).getName());
            }
        }
        chicun_labels.setLabels(label3);
        // Marks the first size as selected when the sheet opens.
        chicun_labels.setSelects(0);
        if (mode == 3) {
            chicun_labels.setSelectType(LabelsView.SelectType.NONE);
        }
        chicun_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    // Records the chosen size's id in the local map that the lookup below reads.
                    map.put("Style3", res.getData().getGoods().getSpec_value().getStyle3().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style3"));
                }
                if (!isSelect) {
                    return;
                }


                // Only a selection sends this request: the deselect event of the old label sends
                // none for the old spec.
                LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3"));
                String style_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                OkGo.post(Authority.URL + "goods_specification").params("style_id", style_id).params("goods_commonid", res.getData().getGoods().getGoods_commonid()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("规格接口--->>>" + s);
                        Gson gson = new Gson();
                        GuigeRes guigeRes = gson.fromJson(s, GuigeRes.class);
                        if (guigeRes.getStatus_code() == 1) {
                            // Same variant switch as for a colour change: cart id keeps the
                            // current quantity, and stock and stepper maximum follow the variant.
                            gm_id = guigeRes.getData().getGoods_id() + "|" + selectValue;
                            daiyan_id = guigeRes.getData().getGoods_id() + "";
                            shul.setText("库存:" + guigeRes.getData().getGoods_storage());
                            pop_nas.setMaxValue(guigeRes.getData().getGoods_storage() - 1);
                        }
                    }
                });
            }
        });

        // A radio choice selects the same Style3 label, whose listener records it and sends it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids equal their indexes, so the checked id is also the label position to
                // select.
                chicun_labels.setSelects(checkedId);
            }
        });

        // The second button is shown only in mode 3, where it handles buying.
        Button wyaogm = (Button) contentView.findViewById(R.id.wyaogm);
        Button queren_btn = (Button) contentView.findViewById(R.id.queren);
        if (mode == 1) {
            queren_btn.setText("我要购买");
            wyaogm.setVisibility(View.GONE);
        } else if (mode == 2) {
            queren_btn.setText("我要代言");
            wyaogm.setVisibility(View.GONE);
        }else if (mode == 3){
            queren_btn.setText("我要代言");
            wyaogm.setVisibility(View.VISIBLE);
            wyaogm.setText("我要购买");
        }

        // Handles modes 1 and 2; mode 3 sets its own listener further down.
        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("购买ID---》" + gm_id);

                if (mode == 1) {
                    // Posts buy_step with ifcart 0 and gm_id as cart_id, for example "1024|2" for
                    // two of goods 1024.
                    OkGo.post(Authority.URL + "buy_step").params("member_session", Authority.session()).params("ifcart", 0).params("cart_id", gm_id).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LUtil.e("购买-----" + s);
                            Gson gson = new Gson();
                            LijiGmRes lijiGmRes = gson.fromJson(s, LijiGmRes.class);
                            if (lijiGmRes.getStatus_code() == 1) {
                                mPopWindow.dismiss();

                                ToastUtils.show(lijiGmRes.getMsg());
                                // Keeps the reply's freight_hash in the freight_hash preferences
                                // file under freight_hash_key; apply writes it in the background.
                                SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("freight_hash", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("freight_hash_key", lijiGmRes.getData().getFreight_hash());
                                edit.apply();

                                // The order screen gets the chosen quantity and the fields of the
                                // first entry of store_cart_list only.
                                Intent intent = new Intent(CpXqRadioActivity.this, DingdanActivity.class);
                                intent.putExtra("shul", selectValue);
                                intent.putExtra("goods_image", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_image_url());
                                intent.putExtra("goods_name", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_name());
                                intent.putExtra("goods_price", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_price());
                                intent.putExtra("cart_id", lijiGmRes.getData().getStore_cart_list().get(0).getCart_id());
                                intent.putExtra("vat_hash", lijiGmRes.getData().getVat_hash());
                                intent.putExtra("represent_id", lijiGmRes.getData().getStore_cart_list().get(0).getRepresent_id());
                                intent.putExtra("dianpu_id", lijiGmRes.getData().getStore_cart_list().get(0).getStore_id());
                                startActivity(intent);
                            } else if (lijiGmRes.getStatus_code() == 400) {
                                ToastUtils.show(lijiGmRes.getMsg());
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                i.putExtra("tag", "other");
                                startActivity(i);
                            }else {
                                ToastUtils.show(lijiGmRes.getMsg());
                            }
                        }
                    });
                } else if (mode == 2) {
                    // Creates an endorsement task for the current goods id and quantity, with no
                    // represent_id.
                    OkGo.post(Authority.URL + "createtask").params("member_session", Authority.session()).params("goods_id", daiyan_id).params("quantity", selectValue).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtil.e("代言-----" + s);
                            Gson gson = new Gson();
                            DaiyanRes daiyanRes = gson.fromJson(s, DaiyanRes.class);
                            if (daiyanRes.getStatus_code() == 1) {
                                mPopWindow.dismiss();
                                Intent intent = new Intent(CpXqRadioActivity.this, DaiyanXqActivity.class);
                                intent.putExtra("img", res.getData().getGoods().getGoods_image());
                                intent.putExtra("name", res.getData().getGoods().getGoods_name());
                                intent.putExtra("yuanjia", res.getData().getGoods().getGoods_marketprice());
                                intent.putExtra("jiage", res.getData().getGoods().getGoods_price());
                                // The task screen shows, shares and buys the task just made, as from CpXqActivity.
                                intent.putExtra("lianjie", daiyanRes.getData().getRepresent_link());
                                intent.putExtra("cha", daiyanRes.getData().getRepresent_limit());
                                // The reply's represent_id comes as a string and is parsed to an
                                // int for the next screen.
                                intent.putExtra("represent_id", Integer.parseInt(daiyanRes.getData().getRepresent_id()));
                                // The cart id built here always has quantity 1 and the page's
                                // goods id, for example "1024|1".
                                intent.putExtra("cart_id", res.getData().getGoods().getGoods_id() + "|1");
                                intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                                startActivity(intent);


                            } else if (daiyanRes.getStatus_code() == 400) {
                                ToastUtils.show(daiyanRes.getMsg());
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                i.putExtra("tag", "other");
                                startActivity(i);
                            }else {
                                ToastUtils.show(daiyanRes.getMsg());
                            }
                        }
                    });
                }
            }
        });

        if (mode == 3) {
            // For mode 3 this replaces the confirm listener set above. The confirm button then
            // always posts createtask with represent_id, and the second button handles buying.
            queren_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("-represent_pid--" + represent_id);
                    // Same request as mode 2 but with the represent_id stored by the list item,
                    // which joins that endorsement.
                    OkGo.post(Authority.URL + "createtask").params("member_session", Authority.session()).params("goods_id", daiyan_id).params("quantity", selectValue).params("represent_id", represent_id).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtil.e("代言-----" + s);
                            Gson gson = new Gson();
                            DaiyanRes daiyanRes = gson.fromJson(s, DaiyanRes.class);
                            if (daiyanRes.getStatus_code() == 1) {
                                mPopWindow.dismiss();
                                Intent intent = new Intent(CpXqRadioActivity.this, DaiyanXqActivity.class);
                                intent.putExtra("img", res.getData().getGoods().getGoods_image());
                                intent.putExtra("name", res.getData().getGoods().getGoods_name());
                                intent.putExtra("yuanjia", res.getData().getGoods().getGoods_marketprice());
                                intent.putExtra("jiage", res.getData().getGoods().getGoods_price());
                                // The task screen shows, shares and buys the task just made, as from CpXqActivity.
                                intent.putExtra("lianjie", daiyanRes.getData().getRepresent_link());
                                intent.putExtra("cha", daiyanRes.getData().getRepresent_limit());
                                // The represent_id passed on is the one in the reply, parsed from
                                // its string form.
                                intent.putExtra("represent_id", Integer.parseInt(daiyanRes.getData().getRepresent_id()));
                                intent.putExtra("cart_id", res.getData().getGoods().getGoods_id() + "|1");
                                intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                                startActivity(intent);
                            } else if (daiyanRes.getStatus_code() == 400) {
                                ToastUtils.show(daiyanRes.getMsg());
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                i.putExtra("tag", "other");
                                startActivity(i);
                            }else {
                                ToastUtils.show(daiyanRes.getMsg());
                            }
                        }
                    });
                }
            });
            wyaogm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buys with the joined endorsement's represent_id sent along with gm_id.
                    OkGo.post(Authority.URL + "buy_step").params("member_session", Authority.session()).params("ifcart", 0).params("cart_id", gm_id).params("represent_id", represent_id).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtil.e("购买-----" + s);
                            Gson gson = new Gson();
                            LijiGmRes lijiGmRes = gson.fromJson(s, LijiGmRes.class);
                            if (lijiGmRes.getStatus_code() == 1) {
                                mPopWindow.dismiss();

                                ToastUtils.show(lijiGmRes.getMsg());
                                SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("freight_hash", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("freight_hash_key", lijiGmRes.getData().getFreight_hash());
                                edit.apply();

                                Intent intent = new Intent(CpXqRadioActivity.this, DingdanActivity.class);
                                intent.putExtra("shul", selectValue);
                                intent.putExtra("goods_image", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_image_url());
                                intent.putExtra("goods_name", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_name());
                                intent.putExtra("goods_price", lijiGmRes.getData().getStore_cart_list().get(0).getGoods_price());
                                intent.putExtra("cart_id", lijiGmRes.getData().getStore_cart_list().get(0).getCart_id());
                                intent.putExtra("vat_hash", lijiGmRes.getData().getVat_hash());
                                // Passes the stored represent_id, not a value from the reply as
                                // mode 1 does.
                                intent.putExtra("represent_id", represent_id);
                                intent.putExtra("dianpu_id", lijiGmRes.getData().getStore_cart_list().get(0).getStore_id());
                                startActivity(intent);
                            } else if (lijiGmRes.getStatus_code() == 400) {
                                ToastUtils.show(lijiGmRes.getMsg());
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                i.putExtra("tag", "other");
                                startActivity(i);
                            }else {
                                ToastUtils.show(lijiGmRes.getMsg());
                            }
                        }
                    });
                }
            });
        }


    }

    /**
     * 设置RadioButton上的属性文字和背景图片
     *
     * @param btn
     * @param name
     * @param id
     */
    private void setRadioBtnAttribute(RadioButton btn, String name, final int id) {
        // A null button is left alone.
        if (btn == null) {
            return;
        }
        // The background selector and colour state list give the checked look, since the radio
        // circle is removed below.
        btn.setBackgroundResource(R.drawable.radio_group_selector);//设置radio的背景图
        btn.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
        // A transparent button drawable hides the radio circle.
        btn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));//除掉系统默认的
        // The id is the index into Style3, which onCheckedChanged passes to the size labels.
        btn.setId(id);
        btn.setText(name);//radiobutton上显示的文字
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped size's id in the field map, using the captured index.
                map.put("Style3", res.getData().getGoods().getSpec_value().getStyle3().get(id).getId());
                LogUtil.e("---radioGroup--" + map.get("Style3"));
            }
        });

        // Height of 40 pixels, since LayoutParams takes raw pixel values.
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));//RadioGroup里的RadioButton的宽高
    }

    //popupwindow 参数
    private void setPopParams(View contentView) {
        // Sizes the sheet from the screen in pixels with integer division. On a 1080 by 1920
        // screen the image frame is 270 by 270, the price and text start 300 from the left, the
        // main area is 1920/5*3+20 = 1172 high and the bottom area 1920/5*4-210 = 1326.
        mRlPop = (RelativeLayout) contentView.findViewById(R.id.rl_popupShopCart);
        mFlShow = (FrameLayout) contentView.findViewById(R.id.flShow_popShopCart);
        mRlBottom = (RelativeLayout) contentView.findViewById(R.id.rlBottom_popShopCart);
        mTvReal = (TextView) contentView.findViewById(R.id.tvReal_popShopCart);
        guige = (TextView) contentView.findViewById(R.id.guige);
        // Assigns the field shul, which the page code does not otherwise set.
        shul = (TextView) contentView.findViewById(R.id.shul);
        //设置Params
        mFlParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 4,
                (ScreenUtils.getScreenWidth(this) / 4));
        mFlParams.leftMargin = 15;
        mRlMainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(this) / 5 * 3 + 20);
        mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 5 * 4 - 210);
        mRlBottomParams.topMargin = 40;
        mFlShow.setLayoutParams(mFlParams);
        mRlBottom.setLayoutParams(mRlBottomParams);
        mRlPop.setLayoutParams(mRlMainParams);
        mTvRealParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets the price to the right of the image frame: a quarter of the screen width plus
        // 30.
        mTvRealParams.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 5, 20, 0);
        mTvReal.setLayoutParams(mTvRealParams);

        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spec text sits 90 pixels down, in the same column as the price.
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 90, 20, 0);
        guige.setLayoutParams(mTvRealParams1);

        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stock text sits 150 pixels down, in the same column as the price.
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 150, 20, 0);
        shul.setLayoutParams(mTvRealParams1);

    }

    /**
     * Loads the goods named by the intent and fills the page. It runs on first start, on every
     * restart and after a successful follow.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing id extra is sent as 0.
        int id = intent.getIntExtra("id", 0);

        OkGo.post(Authority.URL + "goods_details").params("member_session", Authority.session()).params("goods_id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("==产品详情==" + s);
                Gson gson = new Gson();
                // res is replaced before the status check, so a failed reply still replaces the
                // old data.
                res = gson.fromJson(s, CpXqRes.class);
                if (res.getStatus_code() == 1) {
                    // Rebuilds the banner first, from goods_image.
                    initSlider();

                    // Uses the current selectValue, which is 1 unless a sheet changed it.
                    gm_id = res.getData().getGoods().getGoods_id() + "|" + selectValue;
                    daiyan_id = res.getData().getGoods().getGoods_id() + "";
                    jiage.setText("¥" + res.getData().getGoods().getGoods_marketprice());
                    youhui.setText("优惠"+res.getData().getGoods().getGoods_promotion_price());
                    mc.setText(res.getData().getGoods().getGoods_name());
                    // Renders the mobile_body markup into jianjie, bound to this activity.
                    RichText.from(res.getData().getGoods().getMobile_body())
                            .bind(this)
                            .showBorder(true)
                            .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .into(jianjie);
                    gmjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
                    daiyanjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
                    // Only an attention_goods value of 1 counts as followed.
                    if (res.getData().getGoods().getAttention_goods() == 1) {
                        guanzhu.setText("已关注");
                    } else {
                        guanzhu.setText("关注");
                    }
                    // The count is the number of entries in goods_represent_list.
                    dsrzdy.setText(res.getData().getGoods_represent_list().size() + "人在代言，可以直接参与");
                    // A new adapter is made on each load, so the list always reflects the latest
                    // reply.
                    adapter = new CommonAdapter<CpXqRes.DataBean.GoodsRepresentListBean>(BaseApplication.getContext(), res.getData().getGoods_represent_list(), R.layout.item_zhuli) {
                        @Override
                        public void convert(ViewHolder holder, final CpXqRes.DataBean.GoodsRepresentListBean item) {
                            holder.setImageGlide(CpXqRadioActivity.this, item.getRepresent_member_avatar(), R.id.img);
                            holder.setText(R.id.name, item.getRepresent_initiator_name());
                            holder.setText(R.id.cha, "还差" + item.getRepresent_limit() + "单完成");
                            holder.setText(R.id.duanwei, item.getPoints_level_name());
                            holder.setOnClickListener(R.id.zhuli, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stores which endorsement the mode 3 sheet joins. It is sent
                                    // as represent_id in createtask and buy_step.
                                    represent_id = item.getRepresent_id();
                                    showPopupWindow(3);
                                }
                            });
                        }
                    };
                    listView.setAdapter(adapter);
                } else {
                    // Shows the server message; the page keeps whatever it showed before.
                    ToastUtils.show(res.getMsg());
                }
            }
        });

    }

    /**
     * Rebuilds the banner from the current res. It runs only after a load with status 1.
     */
    private void initSlider() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The slider of the previous load (at first the layout's) leaves the banner row, and its
        // auto-cycle timer stops.
        sliderLayout.stopAutoCycle();
        bannerRoot.removeView(sliderLayout);
        // 创建SliderLayout实例
        sliderLayout = new SliderLayout(this);

        // 设置布局参数
        sliderLayout.setLayoutParams(linearParams);

        // 调用requestLayout()方法
        sliderLayout.requestLayout();
        List<String> listUrl = new ArrayList<>();
        //实例化网络图片参数

        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            listUrl.add(res.getData().getGoods_image().get(i));
        }


        for (int i = 0; i < listUrl.size(); i++) {
            final DefaultSliderView view = new DefaultSliderView(CpXqRadioActivity.this);
            view.image(listUrl.get(i));
            sliderLayout.addSlider(view);
            // Removing before adding keeps exactly one copy of the slider at index 0 of the banner
            // row. With no images the slider is never added, and the row has none.
            bannerRoot.removeView(sliderLayout);
            bannerRoot.addView(sliderLayout, 0);

            // 设置轮播间隔
            sliderLayout.setDuration(3000);
        }
    }

    /**
     * Drops repeats but keeps the first occurrence and the order, using a LinkedHashSet; [3, 1, 3,
     * 2] becomes [3, 1, 2]. It changes the given list in place and returns that same list.
     */
    public static List<Integer> removeDuplicate(List<Integer> list) {
        Set<Integer> set = new LinkedHashSet<Integer>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the product each time the user comes back to this screen.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_xq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cpxq;
    }
}
