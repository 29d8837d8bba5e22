/*
 * Models a status code and a data object holding blocks, each with a name and a list of categories
 * that carry an int id, a name and a picture. Callers walk getData(), then getFloor_block(), then
 * each block's getGoodsclass3(), checking each level for null.
 */
package sr.com.topsales.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of `andgoodsclass`. */
public class FenleiRes implements Serializable {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<FloorBlockBean> floor_block;

        public List<FloorBlockBean> getFloor_block() {
            return floor_block;
        }

        public static class FloorBlockBean implements Serializable {
            private String name;
            /**
             * One block holds many categories; the list may be null for a block whose list was
             * never filled.
             */
            private List<Goodsclass3Bean> goodsclass3;

            public String getName() {
                return name;
            }

            public List<Goodsclass3Bean> getGoodsclass3() {
                return goodsclass3;
            }

            public static class Goodsclass3Bean implements Serializable {
                /**
                 * The category id is an int, so a missing id reads as 0.
                 */
                private int gc_id;
                private String gc_name;
                private String gc_pic;

                public int getGc_id() {
                    return gc_id;
                }

                public String getGc_name() {
                    return gc_name;
                }

                public String getGc_pic() {
                    return gc_pic;
                }
            }
        }
    }
}
