/*
 * Holds a contact info reply: a status and a DataBean with four contact strings, each null when
 * absent. Fields have getters only and are filled through reflection or deserialization.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `platformqq`. */
public class QQres implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String site_qq;
        private String site_wx;
        /**
         * Phone numbers are kept as text, so leading zeros survive.
         */
        private String site_tel400;
        private String site_phone;

        public String getSite_qq() {
            return site_qq;
        }

        public String getSite_wx() {
            return site_wx;
        }

        public String getSite_tel400() {
            return site_tel400;
        }

        public String getSite_phone() {
            return site_phone;
        }
    }
}
