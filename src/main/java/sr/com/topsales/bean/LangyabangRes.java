/*
 * Holds a ranking reply: a status and a DataBean with a list of ranked members plus the caller's
 * own rank. Fields have getters only and are filled through reflection or deserialization, and the
 * nested classes are Serializable so the tree serializes whole.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `langya_bang`. */
public class LangyabangRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<LangyaBangBean> langya_bang;
        /**
         * my_rank and each row's ranking are text, so numeric ordering needs parsing; in plain
         * string order "10" sorts before "9".
         */
        private String my_rank;

        public List<LangyaBangBean> getLangya_bang() {
            return langya_bang;
        }

        public String getMy_rank() {
            return my_rank;
        }

        public static class LangyaBangBean implements Serializable {
            private String member_name;
            private String member_avatar;
            private String member_points;
            private String points_level_name;
            private String ranking;

            public String getMember_name() {
                return member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_points() {
                return member_points;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public String getRanking() {
                return ranking;
            }
        }
    }
}
