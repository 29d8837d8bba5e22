/*
 * Holds a cart checkout step reply: a status, a message and a DataBean carrying two hash strings
 * plus the store cart lines to show. Fields are private with getters only and are filled through
 * reflection or deserialization, and every nested class is Serializable so the tree serializes
 * whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `buy_step` for cart checkout (ifcart=1). */
public class GwcJsRes implements Serializable {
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
        /**
         * Both hashes are opaque strings here; nothing in these classes reads or checks them.
         */
        private String freight_hash;
        private String vat_hash;
        private List<StoreCartListBean> store_cart_list;

        public String getFreight_hash() {
            return freight_hash;
        }

        public String getVat_hash() {
            return vat_hash;
        }

        public List<StoreCartListBean> getStore_cart_list() {
            return store_cart_list;
        }

        public static class StoreCartListBean implements Serializable {
            private String goods_name;
            private String goods_image_url;
            private String goods_promotion_price;
            /**
             * store_id is text here but an int in the single-goods checkout reply, so the two
             * values can't be compared directly.
             */
            private String store_id;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public String getStore_id() {
                return store_id;
            }
        }
    }
}
