/*
 * Holds a specification lookup reply whose DataBean pairs a goods id with its stock count; fields
 * have getters only and are filled through reflection or deserialization.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `goods_specification`. */
public class GuigeRes implements Serializable {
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
        private String goods_id;
        /**
         * Stock is an int and reads 0 when absent.
         */
        private int goods_storage;

        public String getGoods_id() {
            return goods_id;
        }

        public int getGoods_storage() {
            return goods_storage;
        }
    }
}
