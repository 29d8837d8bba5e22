/*
 * Holds a single-goods checkout step reply with the same shape as the cart checkout reply: status,
 * message and a DataBean with two hash strings and a list of store cart lines. Its lines add
 * goods_price and represent_id, and use int for cart_id and store_id where the cart reply uses
 * text, so the two classes can't share line objects. Fields have getters only and are filled
 * through reflection or deserialization.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `buy_step` for a single goods (ifcart=0). */
public class LijiGmRes implements Serializable {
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
            private int cart_id;
            private String goods_name;
            private String goods_image_url;
            /**
             * Both prices are text; the code holds them side by side and compares neither.
             */
            private String goods_price;
            private String goods_promotion_price;
            /**
             * represent_id is text while GroupBookingEntity keeps an int field of the same name,
             * so moving it across needs parsing.
             */
            private String represent_id;
            private int store_id;

            public int getCart_id() {
                return cart_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public String getRepresent_id() {
                return represent_id;
            }

            public int getStore_id() {
                return store_id;
            }
        }
    }
}
