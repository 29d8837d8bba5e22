/*
 * Holds a points log reply: a status and a DataBean listing entries, each with a type name, a
 * points value and a time. Fields have getters only and are filled through reflection or
 * deserialization.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `member_points_log`. */
public class QdjlRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListLogBean> list_log;

        public List<ListLogBean> getList_log() {
            return list_log;
        }

        public static class ListLogBean implements Serializable {
            private String type_name;
            /**
             * Points are text, so sums need parsing first.
             */
            private String pl_points;
            private String pl_addtime;

            public String getType_name() {
                return type_name;
            }

            public String getPl_points() {
                return pl_points;
            }

            public String getPl_addtime() {
                return pl_addtime;
            }
        }
    }
}
