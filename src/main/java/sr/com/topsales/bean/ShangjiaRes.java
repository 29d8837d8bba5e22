/*
 * Holds a followed stores reply: a status, a message and a DataBean listing entries, each wrapping
 * a store with its id, name and logo. Fields have getters only and are filled through reflection
 * or deserialization.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `fslist`. */
public class ShangjiaRes implements Serializable {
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
             * Each entry wraps its store one level down, so callers read getStore() and must
             * handle null before reading the id.
             */
            private StoreBean store;

            public StoreBean getStore() {
                return store;
            }

            public static class StoreBean implements Serializable {
                private int store_id;
                private String store_name;
                private String store_logo;

                public int getStore_id() {
                    return store_id;
                }

                public String getStore_name() {
                    return store_name;
                }

                public String getStore_logo() {
                    return store_logo;
                }
            }
        }
    }
}
