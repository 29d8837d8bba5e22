/*
 * Holds a status code and a data object with one string, description_str, returned as is; data is
 * null when the reply has none.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `generate_paypwd` for Alipay. */
public class XzZfqmRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String description_str;

        public String getDescription_str() {
            return description_str;
        }
    }
}
