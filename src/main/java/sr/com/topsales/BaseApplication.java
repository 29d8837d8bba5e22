package sr.com.topsales;

import android.app.Application;
import android.content.Context;

import com.hjq.toast.ToastUtils;

/**
 * The application: keeps its context for code without one of its own, and sets up the toasts.
 * No crash-report or update SDK is started here, since those would contact outside servers.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        ToastUtils.init(this);
    }

    public static Context getContext() {
        return sContext;
    }
}
