/*
 * Models a status code and a flat list of representation records. Each record ties goods details
 * to a state, a success limit, a diff_limit, a link, and creation and completion times.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `represent`. */
public class DyddRes implements Serializable {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Ids, goods id, state and both limits are ints that default to 0 when unset. Names,
         * images, prices, link and times are strings.
         */
        private int represent_id;
        /**
         * represent_pid has the same int type as represent_id, so the two can be compared
         * directly.
         */
        private int represent_pid;
        private int represent_goods_id;
        private String store_name;
        private String represent_goods_name;
        private String represent_goods_image;
        /**
         * Market and actual price are both strings. Compare them only after parsing, since text
         * comparison orders 10.00 before 9.00.
         */
        private String represent_goods_marketprice;
        private String represent_goods_price;
        /**
         * An int state, so an unset value and a state of 0 are indistinguishable.
         */
        private int represent_state;
        private int represent_success_limit;
        private int diff_limit;
        private String represent_link;
        private String createtime;
        /**
         * completetime is a string and is null when nothing filled it.
         */
        private String completetime;

        public int getRepresent_id() {
            return represent_id;
        }

        public int getRepresent_pid() {
            return represent_pid;
        }

        public int getRepresent_goods_id() {
            return represent_goods_id;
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

        public String getRepresent_link() {
            return represent_link;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCompletetime() {
            return completetime;
        }
    }
}
