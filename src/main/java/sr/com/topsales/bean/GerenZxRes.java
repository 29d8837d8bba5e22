/*
 * Models a status code and a data object listing entries, each with a code, a type string, an int
 * typedate and a store name.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `member_appadvlist`. */
public class GerenZxRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when unset, so check it before iterating.
         */
        private List<MemberAppadvlistBean> member_appadvlist;

        public List<MemberAppadvlistBean> getMember_appadvlist() {
            return member_appadvlist;
        }

        public static class MemberAppadvlistBean implements Serializable {
            private String adv_code;
            private String adv_type;
            /**
             * adv_typedate is an int while adv_type is a string, and a missing typedate reads as
             * 0.
             */
            private int adv_typedate;
            private String store_name;

            public String getAdv_code() {
                return adv_code;
            }

            public String getAdv_type() {
                return adv_type;
            }

            public int getAdv_typedate() {
                return adv_typedate;
            }

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
