/*
 * Holds a status code and a data object with one nested object under store_list, which is a single
 * object, not a list despite its name. That object holds a company name, licence number, licence
 * address and electronic licence, all as strings.
 */
package sr.com.topsales.bean;

import java.io.Serializable;

/** Reply of `storequalification`. */
public class ZizhiRes implements Serializable {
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
         * getStore_list() returns one object, never a collection, so callers read its fields
         * directly.
         */
        private StoreListBean store_list;

        public StoreListBean getStore_list() {
            return store_list;
        }

        public static class StoreListBean implements Serializable {
            private String company_name;
            private String business_licence_number;
            private String business_licence_address;
            /**
             * The electronic licence is a plain string, held as sent.
             */
            private String business_licence_number_electronic;

            public String getCompany_name() {
                return company_name;
            }

            public String getBusiness_licence_number() {
                return business_licence_number;
            }

            public String getBusiness_licence_address() {
                return business_licence_address;
            }

            public String getBusiness_licence_number_electronic() {
                return business_licence_number_electronic;
            }
        }
    }
}
