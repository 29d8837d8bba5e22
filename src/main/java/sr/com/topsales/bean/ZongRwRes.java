/*
 * Holds a status code, a message, and a data object describing one task. The task has an initiator
 * name, a level name, a store, one goods item with its image and two prices, and three ints:
 * represent_state, represent_success_limit and diff_limit.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `totaltask`. */
public class ZongRwRes implements Serializable {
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
        private String represent_initiator_name;
        private String points_level_name;
        private String store_name;
        private String represent_goods_name;
        private String represent_goods_image;
        /**
         * Both prices are strings, so comparing market and sale price means parsing each first; a
         * non-numeric value makes the parse throw.
         */
        private String represent_goods_marketprice;
        private String represent_goods_price;
        /**
         * The three ints read 0 when missing, so a state or limit of 0 looks the same as an absent
         * one.
         */
        private int represent_state;
        private int represent_success_limit;
        private int diff_limit;

        public String getRepresent_initiator_name() {
            return represent_initiator_name;
        }

        public String getPoints_level_name() {
            return points_level_name;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getRepresent_goods_name() {
            return represent_goods_name;
        }

        public String getRepresent_goods_image() {
            return represent_goods_image;
        }

        public String getRepresent_goods_marketprice() {
            return represent_goods_marketprice;
        }

        public String getRepresent_goods_price() {
            return represent_goods_price;
        }

        public int getRepresent_state() {
            return represent_state;
        }

        public int getRepresent_success_limit() {
            return represent_success_limit;
        }

        public int getDiff_limit() {
            return diff_limit;
        }
    }
}
