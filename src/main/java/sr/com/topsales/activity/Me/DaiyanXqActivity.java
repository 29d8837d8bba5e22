/*
 * Shows one endorsement task's goods and lets the user share a poster for it or buy the item.
 * Everything shown comes from the launching Intent, except the purchase-record list, which
 * initData fetches from buy_details. The share button builds getViewBitmap on a new thread and
 * passes it to WxBitmapShare. The buy button posts buy_step with cart_id and represent_id and
 * opens DingdanActivity with the first cart entry. initData sets button states on views that
 * initView looks up, so initView has to run first, and both buttons read fields that only initData
 * fills.
 */
package sr.com.topsales.activity.Me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.FenxDialog;
import sr.com.topsales.R;
import sr.com.topsales.Wechat.WxShareAndLoginUtils;
import sr.com.topsales.activity.Shouye.DingdanActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.DyjlRes;
import sr.com.topsales.bean.LijiGmRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.CodeCreator;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

/**
 * 代言详情
 */
public class DaiyanXqActivity extends CommonActivity {

    /**
     * Compares success_limit with diff_limit; initData picks its max and progress from the two
     * values.
     */
    private ProgressBar progress_bar_healthy;

    private ImageView img;
    private TextView name;
    private TextView yuanjia;
    private TextView jiage;
    private TextView ywc;
    private TextView shengyu;
    private Button yaoqing;
    private Button zgsq;
    private ListView listView;
    /**
     * Remaining count from the "cha" extra. It appears in both the ywc and shengyu texts and
     * defaults to 0.
     */
    private int cha;
    /**
     * Sent to buy_step to pick the cart line being bought.
     */
    private String cart_id;

    /**
     * Used twice by getViewBitmap: first it holds the QR code, then the rendered poster that the
     * method returns.
     */
    private Bitmap bitmap;
    /**
     * These texts are copied from the Intent because getViewBitmap inflates its own layout and
     * cannot read them from this screen's views.
     */
    private String jiageText;
    /**
     * Text encoded into the poster's QR code.
     */
    private String lianjie;
    private String yuanjiaText;
    private String imgUrl;
    private String nameText;

    /**
     * Sent with both buy_step and buy_details; it is 0 when the extra is missing.
     */
    private int represent_id;
    private int goods_id;
    /**
     * success_limit and diff_limit are used only to size the progress bar.
     */
    private int success_limit;
    private int diff_limit;

    /**
     * 0 leaves both buttons enabled. 1 disables them and gives them a grey background with black
     * text. Any other value leaves them as the layout defines them.
     */
    private int type;

    /**
     * Replaced by a new adapter on every buy_details reply with status 1.
     */
    private CommonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daiyanxq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mxsj;
    }

    @Override
    protected void initView() {
        progress_bar_healthy = (ProgressBar) findViewById(R.id.progress_bar_healthy);
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        yuanjia = (TextView) findViewById(R.id.yuanjia);
        jiage = (TextView) findViewById(R.id.jiage);
        ywc = (TextView) findViewById(R.id.ywc);
        shengyu = (TextView) findViewById(R.id.shengyu);

        yaoqing = (Button) findViewById(R.id.yaoqing);
        yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share choices build the share image on a worker thread, where getViewBitmap
                // waits for the goods picture.
                new FenxDialog.Builder(DaiyanXqActivity.this)
                        .setListener(new FenxDialog.OnListener() {

                            @Override
                            public void onConWeChat(Dialog dialog) {
                           new Thread(new Runnable() {
                               @Override
                               public void run() {
                                   // The last argument is 0 here and 1 in onPyq, and that is the
                                   // only difference between the two share choices.
                                   WxShareAndLoginUtils.WxBitmapShare(DaiyanXqActivity.this, getViewBitmap(), 0);
                               }
                           }).start();
                            }

                            @Override
                            public void onPyq(Dialog dialog) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WxShareAndLoginUtils.WxBitmapShare(DaiyanXqActivity.this, getViewBitmap(), 1);
                                    }
                                }).start();
                            }
                        })
                        .show();
            }
        });
        zgsq = (Button) findViewById(R.id.zgsq);
        zgsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("represent_id---" + represent_id);
                // Buys this single endorsed item directly with ifcart 0, identified by cart_id and
                // represent_id from the Intent.
                OkGo.post(Authority.URL + "buy_step")
                        .params("member_session", Authority.session())
                        .params("ifcart", 0)
                        .params("cart_id", cart_id)
                        .params("represent_id", represent_id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("自己购买-----" + s);
                                Gson gson = new Gson();
                                LijiGmRes res = gson.fromJson(s, LijiGmRes.class);
                                // On status 1 only the first entry of store_cart_list goes to the
                                // order screen, with a fixed quantity of 1 under "shul".
                                if (res.getStatus_code() == 1) {
                                    Intent intent = new Intent(getActivity(), DingdanActivity.class);
                                    intent.putExtra("shul", 1);
                                    intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                    intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                    intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                    intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                    intent.putExtra("vat_hash", res.getData().getVat_hash());
                                    // represent_id comes back as a string in this reply and is
                                    // parsed to int, so a non-numeric value throws
                                    // NumberFormatException inside the callback.
                                    intent.putExtra("represent_id", Integer.parseInt(res.getData().getStore_cart_list().get(0).getRepresent_id()));
                                    intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                    startActivity(intent);
                                } else {
                                    // Any other status shows the server's message and stays on
                                    // this screen.
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });

        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The same "img" URL is kept in imgUrl and loaded again for the poster; both loads use
        // DiskCacheStrategy.ALL.
        Glide.with(this).load(intent.getStringExtra("img")).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
        imgUrl = intent.getStringExtra("img");
        cha = intent.getIntExtra("cha", 0);
        type = intent.getIntExtra("type", 0);
        // type decides whether the user may still share or buy from this screen.
        if (type == 0) {
            yaoqing.setEnabled(true);
            zgsq.setEnabled(true);
        } else if (type == 1) {
            yaoqing.setEnabled(false);
            yaoqing.setBackgroundResource(R.drawable.bg_xianshi_huise);
            yaoqing.setTextColor(Color.BLACK);
            zgsq.setEnabled(false);
            zgsq.setBackgroundResource(R.drawable.bg_xianshi_huise);
            zgsq.setTextColor(Color.BLACK);
        }
        yuanjiaText = intent.getStringExtra("yuanjia");
        jiageText = intent.getStringExtra("jiage");
        nameText = intent.getStringExtra("name");
        lianjie = intent.getStringExtra("lianjie");

        name.setText(intent.getStringExtra("name"));
        // The original price is drawn struck through, next to the current price in jiage.
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥" + intent.getStringExtra("yuanjia"));
        jiage.setText("¥" + intent.getStringExtra("jiage"));


        // For example, yiwanc 3 and cha 2 give "已经完成任务3件  还差2 件".
        ywc.setText("已经完成任务" + intent.getIntExtra("yiwanc", 0) + "件" + "  " + "还差" + cha + " 件");
        //剩余数量
        shengyu.setText("剩余" + cha + "件代言库存结束");
        cart_id = intent.getStringExtra("cart_id");
        represent_id = intent.getIntExtra("represent_id", 0);

        goods_id = intent.getIntExtra("goods_id", 0);
        success_limit = intent.getIntExtra("success_limit", 0);
        diff_limit = intent.getIntExtra("diff_limit", 0);
        // Example: success 5, diff 3 gives max 5 and progress 5, a full bar. Success 2, diff 5
        // gives 2 of 5. Success 4, diff 4 gives max 8 and progress 4, a half bar.
        if (success_limit > diff_limit) {
            progress_bar_healthy.setMax(success_limit);
            progress_bar_healthy.setProgress(success_limit);
        } else if (success_limit < diff_limit) {
            progress_bar_healthy.setMax(diff_limit);
            progress_bar_healthy.setProgress(success_limit);
        } else if (success_limit == diff_limit) {
            progress_bar_healthy.setMax(diff_limit + success_limit);
            progress_bar_healthy.setProgress(success_limit);
        }
        // Fetches only page 1 of the purchase records for this represent_id and goods_id.
        OkGo.post(Authority.URL + "buy_details")
                .params("member_session", Authority.session())
                .params("represent_id", represent_id)
                .params("goods_id", goods_id)
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("查看购买代言商品列表" + s);
                        Gson gson = new Gson();
                        DyjlRes res = gson.fromJson(s, DyjlRes.class);
                        // The list changes only on status 1; any other reply leaves whatever
                        // adapter was set before.
                        if (res.getStatus_code() == 1) {
                            adapter = new CommonAdapter<DyjlRes.DataBean>(BaseApplication.getContext(), res.getData(), R.layout.item_dyjl) {
                                @Override
                                public void convert(ViewHolder holder, DyjlRes.DataBean dataBean) {
                                    holder.setText(R.id.name,dataBean.getBuyer_name());
                                    holder.setText(R.id.jine,"购买数量:"+dataBean.getGoods_quantity());
                                    // createtime is concatenated to a string before
                                    // ConvertUtil.timetY formats it.
                                    holder.setText(R.id.time, ConvertUtil.timetY(dataBean.getCreatetime()+""));
                                    holder.setText(R.id.duanwei,dataBean.getPoints_level_name());
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }


    /**
     * 根据view获取bitmap对象
     *
     * @return bitmap对象
     */
    public Bitmap getViewBitmap() {

        // Inflated with no parent, so the view is never attached; its size comes only from the
        // measure and layout calls below.
        View view = getLayoutInflater().inflate(R.layout.share, null);
        ImageView img = view.findViewById(R.id.img);
        // The goods picture is loaded on the calling thread (the share's worker thread) and waited
        // for, so the poster is drawn with it.
        try {
            RequestOptions requestOptions = new RequestOptions();
            //设置图片圆角角度
            RoundedCorners roundedCorners = new RoundedCorners(30);
            //通过RequestOptions扩展功能,override指定加载尺寸
            requestOptions = RequestOptions.bitmapTransform(roundedCorners).override(300, 300);
            // submit().get() blocks the calling thread until Glide delivers a 300x300 bitmap with
            // 30-pixel rounded corners. Any exception is caught, the ImageView keeps its inflated
            // state and the poster is still built.
            img.setImageBitmap(Glide.with(DaiyanXqActivity.this).asBitmap()
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions)
                    .submit().get());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView jiage = view.findViewById(R.id.jiage);
        jiage.setText("¥" + jiageText);
        TextView yuanjia = view.findViewById(R.id.yuanjia);
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥" + yuanjiaText);
        TextView name = view.findViewById(R.id.name);
        name.setText(nameText);


        ImageView contentIv = view.findViewById(R.id.contentIv);
        try {
            // The logo is drawn into a 194x194 QR code of lianjie. On WriterException the bitmap
            // field keeps its earlier value.
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            bitmap = CodeCreator.createQRCode(lianjie, 194, 194, logo);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // contentIv is made visible only when the bitmap field holds a bitmap.
        if (null != bitmap) {
            contentIv.setVisibility(View.VISIBLE);
            contentIv.setImageBitmap(bitmap);
        }

        // Measure the size of the View
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED, so the poster takes the size its own layout asks for rather
        // than any screen size.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // Display the layout of this View
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Construct a bitmap of view size
        view.buildDrawingCache();
        // Take the drawing cache as the result bitmap
        bitmap = view.getDrawingCache();
        // The same drawing-cache bitmap is also kept in the bitmap field.
        return bitmap;
    }

    /**
     * Returns either a 200x200 bitmap or null. Bad Base64 throws IllegalArgumentException; if the
     * bytes do not decode, createScaledBitmap fails on null. Both cases are caught, and bitmap
     * stays null.
     */
    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);

            bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * EXACTLY specs force the measured size to width by height, and the final layout applies that
     * measured size.
     */
    private static void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        // Specify how to determine the width of the view
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // How to specify the height of the view
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // Measure the view with the exact width and height specs
        v.measure(widthSpec, heightSpec);
        // Lay out the view with its measured size
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * String转成Drawable
     *
     * @param string 传入的图片base64编码
     */
    public synchronized static Drawable StringToDrawable(String string) {
        // Null or shorter than 10 characters returns null without decoding. The method is
        // synchronized on the class.
        if (string != null && string.length() >= 10) {
            byte[] mImageData = Base64.decode(string.getBytes(), Base64.DEFAULT);
            if (mImageData != null) {
                // If the bytes are not an image, decodeByteArray yields null and that value is
                // still wrapped in the BitmapDrawable.
                final Bitmap bmp = BitmapFactory.decodeByteArray(mImageData, 0, mImageData.length);
                return new BitmapDrawable(bmp);
            }
        }
        return null;
    }
}
