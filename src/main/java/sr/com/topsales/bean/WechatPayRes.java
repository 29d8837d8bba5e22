/*
 * Holds a status code and a data object with five strings: merchant id, nonce, prepay id,
 * signature and timestamp. All are kept exactly as the reply sends them, and the timestamp is
 * text, not a number.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `generate_paypwd` for WeChat Pay. */
public class WechatPayRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String mch_id;
        private String nonce_str;
        private String prepay_id;
        /**
         * sign is held as given; nothing here checks that it matches the other fields.
         */
        private String sign;
        private String timestamp;

        public String getMch_id() {
            return mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
