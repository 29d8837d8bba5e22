/*
 * Holds a merchant list reply where data is a list directly rather than a wrapper object, so each
 * DataBean is one store with its follow flag and one goods item. Fields have getters only and are
 * filled through reflection or deserialization, and the nested classes are Serializable so the
 * tree serializes whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `starmerchant`. */
public class MxSjRes implements Serializable {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int store_id;
        private String store_name;
        private String store_logo;
        /**
         * The follow flag is an int and reads 0 when absent; the code fixes no meaning for any
         * value.
         */
        private int attention_store;
        /**
         * goods_list holds one GoodsListBean object, not a list, despite its name.
         */
        private GoodsListBean goods_list;

        public int getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public int getAttention_store() {
            return attention_store;
        }

        public GoodsListBean getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean implements Serializable {
            private int goods_id;
            private String goods_name;
            private String goods_image;
            private String goods_marketprice;
            private String goods_price;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public String getGoods_price() {
                return goods_price;
            }
        }
    }
}
