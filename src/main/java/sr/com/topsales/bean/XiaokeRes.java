/*
 * One class serves two replies because both return just a status code and a message.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `apply_salesperson` and `change_voucher`. */
public class XiaokeRes implements Serializable {
    private int status_code;
    private String msg;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }
}
