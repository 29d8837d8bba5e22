/*
 * Holds a status code, a message, and a data object with a single pay_sn string. getData() is null
 * when the reply has no data, so reading pay_sn needs a check.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `commit_order_pay`. */
public class TijDdRes implements Serializable {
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
        private String pay_sn;

        public String getPay_sn() {
            return pay_sn;
        }
    }
}
