/*
 * Holds a decoded cart reply: a numeric status, a message and a DataBean whose list holds the cart
 * lines. Fields are private with getters only and are filled through reflection or
 * deserialization, and the nested classes are Serializable so the tree serializes as a whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `cart`. */
public class GouwucheRes implements Serializable {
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
        private List<StoreCartListBean> store_cart_list;

        public List<StoreCartListBean> getStore_cart_list() {
            return store_cart_list;
        }

        public static class StoreCartListBean implements Serializable {
            /**
             * cart_id is text here, unlike the int ids in other replies, so callers must compare
             * it with equals rather than ==.
             */
            private String cart_id;
            private String goods_name;
            private String goods_image;
            private String goods_promotion_price;
            /**
             * goods_num and goods_storage are both ints, so a requested count can be set against
             * stock without parsing.
             */
            private int goods_num;
            private int goods_storage;

            public String getCart_id() {
                return cart_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public int getGoods_storage() {
                return goods_storage;
            }
        }
    }
}
