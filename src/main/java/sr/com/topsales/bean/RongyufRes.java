/*
 * Holds a points overview reply: a status and a DataBean with the total points, a today block, a
 * month block and a list of log entries. The today and month blocks are two separate classes with
 * identical fields, so code that handles one can't take the other without a shared type. Fields
 * have getters only and are filled through reflection or deserialization, and the nested classes
 * are Serializable so the tree serializes whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `my_points`. */
public class RongyufRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String member_points;
        /**
         * represent_tody_list and represent_month_list each hold one object, not a list, despite
         * their names.
         */
        private RepresentTodyListBean represent_tody_list;
        private RepresentMonthListBean represent_month_list;
        private List<ListLogBean> list_log;

        public String getMember_points() {
            return member_points;
        }

        public RepresentTodyListBean getRepresent_tody_list() {
            return represent_tody_list;
        }

        public RepresentMonthListBean getRepresent_month_list() {
            return represent_month_list;
        }

        public List<ListLogBean> getList_log() {
            return list_log;
        }

        public static class RepresentTodyListBean implements Serializable {
            /**
             * Every count and total in these blocks is text, so sums need parsing; field names
             * must stay exactly as they stand because default serialization records them.
             */
            private String represent_membe;
            private String represent_goods;
            private String represent_buy_goods;

            public String getRepresent_membe() {
                return represent_membe;
            }

            public String getRepresent_goods() {
                return represent_goods;
            }

            public String getRepresent_buy_goods() {
                return represent_buy_goods;
            }
        }

        public static class RepresentMonthListBean implements Serializable {
            private String represent_membe;
            private String represent_goods;
            private String represent_buy_goods;

            public String getRepresent_membe() {
                return represent_membe;
            }

            public String getRepresent_goods() {
                return represent_goods;
            }

            public String getRepresent_buy_goods() {
                return represent_buy_goods;
            }
        }

        public static class ListLogBean implements Serializable {
            private String pl_points;
            private String pl_addtime;

            public String getPl_points() {
                return pl_points;
            }

            public String getPl_addtime() {
                return pl_addtime;
            }
        }
    }
}
