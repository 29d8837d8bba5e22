/*
 * Just a status code and message, both read-only, with no data payload.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `pay_money`. */
public class YueZfRes implements Serializable {
    private int status_code;
    private String msg;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }
}
