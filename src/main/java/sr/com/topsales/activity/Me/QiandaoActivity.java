/*
 * Binds the activity_qiandao layout and the qiandao title bar through CommonActivity, with empty
 * view and data hooks, so the screen shows only static layout content.
 */
package sr.com.topsales.activity.Me;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;

public class QiandaoActivity extends CommonActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiandao;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.qiandao;
    }
}
