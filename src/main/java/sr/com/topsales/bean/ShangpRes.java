/*
 * Holds a reply in three levels: a status code and message at the top, a data object with a list
 * of favorites, and, for each favorite, one goods record with an id, name and image. No setter or
 * constructor assigns a field, so an absent value keeps its Java default: 0 for ints, and null for
 * strings, lists and nested objects.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `fglist`. */
public class ShangpRes implements Serializable {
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
        private List<FavoritesListBean> favorites_list;

        public List<FavoritesListBean> getFavorites_list() {
            return favorites_list;
        }

        public static class FavoritesListBean implements Serializable {
            /**
             * Null when a favorite has no goods object, so a chain like getGoods().getGoods_name()
             * needs a check first.
             */
            private GoodsBean goods;

            public GoodsBean getGoods() {
                return goods;
            }

            public static class GoodsBean implements Serializable {
                private int goods_id;
                private String goods_name;
                private String goods_image;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }
            }
        }
    }
}
