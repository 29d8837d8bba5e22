/*
 * Models a status code and a list of buyer records, each with a name, quantity, creation time and
 * level name, all kept as strings.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `buy_details`. */
public class DyjlRes implements Serializable {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String buyer_name;
        /**
         * Quantity is text; parse it before summing, so that entries of 2 and 3 total 5 rather
         * than the concatenated 23.
         */
        private String goods_quantity;
        private String createtime;
        private String points_level_name;

        public String getBuyer_name() {
            return buyer_name;
        }

        public String getGoods_quantity() {
            return goods_quantity;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPoints_level_name() {
            return points_level_name;
        }
    }
}
