/*
 * Holds a status code and a data object that wraps a list of group-buy goods. Each item has seven
 * fields: an int id and six strings for name, image, price, sales count, ad text and store name.
 * The reply has no message field.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `groupbuy_list`. */
public class XsqgMoreRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<GroupbuyListBean> groupbuy_list;

        public List<GroupbuyListBean> getGroupbuy_list() {
            return groupbuy_list;
        }

        public static class GroupbuyListBean implements Serializable {
            /**
             * goods_id reads 0 when missing.
             */
            private int goods_id;
            private String goods_name;
            private String goods_image;
            private String goods_price;
            /**
             * goods_salenum is text, not an int, so sorting or summing by sales needs a parse,
             * which fails on a non-numeric value.
             */
            private String goods_salenum;
            private String goods_advword;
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

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public String getGoods_advword() {
                return goods_advword;
            }

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
