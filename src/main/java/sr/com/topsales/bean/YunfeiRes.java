/*
 * Holds a status code and a data object with two strings, offpay_hash and offpay_hash_batch, kept
 * as the reply gives them. There is no message field.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `change_addr`. */
public class YunfeiRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String offpay_hash;
        private String offpay_hash_batch;

        public String getOffpay_hash() {
            return offpay_hash;
        }

        public String getOffpay_hash_batch() {
            return offpay_hash_batch;
        }
    }
}
