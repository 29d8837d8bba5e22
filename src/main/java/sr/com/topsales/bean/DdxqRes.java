/*
 * Models an order detail reply: a status code and a data object wrapping one order record. The
 * order record holds its serial, time, payment name, an int state, a shipping code and an express
 * name. It also holds a common extension with receiver phone and address, and a list of ordered
 * goods with per-item store contacts. Reaching the receiver takes four getters, getData(),
 * getOrder_info(), getExtend_order_common() and getReciver_info(), and each may return null.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `order_details`. */
public class DdxqRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private OrderInfoBean order_info;

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        /**
         * The only int here is order_state, which defaults to 0 when unset. Everything else,
         * including the time, is text.
         */
        public static class OrderInfoBean implements Serializable {
            private String order_sn;
            private String add_time;
            private String payment_name;
            private int order_state;
            private String shipping_code;
            private String express_name;
            private ExtendOrderCommonBean extend_order_common;
            /**
             * Holds several goods rows per order, each read separately; the list may be null when
             * unset.
             */
            private List<ExtendOrderGoodsBean> extend_order_goods;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getPayment_name() {
                return payment_name;
            }

            public int getOrder_state() {
                return order_state;
            }

            public String getShipping_code() {
                return shipping_code;
            }

            public String getExpress_name() {
                return express_name;
            }

            public ExtendOrderCommonBean getExtend_order_common() {
                return extend_order_common;
            }

            public List<ExtendOrderGoodsBean> getExtend_order_goods() {
                return extend_order_goods;
            }

            public static class ExtendOrderCommonBean implements Serializable {
                /**
                 * Wraps only reciver_info; the getter name mirrors the field name exactly.
                 */
                private ReciverInfoBean reciver_info;

                public ReciverInfoBean getReciver_info() {
                    return reciver_info;
                }

                public static class ReciverInfoBean implements Serializable {
                    private String phone;
                    private String address;

                    public String getPhone() {
                        return phone;
                    }

                    public String getAddress() {
                        return address;
                    }
                }
            }

            /**
             * Store contacts are repeated on every goods row rather than held once per order, so
             * each row carries its own.
             */
            public static class ExtendOrderGoodsBean implements Serializable {
                private String goods_name;
                private String goods_image;
                /**
                 * Quantity and paid price are strings. If a line total is needed, parse both
                 * before multiplying: 2 and 9.90 give 19.80.
                 */
                private String goods_num;
                private String goods_pay_price;
                private String store_qq;
                private String store_ww;
                private String store_phone;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public String getGoods_num() {
                    return goods_num;
                }

                public String getGoods_pay_price() {
                    return goods_pay_price;
                }

                public String getStore_qq() {
                    return store_qq;
                }

                public String getStore_ww() {
                    return store_ww;
                }

                public String getStore_phone() {
                    return store_phone;
                }
            }
        }
    }
}
