/*
 * Models a status code and a data object holding an inviter count plus a list of subordinate
 * members, each with a name, avatar and points.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `my_subordinate`. */
public class FensiRes implements Serializable {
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
         * The count arrives as a string and is kept separately from the list, so it need not equal
         * subordinate_list.size().
         */
        private String inviter_count;
        private List<SubordinateListBean> subordinate_list;

        public String getInviter_count() {
            return inviter_count;
        }

        public List<SubordinateListBean> getSubordinate_list() {
            return subordinate_list;
        }

        public static class SubordinateListBean implements Serializable {
            private String member_name;
            private String member_avatar;
            /**
             * Points are text; parse them before ranking, since string order puts 100 before 20.
             */
            private String member_points;

            public String getMember_name() {
                return member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_points() {
                return member_points;
            }
        }
    }
}
