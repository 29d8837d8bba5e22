/*
 * Holds a status code, a message, and a data object with one int, goods_num. A missing data object
 * leaves getData() null, and a missing count reads 0.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `upcart`. */
public class ShulRes implements Serializable {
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
        private int goods_num;

        public int getGoods_num() {
            return goods_num;
        }
    }
}
