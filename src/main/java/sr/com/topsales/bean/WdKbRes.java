/*
 * Holds a status code and a data object that wraps a list of saved bank cards. Each card has an
 * id, holder name, bank name and number, all as strings. There is no msg field, so a failed reply
 * offers only its status code.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `member_bank`. */
public class WdKbRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<MemberbankListBean> memberbank_list;

        public List<MemberbankListBean> getMemberbank_list() {
            return memberbank_list;
        }

        public static class MemberbankListBean implements Serializable {
            /**
             * memberbank_id is a String here, unlike the int ids in most other beans, so it is
             * compared with equals, not ==.
             */
            private String memberbank_id;
            private String memberbank_truename;
            private String memberbank_name;
            private String memberbank_no;

            public String getMemberbank_id() {
                return memberbank_id;
            }

            public String getMemberbank_truename() {
                return memberbank_truename;
            }

            public String getMemberbank_name() {
                return memberbank_name;
            }

            public String getMemberbank_no() {
                return memberbank_no;
            }
        }
    }
}
