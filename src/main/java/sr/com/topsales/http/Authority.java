package sr.com.topsales.http;

import android.content.Context;

import sr.com.topsales.BaseApplication;

/**
 * The server address and the values that screens keep in SharedPreferences for later requests.
 * Each getter returns null when nothing was stored yet.
 */
public final class Authority {
    /** Base URL of the shop server; endpoints are URL + name. Tests assign their own server. */
    public static String URL = System.getProperty("topsales.url", "http://localhost:8765/");

    /** Written by LoginActivity after a successful login. */
    public static String session() {
        return read("login", "member_session");
    }

    /** Written by GouwucheFragment on checkout, and by the buy-now screens (freight_hash_key). */
    public static String freight_hash() {
        return read("freight_hash", "freight_hash_key");
    }

    public static String vat_hash() {
        return read("freight_hash", "vat_hash");
    }

    public static String zongjia() {
        return read("freight_hash", "zongjia");
    }

    public static String id() {
        return read("freight_hash", "id");
    }

    /** Written by AddGuanliActivity when an address is chosen. */
    public static String offpay_hash() {
        return read("offpay_hash", "offpay_hash_key");
    }

    public static String offpay_hash_batch() {
        return read("offpay_hash", "offpay_hash_batch_key");
    }

    private static String read(String file, String key) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }
}
