/*
 * Displays a static screen from activity_xieyi with dark status-bar text; initView and initData do
 * nothing, so all content comes from the layout.
 */
package sr.com.topsales.activity.Me;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;

public class XieyiActivity extends CommonActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xieyi;
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
