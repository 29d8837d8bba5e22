package sr.com.topsales.utils;

import android.util.Log;

/** Error-level logging under one tag. */
public final class LogUtil {
    public static void e(String msg) {
        Log.e("LogUtil", String.valueOf(msg));
    }
}
