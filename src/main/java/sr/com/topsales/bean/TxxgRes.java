/*
 * Carries a status code and message; both are read-only here, exposed through two getters.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `edit_avatar`. */
public class TxxgRes implements Serializable {
    private int status_code;
    private String msg;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }
}
