/*
 * Holds a search reply: a status and a DataBean listing matching goods, each with prices, sales,
 * advert text, store name and a follow flag. Fields have getters only and are filled through
 * reflection or deserialization, and the nested classes are Serializable so the tree serializes
 * whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `search`. */
public class SearchRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean implements Serializable {
            private int goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * Prices and sales are text, so sorting by them needs parsing; in plain string order
             * "100" sorts before "20".
             */
            private String goods_price;
            private String goods_marketprice;
            private String goods_salenum;
            private String goods_advword;
            private String store_name;
            /**
             * attention_goods is an int and reads 0 when absent; the code fixes no meaning for any
             * value.
             */
            private int attention_goods;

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

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public String getGoods_advword() {
                return goods_advword;
            }

            public String getStore_name() {
                return store_name;
            }

            public int getAttention_goods() {
                return attention_goods;
            }
        }
    }
}
