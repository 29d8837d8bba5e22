/*
 * Models a status code and a flat list of goods entries, each carrying id, name, image, price and
 * store name. The list sits directly under the root, unlike replies that wrap their lists in a
 * DataBean object.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `mediaopinion`. */
public class CmyqRes implements Serializable {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int goods_id;
        private String goods_name;
        private String goods_image;
        /**
         * Price is kept as text; parse it before any arithmetic or comparison.
         */
        private String goods_price;
        private String store_name;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
