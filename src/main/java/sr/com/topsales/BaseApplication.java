package sr.com.topsales;

import android.app.Application;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.tencent.bugly.Bugly;

/**
 * The application: keeps its context for code without one of its own, sets up the toasts and
 * starts Bugly, whose update check the settings screen runs.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        ToastUtils.init(this);
        Bugly.init(this, getString(R.string.bugly_app_id), false);
    }

    public static Context getContext() {
        return sContext;
    }
}
