/*
 * Fills a level screen from Intent extras alone, with no network call. It shows the rank name, the
 * ryf score, the points still needed to reach next, and the bili percentage.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.widget.TextView;

import java.text.NumberFormat;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;

public class LevelActivity extends CommonActivity {

    private TextView dw;
    private TextView rongyufen;
    private TextView shengzhi;

    @Override
    protected void initView() {
        dw = findViewById(R.id.dw);
        rongyufen = findViewById(R.id.rongyufen);
        shengzhi = findViewById(R.id.shengzhi);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String duanwei = intent.getStringExtra("duanwei");
        String ryf = intent.getStringExtra("ryf");
        // Missing int extras default to 0. With next at 0, any non-negative ryf takes the branch
        // that shows only the accumulated score.
        int next = intent.getIntExtra("next",0);
        int bili = intent.getIntExtra("bili",0);

        dw.setText(duanwei);
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        // ryf arrives as a String and must parse as a number. For example, next 500 and ryf
        // "320.5" give 179.5, which is formatted with at most two decimals. A result of 0 or less
        // drops the remaining-points clause.
        Double result = next - Double.parseDouble(ryf);
        if (result <= 0.0) {
            rongyufen.setText("我的荣誉分已累计"+ryf+"分");

        } else {
            rongyufen.setText("我的荣誉分已累计"+ryf+"分，距离下一等级还有" +
                    numberFormat.format(result)+"分");
        }
        shengzhi.setText("我的自购省钱比例已升至"+bili+"%");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.level;
    }
}
