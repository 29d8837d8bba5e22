/*
 * Shows the member's name and referral code from the launching Intent, asks the app_share endpoint
 * for a share link, and draws that link as a QR code with the app logo in its centre.
 * Long-pressing the code text copies the code to the clipboard. The share button opens a dialog.
 * Each of its two choices starts a new thread that builds an off-screen card with getViewBitmap
 * and passes it to the WeChat share helper with scene 0 or 1. The card reuses nameS, tjmS and
 * appUrl, so a share shows whatever initData has stored by that moment.
 */
package sr.com.topsales.activity.Me;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.Dialog.FenxDialog;
import sr.com.topsales.R;
import sr.com.topsales.Wechat.WxShareAndLoginUtils;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.ShareRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.CodeCreator;
import sr.com.topsales.utils.LogUtil;

public class ErWeimaActivity extends CommonActivity {

    private TextView name;
    private TextView tjm;
    private ImageView contentIv;

    private String nameS;
    private String tjmS;
    private String appUrl;
    /**
     * Holds the QR code made most recently. initData writes a 500 by 500 one, and each
     * getViewBitmap call replaces it with a 200 by 200 one.
     */
    private Bitmap bitmap;
    private Button share;
    private String shareData;

    @Override
    protected void initView() {

        name = findViewById(R.id.name);
        tjm = findViewById(R.id.tjm);
        tjm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                // Only the bare code in tjmS is copied, not the "我的推荐码 :" label shown in the view.
                cmb.setText(tjmS);
                ToastUtils.show("复制成功");
                return false;
            }
        });
        contentIv = findViewById(R.id.contentIv);
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FenxDialog.Builder builder = new FenxDialog.Builder(ErWeimaActivity.this);
                builder.setListener(new FenxDialog.OnListener() {
                    @Override
                    public void onConWeChat(Dialog dialog) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // onConWeChat passes scene 0 and onPyq passes scene 1. The card
                                // bitmap is built on the new thread, right before the helper is
                                // called.
                                WxShareAndLoginUtils.WxBitmapShare(ErWeimaActivity.this, getViewBitmap(), 0);
                            }
                        }).start();
                    }

                    @Override
                    public void onPyq(Dialog dialog) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                WxShareAndLoginUtils.WxBitmapShare(ErWeimaActivity.this, getViewBitmap(), 1);
                            }
                        }).start();

                    }
                }).show();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        nameS = intent.getStringExtra("name");
        // If an extra is missing, the field is null, and the string concatenation below shows the
        // text "null" after the label.
        tjmS = intent.getStringExtra("tjm");

        name.setText(nameS);
        tjm.setText("我的推荐码 :" + tjmS);

        // appUrl, which getViewBitmap also encodes, is set only when this request returns
        // status_code 1.
        OkGo.<String>post(Authority.URL + "app_share").params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("分享链接---" + s);
                        ShareRes res = new Gson().fromJson(s, ShareRes.class);
                        // Any other status leaves appUrl, bitmap and the image view unchanged, so
                        // the view keeps the visibility its layout gives it.
                        if (res.getStatus_code() == 1) {
                            shareData = res.getData().getApp_share();
                            appUrl = res.getData().getApp_url();
                            try {
                                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                                // 500 by 500 is the size of the on-screen image. getViewBitmap
                                // draws a separate 200 by 200 code into the shared card.
                                bitmap = CodeCreator.createQRCode(appUrl, 500, 500, logo);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                            // If createQRCode throws, bitmap keeps its previous value, which is
                            // null on the first response. In that case the image view is not
                            // revealed.
                            if (bitmap != null) {
                                contentIv.setVisibility(View.VISIBLE);
                                contentIv.setImageBitmap(bitmap);
                            }

                        }
                    }
                });


    }


    /**
     * Builds the share card off screen and returns it as a bitmap. It inflates share_er_weima
     * without a parent, fills in the same name and code label as the screen, and draws a fresh QR
     * code for appUrl. It then measures with UNSPECIFIED specs so the card takes its natural size,
     * lays it out at exactly that size, and returns the drawing cache. Without the measure and
     * layout steps the detached view would have no size to draw.
     */
    public Bitmap getViewBitmap() {

        //调用生成我们的展示布局
        View view = getLayoutInflater().inflate(R.layout.share_er_weima, null);
        ((TextView) view.findViewById(R.id.name)).setText(nameS);
        ((TextView) view.findViewById(R.id.tjm)).setText("我的推荐码 :" + tjmS);
        ImageView iv = (ImageView) view.findViewById(R.id.contentIv);
        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            bitmap = CodeCreator.createQRCode(appUrl, 200, 200, logo);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageBitmap(bitmap);
        }

        // 下面是一些构建过程
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(measuredWidth, measuredHeight);
        //调整大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The cache must be built after layout, because the drawing uses the measured bounds set
        // just above.
        view.buildDrawingCache();
        //生成bitmap
        return view.getDrawingCache();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_er_weima;
    }

    @Override
    protected int getTitleBarId() {
        // Returns 0 rather than a view id, unlike the other screens in this package.
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
