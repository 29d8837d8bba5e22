/*
 * Holds just a numeric status and a message; with no setters, reflection or deserialization sets
 * them.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `order_change` (order_cancel). */
public class ShanchuDdRes implements Serializable {
    private int status_code;
    private String msg;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }
}
