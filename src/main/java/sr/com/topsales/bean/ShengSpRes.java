package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `search` by area. */
public class ShengSpRes implements Serializable {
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
            private String goods_price;
            private String store_name;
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

            public String getStore_name() {
                return store_name;
            }

            public int getAttention_goods() {
                return attention_goods;
            }
        }
    }
}
