/*
 * Models a reply nested three levels deep: status and message, then a data object, then an
 * index_data object holding two lists, one of ad entries and one of group-buy goods. Each list and
 * nested object is null when absent, so getData().getIndex_data().getGroupbuy_list() needs a null
 * check at every step.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `app_home`. */
public class ShouyeRes implements Serializable {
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
        private IndexDataBean index_data;

        public IndexDataBean getIndex_data() {
            return index_data;
        }

        public static class IndexDataBean implements Serializable {
            private List<IndexAdv1ListBean> index_adv_1_list;
            private List<GroupbuyListBean> groupbuy_list;

            public List<IndexAdv1ListBean> getIndex_adv_1_list() {
                return index_adv_1_list;
            }

            public List<GroupbuyListBean> getGroupbuy_list() {
                return groupbuy_list;
            }

            public static class IndexAdv1ListBean implements Serializable {
                /**
                 * Each ad entry has four strings; adv_typedate is also kept as raw text, with no
                 * parsing here.
                 */
                private String adv_code;
                private String adv_type;
                private String adv_typedate;
                private String store_name;

                public String getAdv_code() {
                    return adv_code;
                }

                public String getAdv_type() {
                    return adv_type;
                }

                public String getAdv_typedate() {
                    return adv_typedate;
                }

                public String getStore_name() {
                    return store_name;
                }
            }

            public static class GroupbuyListBean implements Serializable {
                /**
                 * goods_id reads 0 when missing, which looks the same as a real id of 0.
                 */
                private int goods_id;
                private String goods_name;
                private String goods_image;
                /**
                 * goods_price is a String, so the reply's text is shown as given. Arithmetic on it
                 * needs an explicit parse, which throws NumberFormatException on a malformed
                 * value.
                 */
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

                public String getGoods_price() {
                    return goods_price;
                }
            }

            /**
             * Unlike GroupbuyListBean it has no goods_id but adds store_name; its price is also
             * text.
             */
            public static class RecommendListBean implements Serializable {
                private String goods_name;
                private String goods_image;
                private String goods_price;
                private String store_name;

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
    }
}
