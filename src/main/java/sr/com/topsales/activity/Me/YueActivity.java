/*
 * Shows the account balance passed in through the "yue" intent extra and offers recharge,
 * withdrawal and Alipay withdrawal. Both withdrawal screens receive the same balance string under
 * the same "yue" key. The title bar's left button closes the screen and its right button opens
 * MingxiActivity.
 */
package sr.com.topsales.activity.Me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import sr.com.topsales.Dialog.MessageDialog;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;

public class YueActivity extends CommonActivity{

    private TitleBar zhhuyue;
    private TextView yue;
    private Button cz;
    private Button tx;
    /**
     * The balance as the raw string read from the extra; it is null when the starting intent lacks
     * it. It is forwarded unchanged to each withdrawal screen.
     */
    private String balance;
    private Button tx_alipay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yue;
    }

        @Override
    protected int getTitleBarId() {
        return R.id.zhhuyue;
    }

    @Override
    protected void initView() {
        zhhuyue = (TitleBar)findViewById(R.id.zhhuyue);
        zhhuyue.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {

                YueActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

                YueActivity.this.startActivity(MingxiActivity.class);

            }
        });
        yue = (TextView)findViewById(R.id.yue);
        cz = (Button)findViewById(R.id.cz);
        cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YueActivity.this.startActivity(ChongzhiActivity.class);

            }
        });
        tx = (Button)findViewById(R.id.tx);
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button labelled as confirm ("残忍拒绝") opens TixianActivity, while the one
                // labelled as cancel ("提现到支付宝") opens AlipayTxActivity. Both pass balance under
                // "yue".
                new MessageDialog.Builder(YueActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("提现到支付宝汇率更低哦")
                        .setConfirm("残忍拒绝")
                        .setCancel("提现到支付宝")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {

                                Intent intent=new Intent(YueActivity.this,TixianActivity.class);
                                intent.putExtra("yue",balance);
                                YueActivity.this.startActivity(intent);

                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                                Intent intent=new Intent(YueActivity.this,AlipayTxActivity.class);
                                intent.putExtra("yue",balance);
                                YueActivity.this.startActivity(intent);
                            }
                        }).show();

            }
        });
        // Skips the dialog and opens AlipayTxActivity directly, the same destination and extra as
        // the dialog's cancel path.
        tx_alipay = (Button)findViewById(R.id.tx_alipay);
        tx_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent=new Intent(YueActivity.this,AlipayTxActivity.class);
                intent.putExtra("yue",balance);
                YueActivity.this.startActivity(intent);


            }
        });

    }

    @Override
    protected void initData() {
        // Assumes yue was already found in initView, since it writes into that view. A missing
        // extra leaves balance null, and that null is what the withdrawal buttons then pass on.
        balance = getIntent().getStringExtra("yue");
        yue.setText(balance);

    }


}
