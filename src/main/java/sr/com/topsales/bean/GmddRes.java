/*
 * Holds a decoded order-list reply as a three-level tree: the outer object carries a numeric
 * status and a DataBean, DataBean holds a list of orders, and each order holds its list of goods
 * lines. All fields are private with getters only and no setters or constructors, so values can
 * only be put in through reflection or Java deserialization. Every nested class is also
 * Serializable, which the default serialization of the outer object needs for each non-transient
 * field it reaches.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `order_index`. */
public class GmddRes implements Serializable {
    /**
     * Reads 0 when never set, and the code here gives no particular value a meaning.
     */
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<OrderListBean> order_list;

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public static class OrderListBean implements Serializable {
            private int order_id;
            private String order_sn;
            private String pay_sn;
            private String add_time;
            /**
             * The amount is kept as text, so sums or comparisons need parsing first, and an absent
             * value is null, not 0.
             */
            private String order_amount;
            private int order_state;
            private List<ExtendOrderGoodsBean> extend_order_goods;

            public int getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getPay_sn() {
                return pay_sn;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public int getOrder_state() {
                return order_state;
            }

            public List<ExtendOrderGoodsBean> getExtend_order_goods() {
                return extend_order_goods;
            }

            /**
             * Each goods line repeats order_id, so a line can be linked back to its order even
             * when handled apart from its parent.
             */
            public static class ExtendOrderGoodsBean implements Serializable {
                private int order_id;
                private int goods_id;
                private String goods_name;
                private String goods_image;
                private String goods_num;
                private String goods_pay_price;
                private int evaluation_state;

                public int getOrder_id() {
                    return order_id;
                }

                public int getGoods_id() {
                    return goods_id;
                }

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

                public int getEvaluation_state() {
                    return evaluation_state;
                }
            }
        }
    }
}
