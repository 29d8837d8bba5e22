/*
 * Holds a status code, a message, and a data object with three parts: content text, the online
 * amount as a double, and a nested pay_info object holding pay_sn.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `commit_opt_pay`. */
public class XzZfRes implements Serializable {
    private int status_code;
    private String msg;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String content;
        /**
         * A double, unlike the string prices elsewhere. It reads 0.0 when missing and carries
         * binary rounding, so a sum like 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double pay_amount_online;
        private PayInfoBean pay_info;

        public String getContent() {
            return content;
        }

        public double getPay_amount_online() {
            return pay_amount_online;
        }

        public PayInfoBean getPay_info() {
            return pay_info;
        }

        public static class PayInfoBean implements Serializable {
            private String pay_sn;

            public String getPay_sn() {
                return pay_sn;
            }
        }
    }
}
