/*
 * Holds a status code, a message, and a data object that wraps a list of saved addresses. Each
 * address has an int id, the recipient's name and phone, area text, street detail, two id fields
 * kept as strings, and an int default flag.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `address_index`. */
public class ShouhAddRes implements Serializable {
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
        private List<AddressListBean> address_list;

        public List<AddressListBean> getAddress_list() {
            return address_list;
        }

        public static class AddressListBean implements Serializable {
            private int address_id;
            private String address_realname;
            private String address_mob_phone;
            private String area_info;
            private String address_detail;
            /**
             * city_id and area_id are strings while address_id is an int, so comparing them with
             * int ids needs a parse first.
             */
            private String city_id;
            private String area_id;
            /**
             * An int flag rather than a boolean; it reads 0 when the reply leaves it out.
             */
            private int is_default;

            public int getAddress_id() {
                return address_id;
            }

            public String getAddress_realname() {
                return address_realname;
            }

            public String getAddress_mob_phone() {
                return address_mob_phone;
            }

            public String getArea_info() {
                return area_info;
            }

            public String getAddress_detail() {
                return address_detail;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getArea_id() {
                return area_id;
            }

            public int getIs_default() {
                return is_default;
            }
        }
    }
}
