/*
 * Holds a nested store row type with id, avatar and member name, all as strings and readable only
 * through getters.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of a store search; only its store row type is used. */
public class DianpuSsRes implements Serializable {
    public static class DataBean implements Serializable {
        public static class StoreListBean implements Serializable {
            /**
             * store_id is a String here, while the goods detail reply holds store_id as an int, so
             * convert before comparing.
             */
            private String store_id;
            private String store_avatar;
            private String member_name;

            public String getStore_id() {
                return store_id;
            }

            public String getStore_avatar() {
                return store_avatar;
            }

            public String getMember_name() {
                return member_name;
            }
        }
    }
}
