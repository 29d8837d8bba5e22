package sr.com.topsales.baseActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * Base of the screens: sets the layout, lets the title bar's back button close the screen, then
 * runs initView() and initData() in that order. A subclass may set its own title bar listener in
 * initView(); it replaces this one.
 */
public abstract class CommonActivity extends AppCompatActivity implements OnTitleBarListener {

    protected abstract int getLayoutId();

    /** Id of the TitleBar in the layout, or 0 when there is none. */
    protected abstract int getTitleBarId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (getTitleBarId() != 0) {
            View titleBar = findViewById(getTitleBarId());
            if (titleBar instanceof TitleBar) {
                ((TitleBar) titleBar).setOnTitleBarListener(this);
            }
        }
        if (statusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons need a light bar behind them.
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
        initData();
    }

    /** Whether the status bar shows dark icons (for screens with a light title bar). */
    public boolean statusBarDarkFont() {
        return false;
    }

    public CommonActivity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Starts the screen, then closes this one. */
    public void startActivityFinish(Class<? extends Activity> cls) {
        startActivity(cls);
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }
}
