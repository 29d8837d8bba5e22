/*
 * Holds only a numeric status code, which reads 0 when never set.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `delcart`. */
public class ShanchuRes implements Serializable {
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
