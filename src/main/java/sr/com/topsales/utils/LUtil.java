package sr.com.topsales.utils;

import android.util.Log;

/** Error-level logging under one tag. */
public final class LUtil {
    public static void e(String msg) {
        Log.e("LUtil", String.valueOf(msg));
    }
}
